/*
 * Sends the kuaibao index request as soon as it is built, then fills the main screen's kuaiQian
 * card from the JSON reply with a logo, a description and a click handler. A reply holding "code"
 * counts as an error, and its "msg" is shown as a toast. The card is made visible only when
 * is_show is "1"; otherwise its visibility is left as it was.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class MainKuaiBaoTask extends HttpTask {

	final MainActivity activity;

	public MainKuaiBaoTask(MainActivity activity) {
		this.activity = activity;

		Map<String, String> params = RequestParams.build(activity.mContext, "kuaibao");
		params.put("op", "index");

		request(activity.mContext, params);
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		try {
			// A null result gives no feedback at all. A parse failure or any other exception shows
			// the busy-network toast.
			if (result != null) {
				JSONObject json = JsonUtils.parse(result[0]);
				HashMap<String, Object> kbInfo = JsonUtils.toMap(json);
				if (kbInfo.size() > 0) {
					if (kbInfo.containsKey("code")) {

						activity.showToast(String.valueOf(kbInfo.get("msg")));

					} else {

						String kbLogo = kbInfo.containsKey("kb_logo") ? String.valueOf(kbInfo.get("kb_logo")) : "";

						ImageView kqLogo = (ImageView) activity.findViewById(R.id.kqLogo);
						kqLogo.setImageBitmap(null);

						if (kbLogo.equals("")) {
							kqLogo.setBackgroundResource(R.drawable.def_bg);
						} else {

							// This is the same slash-free key that BitmapUtils.loadImage uses, so
							// both find the same cached bitmap for one URL.
							String imageKey = kbLogo.replaceAll("/", "");
							Bitmap bitmap = MainActivity.imageCache.loadBitmap(kbLogo, imageKey, new KuaiBaoLogoLoadListener(
									MainKuaiBaoTask.this, kqLogo));
							if (bitmap != null) {
								kqLogo.setImageBitmap(bitmap);
							} else {
								kqLogo.setBackgroundResource(R.drawable.def_bg);
							}
						}

						String desc = kbInfo.containsKey("kb_desc") ? String.valueOf(kbInfo.get("kb_desc")) : "";
						((TextView) activity.findViewById(R.id.kqDesc)).setText(desc);

						activity.findViewById(R.id.kuaiQian).setOnClickListener(
								new KbItemClickListener(MainKuaiBaoTask.this, kbInfo));

						// String.valueOf turns a missing is_show into "null", so the card's
						// visibility is not changed.
						if (String.valueOf(kbInfo.get("is_show")).equals("1")) {
							activity.setVisibility(R.id.kuaiQian);
						}
					}
				}
			}
		} catch (Exception e) {
			activity.showToast("网络繁忙，请稍候重试");
		}
	}
}
