package com.telreto.fragment;

/**
 * HttpFragment's NetworkReceiver passes "invalid", "wifi", "2g", "3g" or "4g".
 */
public interface HttpFragment$OnNetworkListener {
	void OnChange(String netName);
}
