/*
 * Supplies the UI's fixed assets: class-path image paths, string and color constants, and factory
 * methods that build drawables in code. getBitmapFromRes turns a class-path path into a Bitmap,
 * and CreateFingerDrawable uses it to load its animation frames. The other factories parse color
 * strings, such as those in Colors, into state or shape drawables.
 */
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
	/**
	 * These paths start with a slash, so Class.getResourceAsStream resolves them from the
	 * class-path root rather than relative to this package.
	 */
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

	/**
	 * Both color strings go through Color.parseColor, which throws IllegalArgumentException on a
	 * string it cannot parse.
	 */
	public static Drawable CreateBackgroundDrawable(String normalColor,
			String pressedColor) {

		StateListDrawable dw = new StateListDrawable();

		ColorDrawable dwPressed = new ColorDrawable(Color
				.parseColor(pressedColor));
		ColorDrawable dwNormal = new ColorDrawable(Color
				.parseColor(normalColor));

		// StateListDrawable uses the first state set that matches, so the pressed-and-enabled
		// entry must come before the empty set, which matches every state; in reverse order the
		// normal color would always win.
		dw.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, dwPressed); // pressed
		dw.addState(new int[] {}, dwNormal); // default

		return dw;
	}

	public static Drawable CreateBackgroundRoundDrawable(String normalColor,
			String pressedColor) {

		StateListDrawable dw = new StateListDrawable();

		// There are eight values because RoundRectShape takes an x and a y radius for each of the
		// four corners, giving 12-pixel rounding on every corner.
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

	/**
	 * By setStroke's parameter order, dashWidth is the stroke thickness in pixels, width is the
	 * length of each dash and gap is the space between dashes; the two equal gradient colors make
	 * the fill a flat BGColor.
	 */
	public static Drawable CreateBGDrawableWithDash(int BGColor,
			int dashWidth, int lineColor, float width, float gap) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { BGColor, BGColor });
		gd.setStroke(dashWidth, lineColor, width, gap);
		return gd;
	}

	/**
	 * Builds a looping three-frame animation at 300 ms per frame from assets beside the about
	 * image: replacing problem_desc in IMG_ABOUT_PATH gives /assets/com.telreto.finger.png, then
	 * finger1 and finger2 in the same way.
	 */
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
		// The path is checked first, so an empty path fails fast with IllegalArgumentException
		// instead of reaching the stream lookup.
		if (StringUtils.isEmpty(classPath)) {
			throw new IllegalArgumentException("classPath is empty");
		}

		// A path with no resource gives a null stream; the NullPointerException from closing it is
		// swallowed by the empty catch, so the method returns whatever decodeStream produced
		// instead of throwing.
		InputStream in = Resource.class.getResourceAsStream(classPath);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try { in.close(); } catch (Exception e) { }
		return bitmap;
	}

	public static class Strings {

		public static final String sdk_version = "2.5.2";

		public static final String please_connect_network = "暂无网络，请链接网络";
		public static final String paused = "继续";
		public static final String completed = "已完成";
		public static final String download = "下载";
		public static final String start = "链接中";
		public static final String install = "安装";
		public static final String open = "打开";
		public static final String ongoingtask = "已有任务正在进行";
		public static final String more = "更多>>";
		public static final String problem_description = "赚取积分说明";
		public static final String shrink = "收起";
		public static final String extra_list="额外奖励";
		public static final String task_list="任务列表";
		public final static String uninstall="已卸载";
		public static final String problem_feedback="问题反馈";
		public static final String default_title_name="精品应用";
		public static final String safe_explain="已通过360手机卫士和百度手机卫士的检测";
	

	}

	/**
	 * Color strings meant for Color.parseColor: six hex digits give an opaque color, and eight
	 * digits put the alpha byte first, as in COLOR_LOADING_BG.
	 */
	public static class Colors {
		public static final String COLOR_UPLOAD_SUCCESS = "#888888";
		public static final String COLOR_UPLOAD_TEXT="#FFFFFF";
		public static final String COLOR_TAB_BG="#F6F5F5"; 
		public static final String COLOR_RULE_TXT="#E80000"; 
		public static final String COLOR_LIGHT_YELLOW="#FFFAE6"; 
		public static final String COLOR_BG="#EEEEEE"; 
		public static final String COLOR_GOLD="#F59604"; 
		public static final String COLOR_LOADING_BG="#10000000";
		public static final String COLOR_LIGHT_GRAY="#f7f7f7";
		public static final String COLOR_RED="#F06C32";
		public static final String COLOR_GREEN_NORMAL="#009900";
		public static final String COLOR_GREEN_PRESSED="#296a48";
		public static final String COLOR_YELLOW="#F7A82F";
		public static final String COLOR_ORANGE="#FF9900";
    
	    public static final String COLOR_GRAY_NORMAL="#cfcfcf";
	    public static final String COLOR_GRAY_PRESSED="#b7b7b7";
	    public static final String COLOR_GRAY="#666666";
	    public static final String COLOR_DEEP_GRAY="#a29495";
	}
}
