/*
 * Closes a WebDetailActivity when its close view is clicked, and returns RESULT_OK through
 * setResultFinish only when the activity has isReturnEnabled set.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

/**
 * 关闭的点击事件
 * 
 *
 */
class DetailCloseClickListener implements View.OnClickListener {
	
	final WebDetailActivity activity;
	
	DetailCloseClickListener(WebDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.isReturnEnabled){
			activity.setResultFinish(Activity.RESULT_OK);
		}else{
			activity.finish();
		}
	}

}
