/*
 * Callback for a finished image load that, for a non-null bitmap, stores it in
 * AppState.userHeadImg and shows it in the given ImageView; a null bitmap leaves both unchanged.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenretro.niubizhuan.cache.ImageLoadCallback;
import com.zenretro.niubizhuan.app.AppState;

class BitmapViewCallback implements ImageLoadCallback {
	private final ImageView imageView;

	final BaseActivity activity;

	BitmapViewCallback(BaseActivity activity,ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String key, String url, Bitmap bitmap) {
		if (bitmap != null) {
			AppState.userHeadImg = bitmap;
			imageView.setImageBitmap(AppState.userHeadImg);
		}
	}

}
