/*
 * Serializable record of an app's source, made of two source strings and the time it was
 * downloaded; it only stores and returns the three values.
 */
package com.telreto.bean;

import java.io.Serializable;
import java.util.Date;

public class ChannelMark implements Serializable {
	private String Adsense;
	private String AdWords;
	private Date DownloadTime;
	
	public String getAdsense() {
		return Adsense;
	}
	public String getAdWords() {
		return AdWords;
	}
	public Date getDownloadTime() {
		return DownloadTime;
	}
	public void setAdsense(String adsense) {
		Adsense = adsense;
	}
	public void setAdWords(String adWords) {
		AdWords = adWords;
	}
	public void setDownloadTime(Date downloadTime) {
		DownloadTime = downloadTime;
	}
}
