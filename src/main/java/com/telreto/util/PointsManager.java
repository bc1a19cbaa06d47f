/*
 * Client side of a points balance held on the server. Award, spend, query and reset requests go
 * through HttpUtil with the device id, space id and a generated request id. The currentPoints
 * value in each successful reply becomes the shared pointsBalance. Every balance change is pushed
 * to all registered PointsChangeNotify listeners, while the per-call listener gets the outcome of
 * its own request. getInsance must run first, because it stores the activity, space id and ext id
 * in static fields that the requests, the ad client and showPointsWall all read.
 */
package com.telreto.util;

import android.app.Activity;
import android.content.Intent;

import com.telreto.AppMonitorReceiver;
import com.telreto.PointsActivity;
import com.telreto.bean.AdClient;
import com.telreto.bean.Ext;
import com.telreto.bean.PointParams;
import com.telreto.bean.ResultBean;
import com.telreto.constant.Urls;
import com.telreto.manager.DeviceManager;
import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointsManager{

	
	/**
	 * Overwritten by every getInsance call, and used as the context for requests, the ad client
	 * and launching the points wall.
	 */
	private static Activity activity;
	/**
	 * Created once in init with the space id current at first construction. Later getInsance calls
	 * change spaceId for requests, but not this client's space id.
	 */
	private AdClient client;
	
	/**
	 * Passed to query, award and spend listeners when the request fails, and to query listeners
	 * also when the server answers without success.
	 */
	public static final int POINT_ERROR = -1;
	
	private List<PointsManager.PointsChangeNotify> listeners = new ArrayList<PointsManager.PointsChangeNotify>();
	
	
	private static PointsManager instance = null;
	
	private static String spaceId;
	
	private static String extId;
	
	private PointsManager() {
		init();
	}
	
	/**
	 * Last balance the server reported, shared by all callers. It starts at 0 and changes only on
	 * successful award, query, spend or reset replies.
	 */
	static int pointsBalance = 0;
	
	//在关键节点通知分数刷新和分数减少
	final void notifyBalanceChanged() {
		// Every registered notify receives the current static balance, in registration order.
		Iterator<PointsManager.PointsChangeNotify> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
        	PointsManager.PointsChangeNotify notify = iterator.next();
        	notify.onPointBalanceChange(pointsBalance);
        }
	}

	public static PointsManager getInsance(Activity activity, String spaceId) {
		return getInsance(activity, spaceId, "");
	}
	
	/**
	 * Locks on AdManager.class. The second null check stops a thread that waited on the lock from
	 * building another instance.
	 */
	public static PointsManager getInsance(Activity activity, String spaceId, String extId) {
		PointsManager.activity = activity;
		PointsManager.spaceId = spaceId;
		PointsManager.extId = extId;
		if (null == PointsManager.instance) {
			synchronized(AdManager.class) {
				if(null == PointsManager.instance) {
					PointsManager.instance = new PointsManager();
				}
			}
		}
		
		return PointsManager.instance;
	}
	public static String getSpaceID() {
		return spaceId;
	}
	
	private void init() {
		this.client = AdClient.createInstance(activity);
		this.client.setSpaceId(spaceId);
	}
	
	public static void setEnableEarnPointsToastTips(boolean enable){
		
	}
	
	/**
	 * Sends the base params plus addPoints. A success reply must carry data.currentPoints as a
	 * numeric string. That value becomes the balance, change listeners are notified, and then
	 * listener.onAward(true, value) is called. A reply without success gives onAward(false, 0) and
	 * a transport failure gives onAward(false, POINT_ERROR). With no network connected, neither is
	 * called.
	 */
	public void awardPoints(int points, PointsManager.OnPointsAwardListener listener) {
		try {
			PointParams params = getPointParams();
			
			String strJson = new Gson().toJson(params);

			JSONObject json = new JSONObject(strJson);
			
			json.put("addPoints", points);
			
			MyLogger.jLog().d("jsonRequest = " + strJson);
			
			HttpUtil.getInstance(activity).post(activity, Urls.POINTS_AWARD_URL, json, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					MyLogger.jLog().d("onSuccess = " + t);
					try {
						ResultBean result = ResultUtil.getResult(t);
						if(result.isSuccess()) {
							JSONObject jsonDataObj = new JSONObject(result.getData());
							int pointsSurplus = Integer.parseInt(jsonDataObj.getString("currentPoints"));
							pointsBalance = pointsSurplus;
							
							//通知积分修改
							notifyBalanceChanged();
							if(null != listener) {
								listener.onAward(true, pointsSurplus);
							}
						}
						else {
							if(null != listener) {
								listener.onAward(false, 0);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					MyLogger.jLog().d("error = " + strMsg);
					if(null != listener) {
						listener.onAward(false, POINT_ERROR);
					}
				}
			});
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	/**
	 * Every request body starts from these three fields. The id comes fresh from
	 * AdClient.autoGenerateId on each call.
	 */
	public PointParams getPointParams() {
		PointParams params = new PointParams();
		String deviceUUID = DeviceManager.getInstance().getDeviceUUID(activity);
		params.setDeviceId(deviceUUID);
		params.setSpaceId(spaceId);
		params.setId(AdClient.autoGenerateId());
		return params;
	}
	
	/**
	 * Unlike award and spend, the query listener is told first, and change listeners are notified
	 * only when the reply differs from the stored balance: with 120 stored, a reply of 120
	 * triggers no notification.
	 */
	public void queryPoints(PointsManager.OnPointsQueryListener listener) {
		try {
			PointParams params = getPointParams();
			
			String strJson = new Gson().toJson(params);

			JSONObject json = new JSONObject(strJson);
			
			HttpUtil.getInstance(activity).post(activity, Urls.POINTS_QUERY_URL, json, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					MyLogger.jLog().d("onSuccess = " + t);
					try {
						ResultBean result = ResultUtil.getResult(t);
						if(result.isSuccess()) {
							JSONObject jsonDataObj = new JSONObject(result.getData());
							int pointsSurplus = Integer.parseInt(jsonDataObj.getString("currentPoints"));
							if(null != listener) {
								listener.onQuery(pointsSurplus);
							}
							
							if(pointsBalance != pointsSurplus) {
								pointsBalance = pointsSurplus;
								//分数改变通知
								notifyBalanceChanged();
							}
						}
						else {
							if(null != listener) {
								listener.onQuery(POINT_ERROR);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					MyLogger.jLog().d("error = " + strMsg);
					if(null != listener) {
						listener.onQuery(POINT_ERROR);
					}
				}
			});
		} catch (Exception e) {e.printStackTrace();}
	}

	public 
	void registerNotify(PointsManager.PointsChangeNotify notify) {
		// A null notify is rejected, and one already registered is not added twice, so each gets
		// one call per change.
		if(notify==null){
			throw new NullPointerException("notify == null");
		}
		synchronized (this) {
			if(!this.listeners.contains(notify))
				this.listeners.add(notify);
		}
    }
	
	/**
	 * A successful reset calls listener.onReset(true) before zeroing the balance and notifying, so
	 * inside onReset the balance still holds its old value. Server refusal and transport failure
	 * both give onReset(false).
	 */
	public void resetPoints(PointsManager.OnPointsResetListener listener) {
		try {
			PointParams params = getPointParams();
			
			String strJson = new Gson().toJson(params);

			JSONObject json = new JSONObject(strJson);
			
			HttpUtil.getInstance(activity).post(activity, Urls.POINTS_RESET_URL, json, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					MyLogger.jLog().d("onSuccess = " + t);
					ResultBean result = ResultUtil.getResult(t);
					if(result.isSuccess()) {
						if(null != listener) {
							listener.onReset(true);
						}
						
						//积分改变通知
						pointsBalance = 0;
						notifyBalanceChanged();
					}
					else {
						if(null != listener) {
							listener.onReset(false);
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					MyLogger.jLog().d("error = " + strMsg);
					if(null != listener) {
						listener.onReset(false);
					}
				}
			});
		} catch (JSONException e) {e.printStackTrace();}
	}
	//显示积分墙
	public void showPointsWall() {
		// Starts the monitor service, attaches an Ext carrying the SDK version and the stored
		// extId to the shared client, and passes that client to PointsActivity as the "client"
		// extra.
		AppMonitorReceiver.startMonitorService(activity, 1);
		Ext ext = new Ext();
		ext.setSdkVersion("2.5.2");
		ext.setId(extId);
		client.setExt(ext);
		MyLogger.jLog().d("积分墙请求参数 = " + (new Gson().toJson(this.client)));
		Intent intent = new Intent(activity, PointsActivity.class);
		intent.putExtra("client", client);
		activity.startActivity(intent);
	}
	
	/**
	 * Same flow as awardPoints, with spendPoints in the body: the server's currentPoints after the
	 * spend becomes the balance. Refusal gives onSpend(false, 0) and failure gives onSpend(false,
	 * POINT_ERROR).
	 */
	public void spendPoints(int points, PointsManager.OnPointsSpendListener listener) {
		try {
			PointParams params = getPointParams();
			
			String strJson = new Gson().toJson(params);

			JSONObject json = new JSONObject(strJson);
			
			json.put("spendPoints", points);
			
			MyLogger.jLog().d("requestJson = " + json.toString());
			
			HttpUtil.getInstance(activity).post(activity, Urls.POINTS_SPEND_URL, json, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					MyLogger.jLog().d("onSuccess = " + t);
					ResultBean result;
					try {
						result = ResultUtil.getResult(t);
						if(result.isSuccess()) {
							JSONObject jsonDataObj = new JSONObject(result.getData());
							int pointsSurplus = Integer.parseInt(jsonDataObj.getString("currentPoints"));
							pointsBalance = pointsSurplus;
							
							//积分改变通知
							notifyBalanceChanged();
							if(null != listener) {
								listener.onSpend(true, pointsSurplus);
							}
						}
						else {
							if(null != listener) {
								listener.onSpend(false, 0);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				

				
	                 @Override
	
	                 public void onFailure(Throwable t, int errorNo, String strMsg) {
	
		                 MyLogger.jLog().d("error = " + strMsg);
		
		                 if(null != listener) {
			
		                 listener.onSpend(false, POINT_ERROR);
		
		                 }
		
		                 }

			});
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	public abstract interface OnPointsSpendListener {
		public abstract void onSpend(boolean spend, int pointsSurplus);
	}
	
	public abstract interface OnPointsResetListener {
		public abstract void onReset(boolean reset);
	}
	
	/**
	 * Receives the balance, or POINT_ERROR when the query fails or is refused.
	 */
	public abstract interface OnPointsQueryListener {
		public abstract void onQuery(int pointsCumulative);
	}
	
	public abstract interface OnPointsAwardListener {
		public abstract void onAward(boolean award, int pointsSurplus);
	} 
	
	public abstract interface PointsChangeNotify{
        /**
        *
        * @param curPoints 当前积分
        */
        public void onPointBalanceChange(int curPoints);
	}
	
	/**
	 * Removing a notify that was never registered has no effect.
	 */
	public void unRegisterNotify(PointsManager.PointsChangeNotify notify){
		listeners.remove(notify);
	}

}
