/*
 * Base for ad managers: it posts client and network details for a space id to a server and stores
 * each successful response in the local ad pool. Later, a background task takes a pooled ad of the
 * configured type and passes it to the subclass's displayAd on the main thread. Lifecycle events
 * reach an optional listener through a Handler on the main looper; only the start event is sent
 * from this class. Subclasses supply displayAd, showAd and closeAd.
 */
package com.telreto.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telreto.bean.AdClient;
import com.telreto.bean.AdServer;
import com.telreto.bean.AdStyle;
import com.telreto.bean.DBAdvertisement;
import com.telreto.bean.ResultBean;
import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.telreto.view.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public abstract class AdManager {

	protected Activity ac;
	protected AdvertPool pool;
	protected String spaceId;
	protected HttpUtil http;
	protected AdClient client;

	/**
	 * The close duration is the default close delay for AdConfig; both durations feed
	 * createDefaultStyle.
	 */
	protected static final int DEFAULT_CLOSE_DURATION = 5000;
	protected static final int DEFAULT_REFRESH_DURATION = 30000;
	/** 广告相应前 **/
	public static final int MSG_AD_START = 10;
	/** 广告加载 完毕 **/
	public static final int MSG_AD_LOAD = 11;
	/** 广告可见 **/
	public static final int MSG_AD_VISIBLE = 12;
	/** 广告关闭 **/
	public static final int MSG_AD_CLOSE = 13;

	protected AdStyle adStyle;
	protected AdLifecycleListener lifecycleListener;

	protected boolean isFinish = false;
	
	/** 异步操作处理 **/
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Messages are handled on the main looper, so listener callbacks run on the UI thread even
		// when they are posted from a network callback. Each case does nothing when no listener is
		// set.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AD_START:
				if (lifecycleListener != null)
					lifecycleListener.onStart();
				break;
			case MSG_AD_LOAD:
				if (lifecycleListener != null)
					lifecycleListener.onLoadFinish();
				break;
			case MSG_AD_VISIBLE:
				if (lifecycleListener != null)
					lifecycleListener.onVisible();
				break;
			case MSG_AD_CLOSE:
				if (lifecycleListener != null)
					lifecycleListener.onClose();
				break;

			}
		}
	};
	
	/**
	 * A null or empty space id is rejected before any field is set. initParams is called from the
	 * constructor, so a subclass override runs before the subclass's own field initialisers.
	 */
	public AdManager(Activity ac, String spaceId) {
		if (StringUtils.isEmpty(spaceId)) {
			throw new IllegalArgumentException("spaceId is empty");
		}
		this.ac = ac;
		this.spaceId = spaceId;
		initParams();
	}


	/**
	 * Gets the client descriptor, HTTP helper and ad pool from their factory methods, each with
	 * the activity as context.
	 */
	public void initParams() {
		this.client = AdClient.createInstance(ac);
		this.http = HttpUtil.getInstance(ac);
		this.pool = AdvertPool.open(this.ac);
	}

	/**
	 * 获取广告数据
	 * 
	 */
	public final void obtainAd() {
		// The response is written to the pool rather than returned, so a later ShowAsyncTask is
		// what reads it. A JSONException while building the parameters is only printed, and then
		// no request is sent.
		try {
			JSONObject requestParams = getRequestParams(spaceId);
			http.post(ac, "/17un/?token=BTYFMFV2UTkAOQckAXA=", requestParams, new AjaxCallBack() {

				// Empty bodies and empty data are ignored. On success, the raw data string is
				// stored with its MD5 as the id, so identical payloads get the same id. The type
				// is taken from the parsed advert so that getFromPool can select by type.
				public void handleResult(String result) {

					MyLogger.jLog().d("onSuccess" + result);
					if (!StringUtils.isEmpty(result)) {
						ResultBean resultBean = ResultUtil.getResult(result);
						String dataStr = resultBean.getData();
						if (!StringUtils.isEmpty(dataStr)) {
							AdServer adServer = JsonUtil.jsonToObject(dataStr,
									AdServer.class);

							if (resultBean.isSuccess()) {
								DBAdvertisement dbAdvertisement = new DBAdvertisement();
								dbAdvertisement.setData(resultBean.getData());
								dbAdvertisement.setCreateDate(new Date());
								dbAdvertisement.setId(MD5.getMD5(resultBean
										.getData()));
								dbAdvertisement.setType(adServer.getAdvert()
										.getAdType());
								pool.addToPool(dbAdvertisement);
							}
						}
					}

				}

				@Override
				public void onStart() {
					// Goes through the handler so that onStart reaches the listener on the main
					// thread.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_START));

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Failures are only logged; the listener receives no event for them.
					MyLogger.jLog().d(
							"errorNo = " + errorNo + "  errorMessage = "
									+ strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					// The cast assumes the callback delivers the response body as a String.
					handleResult((String) t);
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Changes the shared client on each call: it sets the space id, a freshly generated id and the
	 * current network state. The client is then serialized to JSON and re-parsed into a JSONObject
	 * for the post body.
	 */
	protected JSONObject getRequestParams(String spaceId)
			throws JSONException {
		client.setSpaceId(spaceId);
		client.setId(AdClient.autoGenerateId());
		client.getNetInfo().setState(HttpUtil.getNetWorkState(ac));
		String json = JsonUtil.ObjectToJson(client);
		JSONObject requestParams = new JSONObject(json);
		MyLogger.jLog().d("requestParams = " + json);
		return requestParams;
	}

	/**
	 * 展示广告
	 * 
	 */
	abstract void  displayAd(AdServer adServer,AdConfig config);


	/**
	 * 关闭广告
	 * 
	 */
	public abstract void closeAd();

	/**
	 * 显示广告
	 * 
	 */
	public abstract void showAd();


	/**
	 * Empty hooks that subclasses may override.
	 */
	public void stop() {
	}

	public void reStart(){
	}
	
	public void closeResource() {
	}
	
	
	/**
	 * Builds a style from fixed gray and black colors plus the class's default close and refresh
	 * durations.
	 */
	public AdStyle createDefaultStyle(){
		return new AdStyle(Color.GRAY, false, DEFAULT_CLOSE_DURATION, 0, DEFAULT_REFRESH_DURATION,
				Color.BLACK, true, 0);
	}

	/**
	 * The handler reads this field at dispatch time, so replacing or clearing it affects messages
	 * handled afterwards.
	 */
	public void setOnLifecycleListener(AdLifecycleListener lifecycleListener) {
		this.lifecycleListener = lifecycleListener;
	}
	
	
	public static void setIsDownloadTipsDisplayOnNotification(boolean isDisplayOnNotification){
	}
	
	public static void setIsInstallationSuccessTipsDisplayOnNotification(boolean isDisplayOnNotification){
	}

	/**
	 * 广告展示配置信息
	 * 
	 */
	public static class AdConfig {
	
		/**
		 * Defaults: no auto close, close button shown, close delay of DEFAULT_CLOSE_DURATION,
		 * animation on. adType stays null unless a constructor or setter sets it.
		 */
		boolean autoClose = false;
		boolean isShowCloseBtn = true;
		int autoCloseTime = DEFAULT_CLOSE_DURATION;
		boolean anim = true;
		AdView.AdType adType;

		public AdConfig(){
			super();
		}
	
		public boolean isAnim() {
			return anim;
		}

		public void setAnim(boolean anim) {
			this.anim = anim;
		}
	
	
		/**
		 * Only the type is set; every other field keeps its default.
		 */
		public AdConfig(AdView.AdType adType) {
			this.adType = adType;
		}
	
		public AdConfig(AdView.AdType adType, boolean anim) {
			this.adType = adType;
			this.anim = anim;
		}

		public AdConfig(boolean autoClose, boolean isShowCloseBtn,
				int autoCloseTime, boolean anim, AdView.AdType adType) {
			super();
			this.autoClose = autoClose;
			this.isShowCloseBtn = isShowCloseBtn;
			this.autoCloseTime = autoCloseTime;
			this.anim = anim;
			this.adType = adType;
		}
	
		public boolean isAutoClose() {
			return autoClose;
		}

		public void setAutoClose(boolean autoClose) {
			this.autoClose = autoClose;
		}

		public boolean isShowCloseBtn() {
			return isShowCloseBtn;
		}

		public void setShowCloseBtn(boolean isShowCloseBtn) {
			this.isShowCloseBtn = isShowCloseBtn;
		}

		public int getAutoCloseTime() {
			return autoCloseTime;
		}

		public void setAutoCloseTime(int autoCloseTime) {
			this.autoCloseTime = autoCloseTime;
		}

		public AdView.AdType getAdType() {
			return adType;
		}

		public void setAdType(AdView.AdType adType) {
			this.adType = adType;
		}

	}

	/**
	 * 后台查找 对应模板类型并显示 的异步任务
	 * 
	 */
	public static class ShowAsyncTask extends AsyncTask<String, String, AdServer>{
		/**
		 * The config's ad type selects which pooled record doInBackground loads.
		 */
		AdConfig config;
		AdView adView;
		final AdManager manager;

		public ShowAsyncTask(AdManager manager, AdConfig config) {
			super();
			this.manager = manager;
			this.config = config;

		}

		public ShowAsyncTask(AdManager manager,AdConfig config, AdView adView) {
			super();
			this.manager = manager;
			this.config = config;
			this.adView = adView;

		}

		@Override
		protected AdServer doInBackground(String... spaceId) {
			AdServer adServer = null;
			DBAdvertisement advert = manager.pool.getFromPool(config.getAdType());
			if (advert != null) {
				String data = advert.getData();
				if (!StringUtils.isEmpty(data)) {
					adServer = JsonUtil.jsonToObject(data, AdServer.class);
					adServer.getAdvert().setCacheFilePath(advert.getImagePath());
				}
			}
			return adServer;

		}

		@Override
		protected void onPostExecute(AdServer adServer) {
			if (adServer != null)
				manager.displayAd(adServer, config);

		}
	}

	/** 定义各个广告生命周期的监听 **/
	public interface AdLifecycleListener {
		void onStart();
		void onLoadFinish();
		void onVisible();
		void onClose();
	}
}
