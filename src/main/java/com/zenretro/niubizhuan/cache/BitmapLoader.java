/*
 * Fetches an image over the network into a Bitmap.
 */
package com.zenretro.niubizhuan.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapLoader {

	/** Downloads and decodes the image on the calling thread; null when it fails. */
	public static Bitmap load(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// decodeStream also returns null for data that is not an image, and try-with-resources
			// closes the stream either way.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}
