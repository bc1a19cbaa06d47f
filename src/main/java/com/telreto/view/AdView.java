/*
 * Builds and runs one ad on screen. A caller sets the advertisement, config and listener, then
 * calls initView. initView builds a content layout of image or text plus an optional close button,
 * places it by ad type, posts the display callback and schedules the auto close. closeAd, reached
 * from the button or the timer, only reports to the listener. dismissAd hides the view, and close
 * also drops the children and recycles the bitmap.
 */
package com.telreto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreto.bean.Advertisement;
import com.telreto.constant.Resource;
import com.telreto.util.AdManager.AdConfig;

/**
 * Shows one ad: its cached image (or its title when there is none), a close button when the
 * config asks for one, and an automatic close after autoCloseTime when autoClose is set.
 */
public class AdView extends RelativeLayout {

	public enum AdType {
		TYPE_BANNER, TYPE_POP, TYPE_FULL_SCREEN
	}

	public interface AdListener {
		void onDisplayAd();

		void onClosedAd(View adContentLayout);

		void onClickAd();
	}

	private AdListener adListener;
	private Advertisement advertisement;
	private AdConfig adConfig;
	private RelativeLayout contentLayout;
	/**
	 * Decoded from the cache file in initView and kept here so that close can recycle it.
	 */
	private Bitmap bitmap;

	/**
	 * A single shared Runnable, so removeCallbacks can cancel exactly the pending auto close.
	 */
	private final Runnable autoClose = new Runnable() {
		@Override
		public void run() {
			closeAd();
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdvertisement(Advertisement advertisement) {
		this.advertisement = advertisement;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	private int dipToPx(int dip) {
		// Rounds dp times screen density; 10 dp at density 1.5 gives 15 px.
		return Math.round(dip * getResources().getDisplayMetrics().density);
	}

	private void closeAd() {
		// Cancels any pending timer, so a manual close is not followed by a second onClosedAd from
		// the timer.
		removeCallbacks(autoClose);
		if (adListener != null)
			adListener.onClosedAd(contentLayout);
	}

	/**
	 * A banner fills the width; a pop or full-screen ad is centred. onDisplayAd runs once the view
	 * is attached.
	 */
	public void initView(AdType type) {
		// Drops a timer left by an earlier initView so that it cannot close this ad.
		removeCallbacks(autoClose);
		contentLayout = new RelativeLayout(getContext());
		// On a first call, a missing path or a failed decode leaves bitmap null, which selects the
		// text fallback below.
		if (advertisement.getCacheFilePath() != null)
			bitmap = BitmapFactory.decodeFile(advertisement.getCacheFilePath());
		View adContent;
		if (bitmap != null) {
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(bitmap);
			adContent = image;
		} else {
			TextView text = new TextView(getContext());
			text.setText(advertisement.getTitle());
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(Color.WHITE);
			text.setPadding(dipToPx(10), dipToPx(10), dipToPx(10), dipToPx(10));
			adContent = text;
		}
		adContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null)
					adListener.onClickAd();
			}
		});
		contentLayout.addView(adContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (adConfig.isShowCloseBtn()) {
			ImageView closeView = new ImageView(getContext());
			StateListDrawable closeDrawable = new StateListDrawable();
			// The pressed state is added first because a StateListDrawable picks the first
			// matching state set, and the empty set matches every state.
			closeDrawable.addState(new int[] { android.R.attr.state_pressed },
					new BitmapDrawable(getResources(), Resource.getBitmapFromRes(Resource.IMG_CLOSE_PRESSED_PATH)));
			closeDrawable.addState(new int[] {},
					new BitmapDrawable(getResources(), Resource.getBitmapFromRes(Resource.IMG_CLOSE_NORMAL_PATH)));
			closeView.setImageDrawable(closeDrawable);
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeAd();
				}
			});
			// A 24 dp square pinned to the top right corner, drawn over the content.
			LayoutParams closeParams = new LayoutParams(dipToPx(24), dipToPx(24));
			closeParams.addRule(ALIGN_PARENT_TOP);
			closeParams.addRule(ALIGN_PARENT_RIGHT);
			contentLayout.addView(closeView, closeParams);
		}
		LayoutParams params;
		if (type == AdType.TYPE_BANNER) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			// Pop and full-screen ads take four fifths of the screen width; a 1080 px wide screen
			// gives 864 px.
			params = new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
		}
		addView(contentLayout, params);
		// post queues the call on the UI thread, so the listener runs after initView has returned.
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onDisplayAd();
			}
		});
		if (adConfig.isAutoClose())
			postDelayed(autoClose, adConfig.getAutoCloseTime());
	}

	public void dismissAd() {
		// Only cancels the timer and hides the view; the children and the bitmap stay until close.
		removeCallbacks(autoClose);
		setVisibility(View.GONE);
	}

	public void close() {
		dismissAd();
		removeAllViews();
		if (bitmap != null) {
			// recycle frees the pixel memory, and nulling the field keeps a second close from
			// recycling it again.
			bitmap.recycle();
			bitmap = null;
		}
	}
}
