/*
 * Small image and text helpers: dip-to-pixel conversion, clipboard copy with a custom toast,
 * circular cropping, and loading a remote image into an ImageView through an ImageCache with a
 * placeholder. The list-row variant tags the image view with its URL, so an image that arrives
 * late lands only on the row that still shows that URL after rows are reused.
 */
package com.zenretro.niubizhuan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenretro.niubizhuan.cache.ImageCache;

public class BitmapUtils {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel. 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5, where truncating alone would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Copies text to the clipboard, then shows the toast view. */
	public static void copyToClipboard(Context context, View toastView, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, text));
		ToastUtils.show(context, toastView, "复制成功");
	}

	/** The bitmap cut to a circle (the round head image). */
	public static Bitmap processBitmap(Bitmap src) {
		int diameter = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first as the mask. SRC_IN then keeps source pixels only where the
		// circle is opaque.
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the source on the square. A 200x100 bitmap gives a diameter of 100 and is drawn
		// at x = -50, so the middle 100x100 is kept.
		canvas.drawBitmap(src, (diameter - src.getWidth()) / 2f, (diameter - src.getHeight()) / 2f, paint);
		return out;
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The image at url into view through the cache, defaultRes until it is loaded. */
	public static void loadImage(Context context, ImageCache cache, String url, final ImageView view, int defaultRes) {
		// The cache key is the URL with every slash removed. If loadBitmap returns null,
		// defaultRes shows until the callback, given a non-null bitmap, replaces it.
		Bitmap bitmap = cache.loadBitmap(url, url.replaceAll("/", ""), (loadedUrl, key, loaded) -> {
			if (loaded != null) view.setImageBitmap(loaded);
		});
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageResource(defaultRes);
	}

	/** As above for a list row: the loaded image goes to the list's view that still shows url. */
	public static void loadImage(Context context, ImageCache cache, final ListView list, String url, View row,
			int imageViewId, int defaultRes) {
		ImageView view = (ImageView) row.findViewById(imageViewId);
		// findViewWithTag matches this tag in the callback, so a recycled row that has been
		// retagged with another URL is skipped.
		view.setTag(url);
		Bitmap bitmap = cache.loadBitmap(url, url.replaceAll("/", ""), (loadedUrl, key, loaded) -> {
			View shown = list.findViewWithTag(loadedUrl);
			if (loaded != null && shown instanceof ImageView) ((ImageView) shown).setImageBitmap(loaded);
		});
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageResource(defaultRes);
	}

	/** HTML of text with the part from start smaller (or bigger) as tailSize is below (or above) headSize; Html.fromHtml draws no font size. */
	public static String highlightText(String text, int start, int headSize, int tailSize) {
		String tag = tailSize < headSize ? "small" : "big";
		// Example: ("AB12", 2, 14, 12) gives "AB<small>12</small>". Equal sizes choose big.
		return text.substring(0, start) + "<" + tag + ">" + text.substring(start) + "</" + tag + ">";
	}
}
