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

class KuaiBaoTask extends HttpTask {

	final MainActivity activity;

	public KuaiBaoTask(MainActivity activity) {
		this.activity = activity;

		Map<String, String> params = RequestParams.build(activity.mContext, "kuaibao");
		params.put("op", "index");

		request(activity.mContext, params);
		setShowLoading(false);
	}

	@Override
	protected void onResult(String[] result) {
		try {
			if (result != null) {
				JSONObject info = JsonUtils.parse(result[0]);
				HashMap<String, Object> user = JsonUtils.toMap(info);
				if (user.size() > 0) {
					if (user.containsKey("code")) {

						activity.showToast(String.valueOf(user.get("msg")));

					} else {

						String kb_logo = user.containsKey("kb_logo") ? String.valueOf(user.get("kb_logo")) : "";

						ImageView kqLogo = (ImageView) activity.findViewById(R.id.kqLogo);
						kqLogo.setImageBitmap(null);

						if (kb_logo.equals("")) {
							kqLogo.setBackgroundResource(R.drawable.def_bg);
						} else {

							String imageKey = kb_logo.replaceAll("/", "");
							Bitmap bitmap = MainActivity.imageCache.loadBitmap(kb_logo, imageKey, new KuaiBaoLogoLoadListener(
									KuaiBaoTask.this, kqLogo));
							if (bitmap != null) {
								kqLogo.setImageBitmap(bitmap);
							} else {
								kqLogo.setBackgroundResource(R.drawable.def_bg);
							}
						}

						String desc = user.containsKey("kb_desc") ? String.valueOf(user.get("kb_desc")) : "";
						((TextView) activity.findViewById(R.id.kqDesc)).setText(desc);

						activity.findViewById(R.id.kuaiQian).setOnClickListener(
								new KbItemClickListener(KuaiBaoTask.this, user));

						if (String.valueOf(user.get("is_show")).equals("1")) {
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
