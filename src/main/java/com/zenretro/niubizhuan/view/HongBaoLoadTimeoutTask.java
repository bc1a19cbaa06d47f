/*
 * Blocks its thread for the whole wait, so it must not run on the main thread. Afterwards it reads
 * the activity's loaded flag through the web view client.
 */
package com.zenretro.niubizhuan.view;

// Reports a load failure if the page has not finished loading after 30 seconds.
class HongBaoLoadTimeoutTask implements Runnable {

	final HongBaoWebViewClient webViewClient;

	HongBaoLoadTimeoutTask(HongBaoWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void run() {
		try {

			Thread.sleep(1000 * 30);

			if (!webViewClient.activity.loaded) {
				webViewClient.activity.handler.sendEmptyMessage(2);
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait early and skips the check, so no message is sent.
			e.printStackTrace();
		}
	}
}
