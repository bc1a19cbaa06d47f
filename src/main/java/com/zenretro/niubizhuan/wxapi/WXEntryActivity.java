/*
 * Receives WeChat SDK callbacks and starts the login chain. onLoad and onNewIntent both hand the
 * incoming intent to the IWXAPI, which calls back onResp. For a login, onResp checks the returned
 * state and starts AccessTokenTask. That task and its successors, UserInfoTask and LoginTask, all
 * share this activity's mContext and close it through showFinish or finish.
 */
package com.zenretro.niubizhuan.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.utils.ToastUtils;
import com.zenretro.niubizhuan.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("HandlerLeak")
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	static String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	static String snsapi_userinfo_url = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
	private static final String app_secret = "YOUR_WECHAT_APP_SECRET";
	private IWXAPI api;

	/**
	 * Every failure path ends here, which sets loginStatus to -1 before closing; LoginTask sets it
	 * to 1 on success instead.
	 */
	final void showFinish(String msg) {
		AppState.loginStatus=-1;
		showToast(msg);
		finish();
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_translucent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the existing activity
		// instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// An empty local state means the response belongs to a share, otherwise to a login
		try {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// A null shareState would throw NullPointerException on equals, and the outer
				// catch would handle it.
				if (AppState.shareState.equals("")) {
					ToastUtils.show(mContext, "分享成功");
					finish();
				} else {
					// The cast holds only for login responses; any other response type reaching
					// this branch throws ClassCastException and lands in the catch.
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					// The state echoed back by WeChat must equal the stored shareState; on a
					// mismatch the response is reported and no token exchange is started.
					if (authResp.state.equals(AppState.shareState)) {
						new AccessTokenTask(WXEntryActivity.this, authResp.code);
					} else {
						new ErrorReportTask(WXEntryActivity.this, "请求code返回异常:state的与本地的不一致");
						StatService.onEvent(mContext, "errorweixin", "微信授权出错");
						showFinish("微信授权失败");
					}
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (AppState.shareState.equals("")) {
					ToastUtils.show(mContext, "分享已取消");
					finish();
				} else {
					new ErrorReportTask(WXEntryActivity.this, "请求code返回异常:错误码:" + resp.errCode
							+ "错误消息:" + resp.errStr);
					StatService.onEvent(mContext, "channelweixin", "用户取消微信授权");
					showFinish("用户取消授权");
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (AppState.shareState.equals("")) {
					ToastUtils.show(mContext, "分享被拒绝");
					finish();
				} else {
					new ErrorReportTask(WXEntryActivity.this, "请求code返回异常:错误码:" + resp.errCode
							+ "错误消息:" + resp.errStr);
					StatService.onEvent(mContext, "errorweixin", "微信授权出错");
					showFinish("授权被拒绝");
				}
				break;
			// Any other error code is treated as a generic failure, for shares and logins alike.
			default:
				if (AppState.shareState.equals("")) {
					ToastUtils.show(mContext, "微信分享失败");
					finish();
				} else {
					new ErrorReportTask(WXEntryActivity.this, "请求code返回异常:错误码:" + resp.errCode
							+ "错误消息:" + resp.errStr);
					StatService.onEvent(mContext, "errorweixin", "微信授权出错");
					showFinish("微信授权失败");
				}
				break;
			}
		} catch (Exception e) {
			new ErrorReportTask(WXEntryActivity.this, "请求code返回异常:onResp数据错误");
			StatService.onEvent(mContext, "errorweixin", "微信授权出错");
			showFinish("微信授权失败");
		}
	}

}
