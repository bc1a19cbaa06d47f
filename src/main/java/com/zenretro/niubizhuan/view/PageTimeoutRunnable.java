/*
 * Timeout watchdog that GuanZhuWebViewClient.onPageStarted starts on its own thread for each load.
 * It reads activity.loaded, which onPageFinished sets to true.
 */
package com.zenretro.niubizhuan.view;

class PageTimeoutRunnable implements Runnable {

	final GuanZhuWebViewClient owner;

	PageTimeoutRunnable(GuanZhuWebViewClient owner) {
		this.owner = owner;
	}

	// shows the error view when the page has not finished loading after 30 seconds
	public void run() {
		try {
			Thread.sleep(30000);
			if(!owner.activity.loaded) {
				owner.activity.handler.sendEmptyMessage(2);
			}
		} catch(InterruptedException ex) {
			ex.printStackTrace();
		}
	}

}
