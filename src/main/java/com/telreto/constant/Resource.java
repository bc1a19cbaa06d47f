package com.telreto.constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import com.telreto.util.StringUtils;

import java.io.InputStream;

public class Resource {
	public static final String IMG_LOADING_PATH = "/assets/com.telreto.default_loading.png";
	public static final String IMG_BOTTOM_LOGO = "/assets/com.telreto.bottom_logo.png";
	public static final String IMG_LOG_PATH = "/assets/com.telreto.logo.png";
	public static final String IMG_ABOUT_PATH = "/assets/com.telreto.problem_desc.png";
	public static final String IMG_FEEDBACK_PATH = "/assets/com.telreto.feedback.png";
	public static final String IMG_BACK_PATH = "/assets/com.telreto.back.png";
	public static final String IMG_REFRESH_PATH = "/assets/com.telreto.refresh.png";
	public static final String IMG_CLOSE_NORMAL_PATH = "/assets/com.telreto.close_normal.png";
	public static final String IMG_CLOSE_PRESSED_PATH = "/assets/com.telreto.close_pressed.png";


	public static final String IMG_SAFE_LOGO_PATH = "/assets/com.telreto.safe_logo.png";
	public static final String IMG_SELECT_LOGO = "/assets/com.telreto.select.png";

	public static Drawable CreateBackgroundDrawable(String normalColor,
			String pressedColor) {

		StateListDrawable dw = new StateListDrawable();

		ColorDrawable dwPressed = new ColorDrawable(Color
				.parseColor(pressedColor));
		ColorDrawable dwNormal = new ColorDrawable(Color
				.parseColor(normalColor));

		dw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, dwPressed); // pressed
		dw.addState(new int[] {}, dwNormal); // default

		return dw;
	}

	public static Drawable CreateBackgroundRoundDrawable(String normalColor,
			String pressedColor) {

		StateListDrawable dw = new StateListDrawable();

		float[] rw = new float[] { 12, 12, 12, 12, 12, 12, 12, 12 };
		ShapeDrawable ColorPressed = new ShapeDrawable(new RoundRectShape(rw,
				new RectF(), rw));
		ColorPressed.getPaint().setColor(Color.parseColor(pressedColor));

		ShapeDrawable ColorNormal = new ShapeDrawable(new RoundRectShape(rw,
				new RectF(), rw));
		ColorNormal.getPaint().setColor(Color.parseColor(normalColor));

		dw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, ColorPressed); // pressed
		dw.addState(new int[] {}, ColorNormal); // default
		return dw;
	}

	public static Drawable CreateBGDrawableWhitDash(int BGColor,
			int dashWidth, int lineColor, float width, float gap) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { BGColor, BGColor });
		gd.setStroke(dashWidth, lineColor, width, gap);
		return gd;
	}

	public static Drawable CreateFingerDrawable() {
		AnimationDrawable anim = new AnimationDrawable();
		anim.addFrame(new BitmapDrawable(
				null,
				getBitmapFromRes(IMG_ABOUT_PATH.replace("problem_desc",
						"finger"))), 300);
		anim.addFrame(new BitmapDrawable(
				null,
				getBitmapFromRes(IMG_ABOUT_PATH.replace("problem_desc",
						"finger1"))), 300);

		anim.addFrame(new BitmapDrawable(
				null,
				getBitmapFromRes(IMG_ABOUT_PATH.replace("problem_desc",
						"finger2"))), 300);
		anim.setOneShot(false);
		return anim;
	}

	// 创建四角均为圆角的矩形
	public static Drawable createRoundedCorners(int color, float radius) {
		Shape shape = new RoundRectShape(new float[] { radius, radius, radius,
				radius, radius, radius, radius, radius }, null, null);
		Drawable mDrawable = new ShapeDrawable(shape);
		((ShapeDrawable) mDrawable).getPaint().setColor(color);

		return mDrawable;
	}

	/**
	 * this method is used loading resource from classPath,and return Bitmap
	 */
	public static Bitmap getBitmapFromRes(String classPath) {
		if (StringUtils.isEmpty(classPath)) {
			throw new IllegalArgumentException("classPath is empty");
		}

		InputStream in = Resource.class.getResourceAsStream(classPath);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try { in.close(); } catch (Exception e) { }
		return bitmap;
	}
}
