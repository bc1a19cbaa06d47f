/*
 * Fetches the "kuaibao" entry as soon as it is built and fills the ZhuanQianActivity item card
 * with its logo, title and description. The reply is read as one JSON object. A "code" key marks
 * an error whose "msg" is toasted. Otherwise the card is filled and its menu button is given the
 * whole map. Any exception shows the network-busy toast.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class ZhuanQianKuaibaoTask extends HttpTask {
	final ZhuanQianActivity activity;

	public ZhuanQianKuaibaoTask(ZhuanQianActivity activity) {
		this.activity = activity;
		// The request goes out from the constructor, so creating the task is enough to start it.
		request(activity.mContext, RequestParams.build(activity.mContext, "kuaibao"));
		send(false);
	}

	@Override
	protected void onResult(String result[]) {
		try {
			if (result != null) {
				HashMap<String, Object> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
				if(map.size()>0){
					if (map.containsKey("code")) {
						activity.showToast(String.valueOf(map.get("msg")));
					} else {
						String kbLogo = map.containsKey("kb_logo") ? String.valueOf(map.get("kb_logo")) : "";
						ImageView kbLogoView = (ImageView) activity.findViewById(R.id.item_img);
						// Clears any earlier bitmap first, so a card refilled without a logo shows
						// only the default background.
						kbLogoView.setImageBitmap(null);
						if(kbLogo.equals("")){
							kbLogoView.setBackgroundResource(R.drawable.default_icon);
						}else{
							// The cache key is the URL with every slash removed, e.g. "a/b/c.png"
							// becomes "abc.png". A null return means no bitmap is ready yet, so
							// the default icon is shown meanwhile.
							Bitmap bitmap = ZhuanQianActivity.imageCache.loadBitmap(kbLogo, kbLogo.replaceAll("/",""), new KuaibaoLogoCallback(this,kbLogoView));
							if (bitmap != null) {
								kbLogoView.setImageBitmap(bitmap);
							} else {
								kbLogoView.setBackgroundResource(R.drawable.default_icon);
							}
						}
						TextView kbNameView = (TextView) activity.findViewById(R.id.item_title);
						kbNameView .setText(map.containsKey("kb_name") ? String.valueOf(map.get("kb_name")) : "");
						TextView kbDescView = (TextView) activity.findViewById(R.id.item_descr);
						kbDescView .setText(map.containsKey("kb_desc") ? String.valueOf(map.get("kb_desc")) : "");
	
						activity.findViewById(R.id.menu_btn).setOnClickListener(new KuaibaoClickListener(this,map));
						// Only "1" shows the button; any other value leaves its visibility as it
						// was.
						if (String.valueOf(map.get("is_show")).equals("1")){
							activity.setVisibility(R.id.menu_btn);
						}
					}
				}	
			}
		} catch (Exception e) {
			activity.showToast("网络繁忙，请稍候重试");
		}
	}
}
