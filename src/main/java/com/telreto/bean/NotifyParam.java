/*
 * Builds the body of a report request. The context constructor collects device, app and network
 * info, stamps the SDK version into ext, and records the auction id and a fresh request id. toJson
 * then turns the whole object into a JSONObject through Gson.
 */
package com.telreto.bean;

import android.content.Context;

import com.telreto.manager.AppManager;
import com.telreto.manager.DeviceManager;
import com.telreto.util.HttpUtil;
import com.telreto.util.MD5;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyParam {
	private String requestId;
	private DeviceInfo device;
	private AppInfo app;
	private NetworkInfo netInfo;
	private Ext ext;
	private String id;
	private String auctionId;
	private String adId;

	public NotifyParam() {

	}

	public NotifyParam(Context context) {
		// Passes a null auction id, so auctionId and id both start null.
		this(context, null);
	}

	public NotifyParam(Context context, String auctionId) {
		DeviceInfo device = DeviceManager.getInstance().getDeviceInfo(context);
		AppInfo appInfo = AppManager.getInstance(context).getAppInfo();
		NetworkInfo netInfo = new NetworkInfo();
		Ext ext = new Ext();
		ext.setSdkVersion("2.5.2");
		netInfo.setOperatorName(HttpUtil.getOperatorName(context));
		netInfo.setState(HttpUtil.getNetWorkState(context));
		this.setDevice(device);
		this.setApp(appInfo);
		this.setNetInfo(netInfo);
		this.setExt(ext);
		this.setAuctionId(auctionId);
		// The same auction id fills both auctionId and id; adId is left null for the caller to
		// set.
		this.setId(auctionId);

		// The request id is the MD5 of the current millisecond time as a decimal string, so two
		// instances made in the same millisecond share it.
		String str = new Date().getTime() + "";
		this.setRequestId(MD5.getMD5(str));
	}

	public String getAdId() {
		return adId;
	}

	public AppInfo getApp() {
		return app;
	}

	public String getAuctionId() {
		return auctionId;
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

	public String getRequestId() {
		return requestId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setApp(AppInfo app) {
		this.app = app;
	}

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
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

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			// Gson serializes the runtime class, so subclass fields such as firstOpenTime in
			// ActiveNotifyParam are included; null fields are left out by default.
			String jsonStr = (new Gson()).toJson(this);
			obj = new JSONObject(jsonStr);
		} catch (JSONException e) {
			// If the Gson output cannot be parsed, the stack trace is printed and null is
			// returned.
			e.printStackTrace();
		}

		return obj;
	}
}
