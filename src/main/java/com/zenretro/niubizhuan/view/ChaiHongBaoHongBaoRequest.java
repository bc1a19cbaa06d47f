/*
 * Sends the "hongbao" request as soon as it is constructed and handles the reply on
 * ChaiHongBaoActivity. A first result of "1" opens HongBaoActivity, clears AppState.hongBaoOpened
 * and finishes the caller with RESULT_OK. Any other body, an empty or null result, or an exception
 * shows the same busy-network toast.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;

import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;

class ChaiHongBaoHongBaoRequest extends HttpTask {
	final ChaiHongBaoActivity chaiHongBaoActivity;

	public ChaiHongBaoHongBaoRequest(ChaiHongBaoActivity chaiHongBaoActivity) {
		this.chaiHongBaoActivity = chaiHongBaoActivity;
		request(chaiHongBaoActivity.mContext, RequestParams.build(
			chaiHongBaoActivity.mContext, "hongbao"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if ((result != null) && (result.length > 0)) {
			try {
				if (result[0].equals("1")) {
					chaiHongBaoActivity.startActivity(HongBaoActivity.class);
					AppState.hongBaoOpened = false;
					chaiHongBaoActivity.setResultFinish(Activity.RESULT_OK);
				} else {
					chaiHongBaoActivity.showToast("网络繁忙，请稍候重试");
				}
			} catch (Exception e) {
				chaiHongBaoActivity.showToast("网络繁忙，请稍候重试");
			}
		} else {
			chaiHongBaoActivity.showToast("网络繁忙，请稍候重试");
		}
	}
}
