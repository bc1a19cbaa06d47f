package com.telreto.constant;

public class Resource$Strngs {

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
