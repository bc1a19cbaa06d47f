/*
 * MainActivity's handler. On message 1, which UserInfoTask posts after storing a fresh user map,
 * it ends first-run mode and starts the OfferWallManager SDKs. It then fills the main screen from
 * the user map: jifenbao, block_remark, head image, yaoqing_count and leiji_jifenbao.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.OfferWallManager;

import java.util.HashMap;

class MainMessageHandler extends Handler {

	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:

			try {

				// Cleared first, so MainActivity's click listeners stop calling openWxLogin even
				// if a later step throws.
				activity.firstRun = false;

				OfferWallManager.getInstance(activity.mContext).initAdSdks();

				HashMap<String, Object> userData = activity.getUserMap();

				// A balance of "0" is shown as is. Any other value goes through highlightText as
				// HTML from the index after the decimal point, which is 0 when there is no point.
				String jifenbao = userData.containsKey("jifenbao") ? String.valueOf(userData.get("jifenbao")) : "0";

				((TextView) activity.findViewById(R.id.my_jifen)).setText(jifenbao.equals("0") ? "0" : Html
						.fromHtml(BitmapUtils.highlightText(jifenbao, jifenbao.indexOf('.') + 1, 3, 2)));

				String remark = userData.containsKey("block_remark") ? String.valueOf(userData.get("block_remark"))
						: "";

				// String.valueOf turns a null value into "null", so that string is treated like a
				// missing or empty remark.
				if (remark == null || remark.equals("") || remark.equals("null")) {
					activity.setGone(R.id.blockRemarkLayout);
				} else {
					((TextView) activity.findViewById(R.id.blockRemark)).setText(remark);
					activity.setVisibility(R.id.blockRemarkLayout);
				}

				ImageView userHead = (ImageView) activity.findViewById(R.id.userHeadImg);
				activity.setUserHeadImg(userHead);

				String yaoqingCount = userData.containsKey("yaoqing_count") ? String.valueOf(userData.get("yaoqing_count"))
						: "0";
				// Only the part before the first "|" is shown. For example, "5|2" shows 5, while
				// "|2" shows 0.
				String[] yaoqingCountParts = yaoqingCount.split("\\|");

				if (yaoqingCountParts.length > 0) {
					((TextView) activity.findViewById(R.id.yaoqing_count)).setText(String.format("共邀请%s人",
							yaoqingCountParts[0].isEmpty() ? "0" : yaoqingCountParts[0]));
				}

				((TextView) activity.findViewById(R.id.leiji_money)).setText(String.format("总收入%s元",
						userData.containsKey("leiji_jifenbao") ? String.valueOf(userData.get("leiji_jifenbao"))
								: "0"));

			} catch (Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}

			break;
		}

		super.handleMessage(msg);
	}
}
