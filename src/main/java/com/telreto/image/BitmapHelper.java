/*
 * Chooses a JPEG compression quality for a bitmap by compressing it in memory.
 */
package com.telreto.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapHelper {

	/**
	 * The highest JPEG quality (100, 90, … 10) whose output fits in maxBytes; 10 if none does.
	 */
	public static int getOptions(Bitmap bitmap, int maxBytes) {
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Each pass recompresses the bitmap itself after reset. For example, with maxBytes 100000,
		// outputs of 200000 at 100 and 150000 at 90 but 80000 at 80 return 80.
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return quality;
	}
}
