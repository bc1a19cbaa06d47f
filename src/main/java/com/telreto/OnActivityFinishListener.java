/*
 * Lets a screen take over the back action through one no-argument callback.
 */
package com.telreto;

/**
 * BaseActivity calls this from the title-bar back button instead of finishing the activity.
 */
public interface OnActivityFinishListener {
	void onFinish();
}
