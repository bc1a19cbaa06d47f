/*
 * Holds one process-wide instance that sets up a group of offer-wall SDKs and shows whichever wall
 * a string key selects. Each SDK gets the same generated user id. loadedPlatforms records which
 * SDKs were set up, so repeat init calls skip them, and releaseSdks uses it to close the SDKs that
 * need closing before clearing it. Each method catches every exception and shows one generic
 * toast, so one failing SDK skips the SDKs after it in that method.
 */
package com.zenretro.niubizhuan.utils;

import android.app.Activity;
import android.content.Context;

import cn.gm.tasklist.OpenIntegralWall;
import cn.yeeguo.Yeeguo;

import com.telreto.util.PointsManager;
import com.cy.cy.os.OffersManager;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.zenretro.niubizhuan.cache.CacheStore;
import com.niubizhua.DevInit;
import com.qidian.intwal.QDOpenWall;
import com.winad.android.offers.AdManager;
import com.zy.phone.SDKInit;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.midi.wall.sdk.AdWall;

public class OfferWallManager {
	private static OfferWallManager instance;
	private List<String> loadedPlatforms;
	private String userId;

	Context context;

	private OfferWallManager(Context context) {
		this.context = context;
		this.loadedPlatforms = new LinkedList<String>();

		Random random = new Random();
		// nextInt(899999999) gives 0 to 899999998, so the postfix is always nine digits, from
		// 100000000 to 999999998. With uid 42 and a draw of 5, the id is 42100000005MT. A new id
		// is made each time the process creates the instance.
		String postfix=String.valueOf(random.nextInt(899999999)+100000000);
		this.userId = CacheStore.getStore(context).get(
				"uid")
				+postfix+ 
				"MT";

	}

	/**
	 * The context from the first call is kept for the life of the process, and later calls get the
	 * same object whatever they pass. Several SDK calls cast it to Activity, so unless that first
	 * context is an Activity they end in the generic toast.
	 */
	public synchronized static OfferWallManager getInstance(Context context) {
		if (instance == null) {
			instance = new OfferWallManager(context);

		}
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	private AppConnect appConnect;

	/**
	 * Each key is checked in turn with no else, and an unknown key does nothing. A null sdkMark
	 * throws, and the catch turns that into the error toast.
	 */
	public void showOffersWall(String sdkMark) {
		try {
			if (sdkMark.equals("youmi")) {
				OffersManager.getInstance(context).showOffersWall();
			}
			if (sdkMark.equals("midi")) {
				AdWall.showAppOffers(null);
			}
			if (sdkMark.equals("yinggao")) {
				AdManager.showAdOffers(context);
			}
			if (sdkMark.equals("yeguo")) {
				Yeeguo.showOffers(context, null);
			}
			if (sdkMark.equals("guomeng")) {
				OpenIntegralWall.getInstance().show(getUserId());
			}

			if (sdkMark.equals("dianle")) {
				DevInit.showOffers(context);
			}
			if (sdkMark.equals("youmeng")) {
				PointsManager.getInsance((Activity) context,
						"YOUR_YOUMENG_KEY", getUserId())
						.showPointsWall();
			}
			if (sdkMark.equals("qidian")) {
				QDOpenWall.getInstance().show(getUserId());
			}
			// This SDK is configured and registered at show time rather than in an init method,
			// and its connection is kept so releaseSdks can close it.
			if (sdkMark.equals("datouniao")) {
				AppConfig config = new AppConfig();
				config.setAppID("YOUR_DATOUNIAO_APP_ID");
				config.setSecretKey("YOUR_DATOUNIAO_SECRET_KEY");
				config.setCtx(context);
				config.setReceiveNotifier(null);
				config.setClientUserID(getUserId());
				appConnect = AppConnect.getInstance(config);
				if (!loadedPlatforms.contains("datouniao"))
					loadedPlatforms.add("datouniao");
				appConnect.ShowAdsOffers();
			}
			if (sdkMark.equals("zhongyi")) {
				SDKInit.initAdList(context);
			}
		} catch (Exception e) {
			ToastUtils.show(
					context,
					"加载错误，请退出重新进入应用");
		}

	}

	public void initAdSdks() {
		try {
			if (!loadedPlatforms.contains("dianle")) {
				DevInit.initGoogleContext((Activity) context,
						"YOUR_DIANLE_APP_KEY");
				DevInit.setCurrentUserID(context, getUserId());
				loadedPlatforms.add("dianle");
			}
			if (!loadedPlatforms.contains("youmi")) {
				com.cy.cy.AdManager.getInstance(context).init(
								"YOUR_YOUMI_APP_ID",
								"YOUR_YOUMI_APP_SECRET", false);
				OffersManager.getInstance(context).onAppLaunch();
				OffersManager.getInstance(context).setCustomUserId(
						getUserId());
				OffersManager.getInstance(context)
						.setUsingServerCallBack(true);
				loadedPlatforms.add("youmi");
				loadedPlatforms.add("youmi");
			}
			if (!loadedPlatforms.contains("yinggao")) {
				AdManager.setAPPID(context, "YOUR_YINGGAO_APP_ID");
				AdManager.setUserID(context, getUserId());
				loadedPlatforms.add("yinggao");
			}
		} catch (Exception e) {
			ToastUtils.show(
					context,
					"加载错误，请退出重新进入应用");
		}
	}

	public void initExtraAdSdks() {
		try {
			if (!loadedPlatforms.contains("yeguo")) {
				Yeeguo.initYeeguo(context,
						"YOUR_YEEGUO_APP_KEY",
						getUserId());

				loadedPlatforms.add("yeguo");
			}
			if (!loadedPlatforms.contains("midi")) {
				AdWall.init(context, "YOUR_MIDI_APP_ID",
						"YOUR_MIDI_APP_SECRET");
				AdWall.setUserParam(getUserId());

				loadedPlatforms.add("midi");
			}
			if (!loadedPlatforms.contains("qidian")) {
				QDOpenWall.setAppId(context, "YOUR_QIDIAN_APP_ID");
				QDOpenWall.initServiceType((Activity) context);
				loadedPlatforms.add("qidian");
			}
		} catch (Exception e) {
			ToastUtils.show(
					context,
					"加载错误，请退出重新进入应用");
		}
	}

	public void initRemainingSdks() {
		try {
			if (!loadedPlatforms.contains("guomeng")) {
				OpenIntegralWall.initAndSetCallBack((Activity) context,
						new ScoreCallbackAdapter(this));
				loadedPlatforms.add("guomeng");
			}

			if (!loadedPlatforms.contains("zhongyi")) {
				com.zy.phone.SDKInit.initAd(context,
						"YOUR_ZHONGYI_APP_KEY", getUserId());
				loadedPlatforms.add("zhongyi");
			}
		} catch (Exception e) {
			ToastUtils.show(
					context,
					"加载错误，请退出重新进入应用");
		}
	}

	public void releaseSdks() {
		try {
			if (loadedPlatforms.contains("datouniao")) {
				if (appConnect != null)
					appConnect.close();
			}
			if (loadedPlatforms.contains("youmi")) {
				OffersManager.getInstance(context).onAppExit();
			}
			// Clearing the list lets a later init call set every SDK up again.
			loadedPlatforms.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
