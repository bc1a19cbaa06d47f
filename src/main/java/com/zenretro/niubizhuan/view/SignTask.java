/*
 * Sends a "sign" request as soon as it is constructed and reports the server's reply on the
 * earning screen. A parsed reply also starts UserTask and ZhuanQianRedDotTask against the same
 * activity.
 */
package com.zenretro.niubizhuan.view;

import org.json.JSONObject;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

class SignTask extends HttpTask {
	final ZhuanQianActivity activity;

	public SignTask(ZhuanQianActivity activity) {
		this.activity = activity;
		// The request is built and sent from the constructor, so creating the object is the whole
		// call.
		request(activity.mContext, RequestParams.build(activity.mContext, "sign"));
		send(false);
	}

	@Override
	protected void onResult(String result[]) {
		if(result!=null){
			try{
				JSONObject json=JsonUtils.parse(result[0]);
				// refresh user info and red dots after signing
				new UserTask(activity);
				new ZhuanQianRedDotTask(activity);
				// An "int" of 0 gives a plain toast with "msg". Any other value opens the confirm
				// dialog with that number, "int_msg" and the optional "kb_name" and "kb_url",
				// which default to empty strings.
				if(Integer.parseInt(String.valueOf(json.get("int")))==0){
					activity.showToast(String.valueOf(json.get("msg")));
				}else{					
					activity.showConfirmDialog(String.valueOf(json.get("msg")), Integer.parseInt(String.valueOf(json.get("int"))), String.valueOf(json.get("int_msg")),json.has("kb_name")?String.valueOf(json.get("kb_name")):"",json.has("kb_url")?String.valueOf(json.get("kb_url")):"");
				}
			}catch(Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}
		}else{
			activity.showToast("网络繁忙，请稍候重试");
		}
		
	}
}
