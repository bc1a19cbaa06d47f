/*
 * Each report builds a NotifyParam from the AdServer's trade id, request id and advert id. It
 * passes that to PointNotifier with the matching monitor URL from the advert. The AdServer must
 * carry an advert for every call, and an empty monitor URL sends nothing.
 */
package com.telreto.notify;

import android.content.Context;
import android.content.Intent;

import com.telreto.bean.AdServer;
import com.telreto.bean.NotifyParam;
import com.telreto.service.AdService;

/**
 * Reports what happens to one shown ad (exposure, click) and starts its download.
 */
public class Notifier {

	private final Context context;
	private final AdServer adServer;

	public Notifier(Context context, AdServer adServer) {
		this.context = context;
		this.adServer = adServer;
	}

	public void exposeNotify() {
		notifyServer(adServer.getAdvert().getMonitorExposeURL());
	}

	public void clickNotify() {
		notifyServer(adServer.getAdvert().getMonitorClickURL());
	}

	/**
	 * Type 1 hands the ad to AdService, which downloads and installs advert.fileURL.
	 */
	public void startAdService() {
		Intent intent = new Intent(context, AdService.class);
		// AdServer is Serializable, so it goes whole as an extra that AdService reads back under
		// the same key.
		intent.putExtra("adServer", adServer);
		intent.putExtra("type", 1);
		context.startService(intent);
	}

	private void notifyServer(String url) {
		NotifyParam np = new NotifyParam(context, adServer.getId());
		np.setRequestId(adServer.getRequestId());
		np.setAdId(adServer.getAdvert().getId());
		new PointNotifier(context, np).notifyServer(url);
	}
}
