/*
 * Shows a modal progress dialog and starts a DownloadThread as soon as it is constructed. Download
 * progress reaches the screen through DownloadProgressHandler, which reads progress and
 * progressText from this object. installApk later opens the downloaded file from external storage
 * for installation and closes the dialog.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

import java.io.File;

public class UpdateDownloadDialog
{
	private Context context;
	
	Dialog dialog;
	String downloadUrl;
	String fileName;
	int progress;

	/**
	 * Becomes true only after installApk has launched the installer.
	 */
	boolean installStarted=false;
	TextView progressText;
	
	/**
	 * Created along with the object, so the handler is tied to the looper of the constructing
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DownloadProgressHandler(this);
	public UpdateDownloadDialog(final Context context, String fileName, String downloadUrl)
	{
		try{
			this.context=context;
			this.fileName = fileName;
			this.downloadUrl = downloadUrl;
			this.installStarted=false;
			
			dialog = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window content is replaced; the layout views are
			// looked up only after setContentView.
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.download_progress);
			progressText = (TextView)window.findViewById(R.id.content);
			window.findViewById(R.id.progress_bar_true).setVisibility(View.VISIBLE);
			window.findViewById(R.id.btn_negative).setOnClickListener(new DismissClickListener(this));
			// Back-press cancellation is turned off and key events go to SearchKeyListener, so the
			// dialog closes only through code or the negative button.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new SearchKeyListener(this));
			// The download thread is started last, after the progress text and handler it uses are
			// ready.
			new DownloadThread(this).start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the external storage root as a string, or null when the state is not MEDIA_MOUNTED
	 * or the lookup throws.
	 */
	public String getExternalDir()
	{
		try{
			File dir = null;
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory();
			}
			return dir == null ? null : dir.toString();
		}catch(Exception e) {
				return null;
		}
	}
	
	protected void installApk()
	{
		try{
			// When getExternalDir returns null, File treats fileName as a relative path on its
			// own.
			File apkFile = new File(getExternalDir(),fileName);
			// Does nothing if the file is absent, so the dialog stays open and installStarted
			// stays false.
			if (apkFile.exists())
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because the stored context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				context.startActivity(intent);
				dialog.dismiss();
				installStarted=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
