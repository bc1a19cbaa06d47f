package com.telreto.util;

import android.os.AsyncTask;

import com.telreto.bean.AdServer;
import com.telreto.bean.DBAdvertisement;
import com.telreto.view.AdView;

/**
 * 后台查找 对应模板类型并显示 的异步任务
 * 
 */
public class AdManager$ShowAsyncTask extends AsyncTask<String, String, AdServer>{
	AdManager$AdConfig config;
	AdView adView;
	final AdManager manager;

	public AdManager$ShowAsyncTask(AdManager manager, AdManager$AdConfig config) {
		super();
		this.manager = manager;
		this.config = config;

	}

	public AdManager$ShowAsyncTask(AdManager manager,AdManager$AdConfig config, AdView adView) {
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
