/*
 * Requests the "hongdian" flags on construction and shows or hides ZhuanQianActivity views by
 * them. Each reply key is looked up as a field of R.id by reflection. After that, three stored
 * configs decide the hongbao_weinin, chongzhi and kuaibao views last, so they override any server
 * key that names the same view. Errors are only printed.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;

class ZhuanQianRedDotTask extends HttpTask {
	final ZhuanQianActivity activity;
	public ZhuanQianRedDotTask(ZhuanQianActivity activity){
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "hongdian"));
		send(false);
	}
	@Override
	protected void onResult(String[] result) {
		try{
			if(result!=null){
				HashMap<String, Object> map=JsonUtils.toMap(JsonUtils.parse(result[0]));
				Iterator iterator = map.keySet().iterator();
				// a key that names a view id: "1" shows the view, anything else hides it; other keys are skipped
				while(iterator.hasNext()){
					String key = String.valueOf(iterator.next());
					String state = String.valueOf(map.get(key));
					int id;
					try {
						// For example, key "kuaibao" reads the value of R.id.kuaibao; getInt(null)
						// works because the id fields are static.
						id = R.id.class.getDeclaredField(key).getInt(null);
					} catch (Exception e) {
						continue;
					}
					if(state.equals("1")){
						activity.setVisibility(id);
					}else{
						activity.setGone(id);
					}
				}
						
				// Any stored value other than "0" counts as shown. Example: the server sends
				// kuaibao "1" but jdb_show is "0", so the loop shows the view and the block below
				// hides it again.
				boolean wxHidden=ConfigsDBHelper.getInstance(activity.mContext).getConfig("wx_show").equals("0");
				boolean yqHidden=ConfigsDBHelper.getInstance(activity.mContext).getConfig("yq_show").equals("0");
				boolean jdbHidden=ConfigsDBHelper.getInstance(activity.mContext).getConfig("jdb_show").equals("0");
						
				if(!wxHidden){
					activity.setVisibility(R.id.hongbao_weinin);
				}else{
					activity.setGone(R.id.hongbao_weinin);
				}
				if(!yqHidden){
					activity.setVisibility(R.id.chongzhi);	
				}else{
					activity.setGone(R.id.chongzhi);	
				}
				if(!jdbHidden){
					activity.setVisibility(R.id.kuaibao);	
				}else{
					activity.setGone(R.id.kuaibao);	
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
