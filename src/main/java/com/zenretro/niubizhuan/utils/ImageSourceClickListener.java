/*
 * Acts on the chosen row of the image-source dialog. Row 0 opens the camera only when external
 * storage is mounted and otherwise shows a toast. Row 1 opens the gallery.
 */
package com.zenretro.niubizhuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ImageSourceClickListener implements DialogInterface.OnClickListener {
	private final  Activity activity;
	private final  Context context;

	ImageSourceClickListener(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog is gone before the camera or gallery activity starts.
		dialog.dismiss();
		switch (which) {
		case 0:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ImagePicker.openCamera(activity);
			} else {
				Toast.makeText(context,
						"没有找到SD卡", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			ImagePicker.pickFromGallery(activity);
			break;
		}
	}
}
