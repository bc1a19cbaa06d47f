package com.zenretro.niubizhuan.view;

/**
 * Blocks for 30 seconds, so it belongs off the UI thread, then sends message 2 to the detail
 * screen's handler unless finished is set. An interrupt drops the message.
 */
class WebDetailLoadTimeoutTask implements Runnable {

	final DetailWebViewClient webClient;

	WebDetailLoadTimeoutTask(DetailWebViewClient webClient) {
		this.webClient = webClient;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(30000);
			if(!webClient.activity.finished){
				webClient.activity.handler.sendEmptyMessage(2);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
