package com.zenretro.niubizhuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.wall.WallPrefs;

/**
 * A started, unbound service that drives the offer-step timer. Each start clears any tracked step
 * and begins a loop that sends a broadcast to PackageReceiver about once per second. Destroying
 * the service clears the step again and stops the loop.
 */
public class PackageService extends Service {

	private Runnable pollTask;

	Handler handler;
	
	/**
	 * Builds a new Handler and poller on each start, dropping the previous poll.
	 */
	private void initPoller()
	{
		// Removes the pending poll of any previous start, so only one loop keeps running.
		if (handler != null) stopPolling();
		// The handler is bound to the thread running onStartCommand, so polls run on that thread.
		handler = new Handler();
		pollTask = new PollRunnable(PackageService.this);
	}

	private void startPolling()
	{
		handler.post(pollTask);
	}

	private void stopPolling()
	{
		handler.removeCallbacks(pollTask);
	}
	
	private void resetPrefs()
	{
		WallPrefs prefs = WallPrefs.getInstance(this);
		AppState.elapsedMillis = 0;
		AppState.openMessage = "";
		AppState.completeMessage = "";
		AppState.completing = false;
		AppState.warned = false;		
		prefs.putString("packname", "");
		prefs.putString("aid", "");
		prefs.putString("stepid", "");
		prefs.putString("stepname", "");
		prefs.putLong("steptime", 0L);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		// Clears the tracked step so nothing stays half counted after the service stops.
		resetPrefs();
		stopPolling();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// A new start always drops any step that was being tracked.
		resetPrefs();
		try {
			initPoller();
			startPolling();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }		
		return super.onStartCommand(intent, flags, startId);
	}
}
