// Stand-in for the WeChat app behind the WeChat SDK: answers each request by starting the app's wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXApiImpl implements IWXAPI {
	/** Test hook: the error code of the next answer (then back to ERR_OK). */
	public static int nextErrCode = BaseResp.ErrCode.ERR_OK;

	private static final String TYPE = "type", ERR = "errCode", TRANSACTION = "transaction", CODE = "code", STATE = "state";
	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean isWXAppInstalled() {
		// Always true in this stub, whereas the WeChat SDK reports whether the WeChat app is
		// actually installed on the device.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		int err = nextErrCode;
		nextErrCode = BaseResp.ErrCode.ERR_OK;
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ERR, err);
		intent.putExtra(TRANSACTION, req.transaction);
		if (req instanceof SendAuth.Req) {
			intent.putExtra(TYPE, 1);
			intent.putExtra(STATE, ((SendAuth.Req) req).state);
			if (err == BaseResp.ErrCode.ERR_OK)
				intent.putExtra(CODE, UUID.randomUUID().toString().replace("-", ""));
		} else {
			intent.putExtra(TYPE, 2);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(TYPE))
			return false;
		BaseResp resp;
		if (intent.getIntExtra(TYPE, 0) == 1) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(CODE);
			auth.state = intent.getStringExtra(STATE);
			resp = auth;
		} else {
			resp = new BaseResp();
		}
		resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
