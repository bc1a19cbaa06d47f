/*
 * Collects server addresses: literal hosts and paths, plus points endpoints built at class load by
 * joining a host and paths obtained from com.telreto.jni.Urls.
 */
package com.telreto.constant;

public class Urls {

	/**
	 * These literal String constants are inlined into callers at compile time, so reading them
	 * neither initialises this class nor loads the library; only the POINTS_ fields do.
	 */
	public static final String HOST="http://u.adwall.example";// 所有服务器地址
	public static final String AD_REQ_URL = "/adwall/?token=YOUR_TOKEN";
	public static final String FEEDBACK_URL = "http://www.adnet.example/api/mobile/feedback/action?token=YOUR_TOKEN";
	public static final String UPLOAD_SCREENSHOT_URL="http://www.taskwall.example/api/integral/wall/upload/action/index";
	
	static {
		System.loadLibrary("com_telreto_jni_Urls");
	}
	
	public static final String POINTS_HOST = com.telreto.jni.Urls.getHost();

	public static final String POINTS_LIST_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsListUrl();// 获取积分墙列表
	public static final String POINTS_QUERY_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsQueryUrl();// 查询积分
	public static final String POINTS_SPEND_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsSpendUrl();// 花费积分
	public static final String POINTS_AWARD_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsAwardUrl();// 奖励积分
	public static final String POINTS_RESET_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsResetUrl();// 重置积分
	public static final String POINTS_EXTRA_URL = POINTS_HOST
			+ com.telreto.jni.Urls.getPointsExtraUrl();// 额外积分

}
