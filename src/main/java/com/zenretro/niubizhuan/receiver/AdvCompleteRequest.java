/*
 * Sends the "advs_complete" report for a tracked offer step as soon as it is constructed. It then
 * handles the JSON reply, whose "msg" field has the form "toast|later message".
 */
package com.zenretro.niubizhuan.receiver;

import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.utils.JsonUtils;
import com.zenretro.niubizhuan.wall.WallOffersActivity;
import com.zenretro.niubizhuan.net.HttpTask;

import java.util.Map;

import org.json.JSONObject;

class AdvCompleteRequest extends HttpTask
{
	final PackageReceiver receiver;

	public AdvCompleteRequest(PackageReceiver receiver, String advid, String stepid)
	{
		super();
		this.receiver = receiver;
		Map<String, String> params = RequestParams.baseParams(receiver.context);
		params.put("act", "advs_complete");
		params.put("advid", advid);
		params.put("stepid", stepid);
		request(receiver.context, params);
		send(false);
	}

	@Override
	protected void onResult(String results[])
	{
		// An empty or missing result shows a fixed retry toast and leaves AppState unchanged.
		if(results==null || results.length<=0)
		{
			WallOffersActivity.showStaticToast("网络繁忙，请稍候重试");
		}
		else
		{
			try
			{
				JSONObject obj = JsonUtils.parse(results[0]);
				if(obj != null && obj.has("msg"))
				{
					String str = obj.optString("msg");
					// Example: "Done|Reward added" shows "Done" now and saves "Reward added".
					// Because split drops trailing empty strings, "Done|" gives one field and is
					// ignored.
					String []flds = str.split("\\|");
					if(flds.length==2)
					{
						if(!flds[0].isEmpty())
						{
							WallOffersActivity.showStaticToast(flds[0]);
						}
						// PackageReceiver shows this message once the user is back in this app.
						AppState.completeMessage = flds[1];
					}
				}
			}
			catch(Exception e)
			{}
		}
	}
}
