/*
 * When run, sends a what-1 message to StartActivity's handler, the case StartResultHandler uses to
 * leave the start screen.
 */
package com.zenretro.niubizhuan.view;

class StartDelayRunnable implements Runnable {
	final StartActivity startActivity;

	StartDelayRunnable(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public void run() {
		startActivity.handler.sendEmptyMessage(1);
	}
}
