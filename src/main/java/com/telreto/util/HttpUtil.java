/*
 * Wraps a shared FinalHttp client for form-encoded POSTs and downloads, and reads connectivity,
 * network class, operator and IP address from Android system services. Callers get the single
 * instance from getInstance and post either asynchronously through postRequest or synchronously
 * through postSync. Both paths first check isNetworkAvailable, send any JSON body as one form
 * field and prefix relative paths with a fixed base host. The static network-state methods map
 * ConnectivityManager types and telephony subtypes onto the STATE_ constants declared here.
 */
package com.telreto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.telreto.net.tsz.afinal.FinalHttp;
import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.telreto.net.tsz.afinal.http.AjaxParams;
import com.telreto.net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * 未知网络
     */
	public static final int STATE_UNKNOWN_NETWORK = 0;
	/**
	 * 移动数据网络
	 */
	public static final int STATE_MOBILE_NETWORK = 1;
	/**
	 * WIFI网络
	 */
	public static final int STATE_WIFI_NETWORK   = 2;
	/**
	 * 以太网
	 */
	public static final int STATE_ETHERNET_NETWORK  = 3;
	/**
	 * 2G网络
	 */
	public static final int STATE_2G_NETWORK     = 4;
	/**
	 * 3G网络
	 */
	public static final int STATE_3G_NETWORK     = 5;
	/**
	 * 4G网络
	 */
	public static final int STATE_4G_NETWORK     = 6;

    /**
     * Returned when there is no active network at all, as opposed to STATE_UNKNOWN_NETWORK, which
     * means a network is active but its type is not recognised.
     */
    public static final int STATE_INVALID_NETWORK = -1;
	
	
	private static HttpUtil instance = null;
	
	private FinalHttp finalHttp;
	
	/**
	 * The whole JSON body travels as the value of this single form field, not as a raw JSON
	 * entity.
	 */
	private static final String REQUEST_PARAMS_KEY = "requestParams";
	
	private HttpUtil()
	{
		finalHttp = new FinalHttp();
	}
	
	/**
	 * Shared body of both async post overloads. When no network is connected it returns without
	 * sending and without calling callBack, so a caller waiting on the callback gets no call at
	 * all.
	 */
	private void postRequest(Context context,String url,JSONObject json,AjaxCallBack<String> callBack)
	{
		if(StringUtils.isEmpty("http://api.adserver.example") && !isValidUrl(url))
			throw new RuntimeException("host不能够为空。");
		if(isNetworkAvailable(context))
		{
			AjaxParams params = new AjaxParams();
			if(json != null){
				params.put(REQUEST_PARAMS_KEY, json.toString());
            }

			if(isValidUrl(url)){
                finalHttp.post(url, params,callBack);
            }
			else{
                finalHttp.post("http://api.adserver.example"+url, params,callBack);
            }
		}
	}
	
	/**
	 * WifiInfo holds the first octet in the lowest byte, so bytes are read from low to high:
	 * 0x0100A8C0 gives 192.168.0.1. The last octet is masked too because >> carries the sign bit,
	 * so an octet of 128 or more would otherwise print negative.
	 */
	private String ipToString(int ipAddress)
	{  
	    return (ipAddress & 0xFF)+"."+  ((ipAddress >> 8) & 0xFF) +"."+((ipAddress >> 16) & 0xFF)+"."+(ipAddress >> 24 & 0xFF ); 
	}  
	
	/**
	 * Only tells Wi-Fi from cellular; any other active type, such as Ethernet, keeps the initial
	 * STATE_INVALID_NETWORK, the same value as having no network. Use getNetWorkState when those
	 * cases must be told apart.
	 */
	public static int getCurrentNetType(Context context) {  
        ConnectivityManager cm = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();    
        int netType = STATE_INVALID_NETWORK;
        if (info == null) {  
            netType = STATE_INVALID_NETWORK;  
        } else {  
            int nType = info.getType();  
            if (nType == ConnectivityManager.TYPE_WIFI) {  
                netType = STATE_WIFI_NETWORK;  
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {  
                // LTE maps to 4G; UMTS, HSDPA and the three EVDO revisions map to 3G; GPRS, EDGE
                // and CDMA map to 2G; any other subtype gives the generic mobile state.
                // getNetWorkState repeats this table, so keep the two in step.
                int nSubType = info.getSubtype();  
              if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {  
                	netType = STATE_4G_NETWORK;  
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS  
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA  
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A  
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0  
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {  
                	netType = STATE_3G_NETWORK;  
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS  
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE  
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {  
                    netType = STATE_2G_NETWORK;  
                } else {  
                	netType = STATE_MOBILE_NETWORK;  
                }  
            }  
        }  
  
        return netType;  
    }
	
	/**
	 * The context is not used. The second null check inside the lock stops a thread that waited on
	 * the lock from building a second instance.
	 */
	public static HttpUtil getInstance(Context context)
	{
		if(instance == null)
		{
			synchronized (HttpUtil.class) {
				if(instance == null)
					instance = new HttpUtil();
			}
		}
		return instance;
	}
	
	/**
	 * Full classification, used by getDeviceIp: no active network gives STATE_INVALID_NETWORK,
	 * Ethernet has its own state, and any active type outside cellular, Wi-Fi and Ethernet gives
	 * STATE_UNKNOWN_NETWORK.
	 */
	public static int getNetWorkState(Context context) {
		int state = STATE_INVALID_NETWORK;
	    ConnectivityManager cm = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络服务
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (null == info) {
	        // 没有活动网络
	        return state;
	    } else {
	        int networkType = info.getType();
	        MyLogger.jLog().d(networkType);
	        // The DUN, HIPRI, MMS and SUPL mobile types and WiMAX are all graded by telephony
	        // subtype, like ordinary mobile data.
	        if (networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_MOBILE_DUN || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI || networkType == ConnectivityManager.TYPE_MOBILE_MMS || networkType == ConnectivityManager.TYPE_MOBILE_SUPL || networkType == ConnectivityManager.TYPE_WIMAX) {
	            int nSubType = info.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {  
                	state = STATE_4G_NETWORK;  
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS 
                		|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA 
                                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A 
                                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 
                                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {  
                	state = STATE_3G_NETWORK;  
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS 
                		|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE 
                		|| nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {  
                    state = STATE_2G_NETWORK;  
                } else {  
                	state = STATE_MOBILE_NETWORK;  
                }      
	        } else if(networkType == ConnectivityManager.TYPE_WIFI){
	            state = STATE_WIFI_NETWORK;
	        } else if(networkType == ConnectivityManager.TYPE_ETHERNET){
	        	state = STATE_ETHERNET_NETWORK;
	        } else {
	        	state = STATE_UNKNOWN_NETWORK;
	        }
	    }
	    return state;
	}
	
	/**
	 * Chooses a label from the leading digits of the subscriber IMSI. Two prefixes share the first
	 * label and two others get one each. An unmatched IMSI gives the "other" label, and a null or
	 * empty one gives an empty string.
	 */
	public static String getOperatorName(Context context)
	{
		String operatorName = "";	
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		MyLogger.jLog().d("IMSI = " + IMSI);
		if (StringUtils.isEmpty(IMSI))
		{
			operatorName="";
		}
		else	if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) 
		{
			operatorName="移动";
		}
		else if(IMSI.startsWith("46001"))
		{
			operatorName="联通";
		}
		else if(IMSI.startsWith("46003")) 
		{
			operatorName="电信";
		}
		else
		{
			operatorName="其他";
		}
		return operatorName;
	}
	
	/**
	 * Checks every network the system knows about, not only the active one, and returns true as
	 * soon as any is CONNECTED. A null or empty array gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		if(networkInfo != null)
		{
			for (int i = 0; i < networkInfo.length; i++) {
				if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
			return false;
		}
		else
			return false;
	}
	
	/**
	 * Only absolute http or https URLs with at least one character after the scheme match; null,
	 * empty and relative paths do not.
	 */
	private boolean isValidUrl(String url)
	{
		return !StringUtils.isEmpty(url) && Pattern.compile("^(http://|https://).+").matcher(url).matches();
	}
	
	/**
	 * Delegates to the shared FinalHttp client, with target as the destination path, and returns
	 * the handler it gives back.
	 */
	public HttpHandler<File> download(String url,String target,AjaxCallBack<File> callBack)
	{
		return finalHttp.download(url, target,true,callBack);
	}
	
	/**
	 * Returns an empty string for no network, an unknown type or Ethernet, because only the
	 * cellular and Wi-Fi states have a case.
	 */
	public String getDeviceIp(Context context)
	{
		String ip = "";
        switch(getNetWorkState(context))
        {
        case STATE_2G_NETWORK:
        case STATE_3G_NETWORK:
        case STATE_4G_NETWORK:
        case STATE_MOBILE_NETWORK:
            try {  
            	// Every interface and address is scanned and the last non-loopback address seen
            	// wins. The result therefore depends on enumeration order and may be an IPv6
            	// address; if enumeration fails, whatever was found so far is returned.
            	Enumeration<NetworkInterface> intf = NetworkInterface.getNetworkInterfaces();
               	while (intf.hasMoreElements()) {
            		NetworkInterface nif = intf.nextElement();
            		Enumeration<InetAddress> addresses = nif.getInetAddresses(); 
            		while (addresses.hasMoreElements()) {
            			InetAddress address = addresses.nextElement(); 
            			if (!address.isLoopbackAddress()) {
            				ip = address.getHostAddress();  
            			}
            		}
            	}  
              } catch (SocketException ex) {  
            	  ex.printStackTrace();
               }
              break;
              case STATE_WIFI_NETWORK:
              WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
              // Turns Wi-Fi on if it is reported off, then reads the connection info and formats
              // its integer address with ipToString.
              if(!wifiManager.isWifiEnabled())
                  wifiManager.setWifiEnabled(true);
              WifiInfo wifiInfo = wifiManager.getConnectionInfo();
              ip = ipToString(wifiInfo.getIpAddress());
             break;
          }
        return ip;
	}
	
	public void post(Context context,String url,JSONObject json)
	{
		post(context, url, json, null);
	}
	
	/**
	 * 异步POST请求
	 */
	public void post(Context context,String url,JSONObject json,AjaxCallBack<String> callBack)
	{
		postRequest(context,url,json,callBack);
	}
	
	/**
	 * 同步POST请求
	 */
	public Object postSync(Context context,String url,JSONObject json)
	{
		// Returns null when url is empty or no network is connected. Otherwise it returns whatever
		// FinalHttp.postSync gives for the same request that postRequest would send.
		Object res = null;
		if(!StringUtils.isEmpty(url))
		{
			if(StringUtils.isEmpty("http://api.adserver.example") && !isValidUrl(url))
				throw new RuntimeException("host不能够为空。");
			if(isNetworkAvailable(context))
			{
				AjaxParams params = new AjaxParams();
				if(json != null){
	                params.put(REQUEST_PARAMS_KEY, json.toString());
	            }
	            
	            if(isValidUrl(url)){
	                res = finalHttp.postSync(url, params);
	            }else{
	                res = finalHttp.postSync("http://api.adserver.example"+url, params);
	            }
			}
		}
		return res;
	}
}
