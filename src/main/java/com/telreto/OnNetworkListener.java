/*
 * A single callback, given the current network name as a plain string.
 */
package com.telreto;

/**
 * HttpActivity.NetworkReceiver and HttpFragment's NetworkReceiver pass "invalid", "wifi", "2g", "3g" or "4g".
 */
public interface OnNetworkListener {
	void OnChange(String netName);
}
