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
		setShowLoading(false);
	}
	@Override
	protected void onResult(String[] result) {
		try{
			if(result!=null){
				HashMap<String, Object> map=JsonUtils.toMap(JsonUtils.parse(result[0]));
				Iterator i = map.keySet().iterator();
				// a key that names a view id: "1" shows the view, anything else hides it; other keys are skipped
				while(i.hasNext()){
					String irs = String.valueOf(i.next());
					String state = String.valueOf(map.get(irs));
					int id;
					try {
						id = R.id.class.getDeclaredField(String.valueOf(irs)).getInt(null);
					} catch (Exception e) {
						continue;
					}
					if(state.equals("1")){
						activity.setVisibility(id);
					}else{
						activity.setGone(id);
					}
				}
						
				boolean wx_show=ConfigsDBHelper.getInstance(activity.mContext).getConfig("wx_show").equals("0");
				boolean yq_show=ConfigsDBHelper.getInstance(activity.mContext).getConfig("yq_show").equals("0");
				boolean jdb_show=ConfigsDBHelper.getInstance(activity.mContext).getConfig("jdb_show").equals("0");
						
				if(!wx_show){
					activity.setVisibility(R.id.hongbao_weinin);
				}else{
					activity.setGone(R.id.hongbao_weinin);
				}
				if(!yq_show){
					activity.setVisibility(R.id.chongzhi);	
				}else{
					activity.setGone(R.id.chongzhi);	
				}
				if(!jdb_show){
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
