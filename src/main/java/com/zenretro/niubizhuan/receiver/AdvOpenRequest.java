/*
 * Sends the "advs_open" report for an offer step on construction, and keeps any message the server
 * returns for later use.
 */
package com.zenretro.niubizhuan.receiver;

import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.wall.WallOffersActivity;
import com.zenretro.niubizhuan.net.HttpTask;

import java.util.Map;

class AdvOpenRequest extends HttpTask
{
	final PackageReceiver receiver;

	public AdvOpenRequest(PackageReceiver receiver, String advid, String stepid)
	{
		super();
		this.receiver = receiver;
		Map<String, String> params = RequestParams.baseParams(receiver.context);
		params.put("act", "advs_open");
		params.put("advid", advid);
		params.put("stepid", stepid);
		request(receiver.context, params);
		send(false);
	}

	@Override
	protected void onResult(String results[])
	{
		if(results==null || results.length<=0)
		{
			WallOffersActivity.showStaticToast("网络繁忙，请稍候重试");
		}
		else
		{
			try
			{
				// The reply is plain text, not JSON. Only a status of "1" followed by exactly one
				// more field sets openMessage.
				String str = results[0];
				String []flds = str.split("\\|");
				if(flds.length==2 && flds[0].equals("1"))
				{
					// Shown once by PackageReceiver when the user leaves the target package before
					// the step's time is reached.
					AppState.openMessage = flds[1];
				}
			}
			catch(Exception e)
			{}
		}
	}
}
