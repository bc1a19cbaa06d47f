/*
 * Receives a finished image load, with the url and key it was requested under.
 */
package com.zenretro.niubizhuan.cache;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	void onImageLoaded(String url, String key, Bitmap bitmap);
}
