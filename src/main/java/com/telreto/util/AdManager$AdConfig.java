package com.telreto.util;

import com.telreto.view.AdView;

/**
 * 广告展示配置信息
 * 
 */
public class AdManager$AdConfig {
	
	/**
	 * The defaults are no auto close, close button shown, a 5000 ms auto-close time and animation
	 * on. adType stays null unless a constructor or setter sets it.
	 */
	boolean autoClose = false;
	boolean isShowCloseBtn = true;
	int autoCloseTime = 5000;
	boolean anim = true;
	AdView.AdType adType;

	public AdManager$AdConfig(){
		super();
	}
	
	public boolean isAnim() {
		return anim;
	}

	public void setAnim(boolean anim) {
		this.anim = anim;
	}
	
	
	/**
	 * This keeps the other defaults; only the five-argument constructor sets autoClose,
	 * isShowCloseBtn and autoCloseTime.
	 */
	public AdManager$AdConfig(AdView.AdType adType) {
		this.adType = adType;
	}
	
	public AdManager$AdConfig(AdView.AdType adType, boolean anim) {
		this.adType = adType;
		this.anim = anim;
	}

	public AdManager$AdConfig(boolean autoClose, boolean isShowCloseBtn,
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
