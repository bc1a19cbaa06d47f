package com.telreto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.telreto.bean.AdServer;
import com.telreto.notify.Notifier;
import com.telreto.util.AdManager;
import com.telreto.util.AdManager.AdConfig;
import com.telreto.util.AnimCreator;
import com.telreto.view.AdView;
import com.telreto.view.AdView.AdListener;

/**
 * 广告弹出层
 */
public class AdDialog extends Dialog implements AdListener {

	private static final String TAG = AdDialog.class.getName();

	private AdServer adServer;
	private AdConfig config;

	private Context context;
	private AdView adView;
	private Handler mHandler;

	private Notifier notifier;

	/**
	 * Dismisses first, then sends MSG_AD_CLOSE to the handler if one was set. Both the animated and the
	 * plain close paths end here.
	 */
	public void close() {
		this.dismiss();
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(AdManager.MSG_AD_CLOSE));
		}
	}

	/**
	 * The translucent no-title theme shows the ad view over the caller's window.
	 */
	public AdDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notifier exists only when a server was set, and onClickAd and onDisplayAd use it.
		// setAdServer and setConfig must be called before the dialog is shown, because this method
		// reads both.
		if (adServer != null) {
			notifier = new Notifier(context, adServer);
		}
		// The view is built only once, so onCreate running again reuses the same AdView and its
		// listener.
		if (adView == null) {
			adView = new AdView(getContext());
			adView.setOnAdListener(this);
			adView.setAdvertisement(adServer.getAdvert());
			adView.setAdConfig(config);
			adView.initView(config.getAdType());
			if (config.isAnim()) {
				adView.startAnimation(AnimCreator.getStartAnim());
			}
		}
		setContentView(adView);
	}

	public void setAdServer(AdServer adserver) {
		this.adServer = adserver;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setConfig(AdConfig config) {
		this.config = config;
	}

	@Override
	public void onClickAd() {
		Log.d(TAG, "onClickAd");
		notifier.clickNotify();
		notifier.startAdService();
		this.dismiss();
	}

	@Override
	public void onClosedAd(View view) {
		Log.d(TAG, "onClosedAd");
		// With animation on, the close waits for the animation to end, so MSG_AD_CLOSE is sent only
		// after the view has animated out.
		if (config.isAnim()) {
			view.startAnimation(AnimCreator.getCloseAnim(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					close();
				}
			}));
		} else {
			close();
		}
	}

	@Override
	public void onDisplayAd() {
		Log.d(TAG, "onDisplayAd");
		// MSG_AD_VISIBLE is sent only after the exposure notice has been issued.
		notifier.exposeNotify();
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(AdManager.MSG_AD_VISIBLE));
		}
	}

}
