/*
 * A single shared list of open activities, so finishAll can finish them together.
 */
package com.zenretro.niubizhuan.utils;

import android.app.Activity;

import java.util.ArrayList;

/** The open activities, so that exit can finish them all. */
public class ActivityUtils {
	private static final ActivityUtils INSTANCE = new ActivityUtils();
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityUtils getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		// Dropping destroyed activities at each add stops the list from growing with screens that
		// are already gone.
		activities.removeIf(Activity::isDestroyed);
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) activity.finish();
		activities.clear();
	}
}
