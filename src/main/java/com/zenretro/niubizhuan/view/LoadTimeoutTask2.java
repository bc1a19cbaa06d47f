package com.zenretro.niubizhuan.view;

class LoadTimeoutTask2 implements Runnable {

	final DetailWebViewClient webClient;

	LoadTimeoutTask2(DetailWebViewClient webClient) {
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
