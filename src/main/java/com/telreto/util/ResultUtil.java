/*
 * Parses the server's JSON reply envelope into a ResultBean with its code, message and data, plus
 * the ad type when data holds an advertisement.
 */
package com.telreto.util;

import com.telreto.bean.AdServer;
import com.telreto.bean.Advertisement;
import com.telreto.bean.ResultBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtil {

	public static final String TAG = "ResultUtil";
	
	public static final int SUCCESS = 200;
	
	public static synchronized ResultBean getResult(String json)
	{
		ResultBean result = new ResultBean();
		if(!StringUtils.isEmpty(json))
		{
			try {
				JSONObject jsonObj = new JSONObject(json);
				if(jsonObj.has("code"))
				{
					int code = jsonObj.getInt("code");
					result.setCode(code);
					// Only code 200 counts as success. A reply without a code leaves the bean's
					// own defaults.
					if(code == SUCCESS)
						result.setSuccess(true);
					else
						result.setSuccess(false);
				}
				if(jsonObj.has("message"))
				{
					String msg = jsonObj.getString("message");
					result.setMsg(msg);
				}
				if(jsonObj.has("data")){
					String data = jsonObj.getString("data");
					result.setData(data);
					
					// Data is also parsed as an AdServer so that an advert's type can be copied.
					// For replies that carry no advert, the type stays unset.
					AdServer adServer = new Gson().fromJson(data, AdServer.class);
					if(adServer != null)
					{
						Advertisement ad = adServer.getAdvert();
						if(ad != null)
							result.setAdType(ad.getAdType());
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is swallowed here, and the partly filled bean is returned.
				e.printStackTrace();
			}
		}
		return result;
	}
	
}
