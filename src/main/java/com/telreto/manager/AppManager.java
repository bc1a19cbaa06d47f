/*
 * Combines static checks on other packages (installed, in the foreground) with actions bound to
 * one Context: launching an app, handing an APK to the system installer and describing the host
 * app. getInstance builds a new object on every call, so callers share no state.
 */
package com.telreto.manager;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.telreto.bean.AppInfo;

import java.io.File;

public class AppManager {

	private final Context context;

	private AppManager(Context context) {
		this.context = context;
	}

	public static AppManager getInstance(Context context) {
		return new AppManager(context);
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			// An unknown package throws NameNotFoundException, which becomes false; a null name
			// returns false without a lookup.
			return pkg != null && context.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Whether pkg is the foreground app: the last app moved to the foreground in the past hour
	 * (usage access, Android 5.0+), or the top task before that.
	 */
	public static boolean isAppRunning(Context context, String pkg) {
		String top = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			long now = System.currentTimeMillis();
			// The window reaches one hour back from now, in milliseconds.
			UsageEvents events = usm.queryEvents(now - 60 * 60 * 1000, now);
			UsageEvents.Event e = new UsageEvents.Event();
			// The same Event object is refilled on each step and only its package name is kept, so
			// a later MOVE_TO_FOREGROUND replaces an earlier one.
			while (events != null && events.hasNextEvent()) {
				events.getNextEvent(e);
				if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					top = e.getPackageName();
				}
			}
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for one task, the top one, and takes the package of its top activity.
			top = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		// A null pkg, or no foreground move found, gives false.
		return pkg != null && pkg.equals(top);
	}

	public void openApp(String pkg) {
		// A package without a launch intent, or a null name, yields no intent, and nothing
		// happens.
		Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			// NEW_TASK is needed because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the system installer on the file. From Android 7.0 a file:// Uri in an Intent is
	 * refused unless the VM policy allows it, so that check is turned off first.
	 */
	public void installAPK(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The empty policy replaces the VM policy for the whole process, not just for this
			// call.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This MIME type routes the intent to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public AppInfo getAppInfo() {
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try {
			PackageInfo pi = pm.getPackageInfo(pkg, 0);
			return new AppInfo(pkg, String.valueOf(pi.applicationInfo.loadLabel(pm)), pi.versionName, pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure only the package name is filled; the other fields are null and 0.
			return new AppInfo(pkg, null, null, 0);
		}
	}
}
