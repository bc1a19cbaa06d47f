/*
 * Defines fixed int identifiers under shared names, so every place that needs the same identifier
 * refers to one constant instead of repeating a literal.
 */
package com.telreto.constant;

/**
 * Every member is a static final int initialised with a literal, which makes it a compile-time
 * constant: callers copy the value when they are compiled, so a changed value only reaches classes
 * that are recompiled, and the names can be used as switch case labels.
 */
public class Ids {
	public static final int ID_ARROW = 141972518;
	public static final int ID_DIVIDER_LINE = 141972530;
	public static final int ID_TABVIEW1 = 141972513;
	public static final int ID_TABVIEW2 = 141972514;
	public static final int ID_TABVIEW3 = 141972515;
	public static final int ID_RG_NAV_CONTENT = 141972521;

	public static final int ID_VIEWPAGER = 141972531;
	public static final int ID_TAB_LINE = 141972529;
	public static final int ID_HEADER_LAYOUT = 141972520;
	public static final int ID_ABOUT = 141972510;
	public static final int ID_RULE = 141972503;
	public static final int ID_TITLE_BAR_LAYOUT = 141972505;
	public static final int ID_TAB_LAYOUT = 141972528;
	public static final int ID_POINT = 141972532;
	public static final int ID_RULE_TV = 141972533;
	public static final int ID_POINT_TV = 141972510;

	public static final int ID_ICON = 141972500;
	public static final int ID_NAME = 141972501;
	public static final int ID_TITLE = 141972502;
	public static final int ID_DOWNLOAD = 141972504;
	public static final int ID_DETAIL_ICON = 141972506;
	public static final int ID_DETAIL_NAME = 141972507;
	public static final int ID_DETAIL_COUNT = 141972508;
	public static final int ID_DETAIL_DOWNLOAD = 141972509;
	public static final int ID_ABOUT_TITLE = 141972512;
	public static final int ID_FOOTER_LAYOUT = 141972517;
	public static final int ID_DETAIL_RULE = 141972516;
	public static final int ID_DETAIL_DESCRIBE = 141972519;
	public static final int ID_DETAIL_MORE = 141972520;
	public static final int ID_SCREENSHOT_TIPS_VIEW = 141972537;
	public static final int ID_SCREENSHOT_VIEW = 141972544;
	public static final int ID_UPLOAD_TIPS_VIEW = 141972536;
	public static final int ID_UPLOAD_VIEW = 141972535;
	public static final int ID_UPLOAD_SCREENSHOT = 141972534;
	/**
	 * Negative values are ordinary int literals here; nothing in this class treats sign or range
	 * specially, so any value within int range is accepted.
	 */
	public static final int ID_APPDETAIL_BOTTOM_VIEW = -2023406527;
	public static final int ID_FEEDBACK = 141972511;
	
	public static final int ID_LISTVIEW_HEADER = -2023406524;
	public static final int ID_UPLOAD_SCREENSHOT_TIPS = -2023406526;
	public static final int ID_EXAMPLE_IMAGEVIEW = -2023406525;

}
