/*
 * Gets an image for an activity from the camera or the gallery, both through
 * startActivityForResult. showImageSourceDialog offers the two sources, and
 * ImageSourceClickListener calls openCamera or pickFromGallery for the choice. The camera writes
 * to one fixed file, niubizhuan_temp.png in the public DCIM/Camera folder, which getCameraUri and
 * getTempImageUri rebuild as a URI for the result handler.
 */
package com.zenretro.niubizhuan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class ImagePicker {

	/**
	 * Created once and reused, so every capture overwrites the previous photo.
	 */
	private static File tempImageFile;

	public static final File photoDir = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera/");

	/**
	 * A failed createNewFile is only printed; the file object is still cached and returned.
	 */
	public static File getTempImageFile() {
		if (tempImageFile == null) {// 避免多次新建
			if (!photoDir.exists()) {// 如果不存在就新建
				photoDir.mkdirs();
			}
			tempImageFile = new File(photoDir, "niubizhuan_temp.png");// 传入的路径和文件名
			try {
				if (!tempImageFile.exists()) {// 如果不存在就新建
					tempImageFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tempImageFile;
	}

	public static void showImageSourceDialog(final Activity activity) {
		try {
			ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
					android.R.style.Theme_Light); // 让对话框的主题变成Light的
			String[] items = { "拍照", "从相册中选择" };
			ArrayAdapter<String> adapter = new ArrayAdapter<>(ctw,
					android.R.layout.simple_list_item_1, items);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("选择上传图片方式");
			// -1 starts with no row selected; row 0 is the camera and row 1 the gallery.
			builder.setSingleChoiceItems(adapter, -1,
					new ImageSourceClickListener(activity, ctw));
			builder.setNegativeButton("取消", new CancelClickListener());
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * context must be an Activity because of the cast; request code 169 tags the gallery result.
	 */
	public static void pickFromGallery(final Context context) {

		Intent intent;

		try {
			intent = new Intent(Intent.ACTION_PICK);// 启动相册程序

			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			((Activity) context).startActivityForResult(intent, 169);

		} catch (ActivityNotFoundException e) {

			Toast.makeText(context, "没有找到相册", Toast.LENGTH_SHORT).show();
		}
	}

	public static Uri cameraUri;

	public static Uri getCameraUri() {
		cameraUri = Uri.fromFile(new File(photoDir, "niubizhuan_temp.png"));
		return cameraUri;

	}

	/**
	 * EXTRA_OUTPUT has the camera save the full photo into the temp file; request code 168 tags
	 * this result.
	 */
	public static void openCamera(final Activity activity) {
		try {
			if (!photoDir.exists()) {
				photoDir.mkdirs();// 创建路径

			}
			cameraUri = Uri.fromFile(getTempImageFile());
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机的Activity
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			activity.startActivityForResult(intent, 168);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有找到照相机", Toast.LENGTH_SHORT).show();
		}
	}

	public static Uri tempImageUri;

	public static Uri getTempImageUri() {
		tempImageUri = Uri.fromFile(new File(photoDir, "niubizhuan_temp.png"));
		return tempImageUri;
	}

}
