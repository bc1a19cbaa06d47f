/*
 * Serializable request descriptor for an ad space, holding a client id, the ad-space id, device,
 * app and network info, a page index and extension data. createInstance fills only device, app and
 * the network operator name from the calling Activity. The caller still sets id, spaceId,
 * currentPage and ext. autoGenerateId offers an id derived from the clock.
 */
package com.telreto.bean;

import android.app.Activity;

import com.telreto.manager.AppManager;
import com.telreto.manager.DeviceManager;
import com.telreto.util.HttpUtil;
import com.telreto.util.MD5;

import java.io.Serializable;
import java.util.Date;

public class AdClient implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String spaceId; //广告位id
	private DeviceInfo device;	
	private AppInfo app;
	private NetworkInfo netInfo;
	private int currentPage;
	private Ext ext;
	
	public AdClient() {
		
	}
	public AdClient(String id, String spaceId, DeviceInfo device, AppInfo app) {
		this.id = id;
		this.spaceId =spaceId;
		this.device = device;
		this.app=app;
	}



	/**
	 * Hashes the current time in milliseconds, written as a decimal string, so two calls in the
	 * same millisecond return the same id.
	 */
	public static String autoGenerateId(){
		String str = new Date().getTime()+"";
		return MD5.getMD5(str);
		
	}
	public static AdClient createInstance(Activity context){  
		AdClient canShu =new AdClient();  
		DeviceInfo device = DeviceManager.getInstance().getDeviceInfo(context);
		AppInfo appInfo = AppManager.getInstance(context).getAppInfo();
		// Only the operator name is set here; the other network fields keep their defaults.
		NetworkInfo netInfo = new NetworkInfo();
		netInfo.setOperatorName(HttpUtil.getOperatorName(context));
		
		canShu.setDevice(device);
		canShu.setApp(appInfo);
		canShu.setNetInfo(netInfo);
		return canShu;
	}	

	public AppInfo getApp() {
		return app;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public DeviceInfo getDevice() {
		return device;
	}

	public Ext getExt() {
		return ext;
	}

	public String getId() {
		return id;
	}

	public NetworkInfo getNetInfo() {
		return netInfo;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setApp(AppInfo app) {
		this.app = app;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setDevice(DeviceInfo device) {
		this.device = device;
	}

	public void setExt(Ext ext) {
		this.ext = ext;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNetInfo(NetworkInfo netInfo) {
		this.netInfo = netInfo;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

}
