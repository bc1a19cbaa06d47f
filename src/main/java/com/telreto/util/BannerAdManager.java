/*
 * Shows banner ads in one AdView and refreshes them on a timer. displayAd wires the view's
 * display, close and click callbacks to a Notifier and the handler, fills the view, and starts the
 * refresh timer; each tick, when not paused, fetches and shows a new ad. reStart and stop toggle
 * paused, and closing the ad, by the user or through closeAd, cancels the timer.
 */
package com.telreto.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.telreto.bean.AdServer;
import com.telreto.notify.Notifier;
import com.telreto.view.AdView;
import com.telreto.view.AdView.AdListener;
import com.telreto.view.AdView.AdType;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAdManager extends AdManager {
	public static final String TAG = BannerAdManager.class.getName();
	protected AdView adView;
	protected Timer refreshTimer;

	/**
	 * Whether the auto refresh is paused
	 */
	boolean paused = true;

	public BannerAdManager(AdView adView, Activity activity, String spaceId) {
		super(activity, spaceId);
		this.adView = adView;
	}

	/**
	 * Create Timer
	 */
	private void scheduleRefresh(AdServer server) {
		// Uses the server's style, or a default when it has none; the first tick comes after one
		// auto-refresh period, then one every period, on the Timer's own thread.
		refreshTimer = new Timer();
		if (server.getStyle() == null) {
			adStyle = createDefaultStyle();
		} else
			adStyle = server.getStyle();

		// 负责定时刷新广告服务
		refreshTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// While paused the timer keeps firing but does nothing; paused starts true, so
				// nothing refreshes until reStart.
				if (!paused) {
					// Download Ad
					obtainAd();
					showAd();
				}
			}
		}, adStyle.getAutoRefreshDuration(), adStyle.getAutoRefreshDuration());
	}

	/**
	 * Rebuilds the view for each ad; the refresh timer is created only when absent, so displays
	 * caused by its own ticks do not start extra timers.
	 */
	@Override
	void displayAd(AdServer server, AdConfig adConfig) {

		// Bind Notifier to AdView
		final Notifier notifier = new Notifier(ac, server);

		// Bind open closed of Callback to AdView
		adView.setOnAdListener(new AdListener() {
			@Override
			public void onDisplayAd() {
				notifier.exposeNotify();
				// display status message
				mHandler.sendMessage(mHandler
						.obtainMessage(MSG_AD_VISIBLE));
			}

			@Override
			public void onClosedAd(View adContentLayout) {

				// Run closed animation
				final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				// Fades from fully opaque to transparent over 500 ms, and only then is the view
				// dismissed.
				fadeOut.setDuration(500);
				fadeOut.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						adView.dismissAd();
						// dismiss status message
						mHandler.sendMessage(mHandler
								.obtainMessage(MSG_AD_CLOSE));
					}
				});
				adView.startAnimation(fadeOut);
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null; // should not be auto refresh if close
											// the ad
				}
			}

			@Override
			public void onClickAd() {
				Log.d(TAG, "onClickAd");
				notifier.clickNotify();
				notifier.startAdService();
			}
		});

		// Init AdView
		adView.setAdvertisement(server.getAdvert());
		adView.setAdConfig(adConfig);

		// Clear the view, then init it.
		adView.setVisibility(View.VISIBLE);
		adView.removeAllViews();
		adView.initView(adConfig.getAdType());

		// Start Timer
		if (refreshTimer == null)
			scheduleRefresh(server);

	}

	@Override
	public void closeAd() {
		// Cancelling first stops any tick that would show another ad after this one is dismissed.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (adView != null) {
			adView.dismissAd();
		}
	}

	@Override
	public void closeResource() {
		if (adView != null) {
			adView.close();
		}
	}

	@Override
	public void reStart() {
		paused = false;
	}

	@Override
	public void showAd() {
		// Each call starts a new task with a banner config for this manager's view.
		new ShowAsyncTask(this, new AdConfig(AdType.TYPE_BANNER), adView)
				.execute("");
	}

	@Override
	public void stop() {
		paused = true;
	}
	
}
