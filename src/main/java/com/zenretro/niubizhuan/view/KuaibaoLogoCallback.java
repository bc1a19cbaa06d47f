/*
 * Receives the result of an image load for a news logo and shows the bitmap in the ImageView that
 * was captured when the load was requested.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenretro.niubizhuan.cache.ImageLoadCallback;

class KuaibaoLogoCallback implements ImageLoadCallback {
	private final ImageView imageView;
	final ZhuanQianKuaibaoTask owner;
	KuaibaoLogoCallback(ZhuanQianKuaibaoTask owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String url, String fileName, Bitmap bitmap)
	{
		// A null view or a null bitmap leaves the view as it was.
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
