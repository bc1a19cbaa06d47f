/*
 * Sets the visibility of several views by id, found either in an Activity, which the context must
 * be, or under a given parent view.
 */
package com.zenretro.niubizhuan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewVisibilityUtils {

	public static void showViews(Context context, int[] childIds) {
		for (int childId : childIds) {
			View view = ((Activity) context).findViewById(childId);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike the Activity variants, a missing id is not skipped here: findViewById returns null
	 * and the call throws NullPointerException.
	 */
	public static void showChildViews(View parent, int[] childIds) {
		for (int childId : childIds) {
			parent.findViewById(childId).setVisibility(View.VISIBLE);
		}
	}

	public static void hideViews(Context context, int[] childIds) {
		for (int childId : childIds) {
			View view = ((Activity) context).findViewById(childId);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	public static void hideChildViews(View parent, int[] childIds) {
		for (int childId : childIds) {
			parent.findViewById(childId).setVisibility(View.GONE);
		}
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, unlike GONE in hideViews.
	 */
	public static void invisibleViews(Context context, int[] viewIds) {
		for (int viewId : viewIds) {
			View view = ((Activity) context).findViewById(viewId);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

}
