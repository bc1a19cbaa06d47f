package com.telreto.constant;

public class Resource$Colors {
	public static final String COLOR_UPLOAD_SUCCESSS = "#888888";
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
