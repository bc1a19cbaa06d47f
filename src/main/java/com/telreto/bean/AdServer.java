/*
 * Holds what Notifier and AdService read: trade id, request id and advert. Being Serializable, it
 * travels whole in an Intent extra.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * The "data" of an ad response: trade id, request id, the ad and its display style.
 */
public class AdServer implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String requestId;
	/**
	 * Notifier needs it for every report; AdService ignores an AdServer without one.
	 */
	private Advertisement advert;
	private AdStyle style;

	public String getId() {
		return id;
	}
	public String getRequestId() {
		return requestId;
	}
	public Advertisement getAdvert() {
		return advert;
	}
	public AdStyle getStyle() {
		return style;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setAdvert(Advertisement advert) {
		this.advert = advert;
	}
}
