// Stand-in for the Guomeng offer-wall SDK's score callback.
package cn.gm.tasklist;

import android.content.Context;

public interface GMScoreCallBack {
	void onSuccess(Context context, String imei);
}
