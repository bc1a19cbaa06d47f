/*
 * Broadcast receiver tied to MainActivity. On each broadcast it checks whether Wi-Fi or mobile
 * data is in the CONNECTED state and passes that flag to startBackgroundTasks.
 */
package com.zenretro.niubizhuan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

class NetworkChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NetworkChangeReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Any exception in this block is swallowed, including one from a missing Wi-Fi info
    	// object, and startBackgroundTasks is then skipped for that broadcast.
    	try {
    		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    		boolean hasNetwork = (State.CONNECTED == wifiState);
    		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		// Mobile can only turn the flag on, which makes it Wi-Fi OR mobile: Wi-Fi down with
    		// mobile up gives true, and both down gives false.
    		hasNetwork = (mobileInfo != null && State.CONNECTED == mobileInfo.getState()) ? true : hasNetwork;
    		this.activity.startBackgroundTasks(hasNetwork);
		} catch (Exception e) {
		}
	}
}
