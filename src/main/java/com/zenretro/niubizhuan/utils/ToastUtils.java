/*
 * Shows short toasts, either as plain text or as a caller-supplied layout whose first TextView
 * receives the message.
 */
package com.zenretro.niubizhuan.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A toast showing layout, with text in its first TextView. */
	public static void show(Context context, View layout, String text) {
		TextView textView = firstTextView(layout);
		// A layout with no TextView is still shown, just without the text.
		if (textView != null) textView.setText(text);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private static TextView firstTextView(View view) {
		// A depth-first walk in child order, so a TextView nested in an earlier child wins over a
		// later direct child.
		if (view instanceof TextView) return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView textView = firstTextView(((ViewGroup) view).getChildAt(i));
			if (textView != null) return textView;
		}
		return null;
	}
}
