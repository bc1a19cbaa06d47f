// Stand-in for the Datouniao offer-wall SDK's AppConnect (not rebuilt): the wall shows nothing.
package com.datouniao.AdPublisher;

public class AppConnect {
	public static AppConnect getInstance(AppConfig config) {
		return new AppConnect();
	}

	public void ShowAdsOffers() {
	}

	public void close() {
	}
}
