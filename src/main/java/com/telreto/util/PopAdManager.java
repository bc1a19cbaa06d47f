/*
 * Pop-up variant of AdManager. showAd starts a ShowAsyncTask with a pop-type config, displayAd
 * shows the ad in an AdDialog wired to the inherited handler, and closeAd closes that dialog if it
 * is showing.
 */
package com.telreto.util;

import android.app.Activity;

import com.telreto.AdDialog;
import com.telreto.bean.AdServer;
import com.telreto.view.AdView.AdType;

public class PopAdManager extends AdManager{

	public PopAdManager(Activity activity, String spaceId) {
		super(activity, spaceId);
	}
	private AdDialog dialog;
	@Override
	void displayAd(AdServer adServer, AdConfig config) {
		dialog = new AdDialog(ac);
		dialog.setAdServer(adServer);
		dialog.setConfig(config);
		dialog.setmHandler(mHandler);
		dialog.show();
	}
	@Override
	public void closeAd() {
		if(dialog != null && dialog.isShowing())
		{
			dialog.close();
		}
	}
	@Override
	public void showAd() {
		new ShowAsyncTask(this,new AdConfig(AdType.TYPE_POP,false)).execute("");
	}

}
