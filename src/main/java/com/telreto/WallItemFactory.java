/*
 * Builds an app-wall list row in code. The row is a white RelativeLayout that darkens when
 * pressed, with an icon on the left, a fixed-size button on the right, and a title, subtitle and
 * points line stacked between them. Each add method creates one child, gives it an id from Ids and
 * places it with RelativeLayout rules that name other children's ids, so those ids must stay
 * distinct. Sizes are in dip and go through dipToPx; text sizes are in sp.
 */
package com.telreto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreto.constant.Ids;

public class WallItemFactory {

	/**
	 * Sizes in dip; they are converted with dipToPx before being used as layout pixels.
	 */
	public static final int ICON_WIDTH = 55;
	public static final int ICON_HEIGHT = ICON_WIDTH;
	public static final int DEFAULT_MARGIN = 10;
	public static final int BTN_WIDTH = 60;
	public static final int BTN_HEIGHT = 32;
	/**
	 * Text sizes in sp, the unit TextView.setTextSize(float) assumes.
	 */
	public static final int DEFAULT_TEXT_SIZE = 12;
	public static final int MEDIUM_TEXT_SIZE = 14;

	private static RelativeLayout createWallLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(0, 0, 0, 0);
		layout.setBackgroundDrawable(getItemBgDrawable());
		return layout;
	}

	private static void addIconView(Context context, RelativeLayout layout) {
		ImageView iconView = new ImageView(context);
		iconView.setId(Ids.ID_ICON);

		// At density 2.0 the 55 dip icon becomes a 110 by 110 px square, with a 5 dip margin on
		// every side.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dipToPx(context, ICON_WIDTH), dipToPx(context, ICON_HEIGHT));
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.setMargins(dipToPx(context, 5), dipToPx(context, 5), dipToPx(context, 5), dipToPx(context, 5));
		layout.addView(iconView, lp);
	}

	private static void addTitleView(Context context, RelativeLayout layout) {
		TextView titleTextView = new TextView(context);
		titleTextView.setEllipsize(TruncateAt.END);
		// The title has no rule on its right, so only this six-em cap bounds its width; longer
		// text is cut at the end with an ellipsis.
		titleTextView.setMaxEms(6);
		titleTextView.setSingleLine(true);
		titleTextView.setId(Ids.ID_NAME);
		titleTextView.setTextSize(18);
		titleTextView.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dipToPx(context, DEFAULT_MARGIN);
		titleTextView.setSingleLine();
		lp.addRule(RelativeLayout.RIGHT_OF, Ids.ID_ICON);
		layout.addView(titleTextView, lp);
	}

	private static void addSubtitleView(Context context, RelativeLayout layout) {
		TextView subTitleTextView = new TextView(context);
		subTitleTextView.setTextSize(DEFAULT_TEXT_SIZE);
		subTitleTextView.setEllipsize(TruncateAt.END);
		subTitleTextView.setSingleLine(true);
		subTitleTextView.setId(Ids.ID_TITLE);
		subTitleTextView.setPadding(0, dipToPx(context, 2), 0, dipToPx(context, 2));
		subTitleTextView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subTitleTextView.setSingleLine();
		lp.leftMargin = dipToPx(context, DEFAULT_MARGIN);
		lp.addRule(RelativeLayout.BELOW, Ids.ID_NAME);
		lp.addRule(RelativeLayout.RIGHT_OF, Ids.ID_ICON);
		// Anchoring left of the button's id keeps a long subtitle from running under the button;
		// it is ellipsized instead.
		lp.addRule(RelativeLayout.LEFT_OF, Ids.ID_DOWNLOAD);
		layout.addView(subTitleTextView, lp);
	}

	private static void addPointsView(Context context, RelativeLayout layout) {
		TextView tv = new TextView(context);
		tv.setTextSize(DEFAULT_TEXT_SIZE);
		tv.setEllipsize(TruncateAt.END);
		tv.setSingleLine(true);
		tv.setId(Ids.ID_RULE);
		tv.setPadding(0, dipToPx(context, 2), 0, dipToPx(context, 2));
		tv.setTextColor(Color.parseColor("#E80000"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dipToPx(context, DEFAULT_MARGIN);
		// Sits under the subtitle, which sits under the title, giving three stacked rows beside
		// the icon.
		lp.addRule(RelativeLayout.BELOW, Ids.ID_TITLE);
		lp.addRule(RelativeLayout.RIGHT_OF, Ids.ID_ICON);
		lp.addRule(RelativeLayout.LEFT_OF, Ids.ID_DOWNLOAD);
		layout.addView(tv, lp);
	}

	/**
	 * Reads the default display's density on each call and rounds density times dip; at density
	 * 1.5, 55 dip gives 82.5, which Math.round turns into 83.
	 */
	public static int dipToPx(Context context, int dip) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return Math.round(metrics.density * dip);
	}

	private static void addButtonView(Context context, RelativeLayout layout) {
		TextView tv = new TextView(context);
		// Not focusable, so focus stays with the row rather than moving to this view.
		tv.setFocusable(false);
		tv.setSingleLine(false);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(MEDIUM_TEXT_SIZE);
		tv.setId(Ids.ID_DOWNLOAD);
		tv.setTextColor(Color.WHITE);

		tv.setBackgroundColor(Color.GREEN);
		// Height is BTN_HEIGHT plus 33, which is 65 dip, or 130 px at density 2.0.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dipToPx(context, BTN_WIDTH), dipToPx(context, BTN_HEIGHT + 33));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(tv, lp);
	}

	private static Drawable getItemBgDrawable() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		ColorDrawable pressedDrawable = new ColorDrawable(Color.argb(48, 0, 0, 0));
		ColorDrawable normalDrawable = new ColorDrawable(Color.WHITE);
		// A StateListDrawable uses the first entry whose states match. The empty set matches every
		// state, so it must stay last or the pressed shade would never show.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
		stateListDrawable.addState(new int[0], normalDrawable);

		return stateListDrawable;
	}

	/**
	 * Each call builds a new set of views, so every returned row is independent of the others.
	 */
	public static View getWallItemWithPoints(Context context) {
		RelativeLayout layout = createWallLayout(context);
		addIconView(context, layout);
		addButtonView(context, layout);
		addTitleView(context, layout);
		addSubtitleView(context, layout);
		addPointsView(context, layout);
		return layout;
	}

	/**
	 * Builds the same five children, in the same order, as getWallItemWithPoints.
	 */
	public static View getWallItemWithoutPoints(Context context) {
		RelativeLayout layout = createWallLayout(context);
		addIconView(context, layout);
		addButtonView(context, layout);
		addTitleView(context, layout);
		addSubtitleView(context, layout);
		addPointsView(context, layout);
		return layout;
	}
}
