/*
 * Image-load callback made by MainKuaiBaoTask that puts a loaded bitmap into the ImageView it was
 * given.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenretro.niubizhuan.cache.ImageLoadCallback;

class KuaiBaoLogoLoadListener implements ImageLoadCallback {

	final MainKuaiBaoTask owner;
	private final ImageView imageView;

	KuaiBaoLogoLoadListener(MainKuaiBaoTask owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String imageUrl, String key, Bitmap bitmap) {
		// A null view or a null bitmap leaves the current image in place. The url and key
		// arguments are ignored.
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
