/*
 * One poll tick: sends an explicit broadcast to PackageReceiver, then schedules itself again one
 * second later on the service's handler. The 1000 ms delay is what lets the receiver add 1000 to
 * elapsedMillis on each tick. Only the service's stopPolling ends the loop.
 */
package com.zenretro.niubizhuan.service;

import android.content.Intent;

import com.zenretro.niubizhuan.receiver.PackageReceiver;

class PollRunnable
	implements Runnable
{
	final PackageService service;

	PollRunnable(PackageService service)
	{
		super();
		this.service = service;
	}

	public void run()
	{
		Intent intent = new Intent(service, PackageReceiver.class);
		service.sendBroadcast(intent);					
		service.handler.postDelayed(this, 1000L);
	}
}
