/*
 * Login screen that clears the shared AppState.loginStatus on load and checks it on each resume,
 * so a status set while this screen was in the background is picked up on return. Buttons are
 * wired to listener classes, and showDialog puts up a waiting message that resume later closes.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.os.Bundle;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// 微信登录页：登录成功（LoginTask 置 loginStatus=1）后返回 RESULT_OK
public class WXLoginActivity extends BaseActivity {
	IWXAPI wxApi;
	private AlertDialog dialog;

	void showDialog() {
		try {
			dialog = new AlertDialog.Builder(this).setMessage("正在登录，请稍候...").setCancelable(false).show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_wx_login);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		AppState.loginStatus = 0;
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		findViewById(R.id.wx_login_button).setOnClickListener(new WechatLoginListener(this));
		findViewById(R.id.wx_login_cancel).setOnClickListener(new WechatLoginCancelListener(this));
		findViewById(R.id.wx_login_help).setOnClickListener(new LoginHelpListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppState.loginStatus != 0) {
			try {
				if (dialog != null) dialog.dismiss();
			} catch (Exception e) {
			}
			if (AppState.loginStatus == 1) {
				setResultFinish(RESULT_OK);
			}
			// Reset to 0 so the same status is not handled twice. A status other than 1 only
			// closes the dialog.
			AppState.loginStatus = 0;
		}
	}
}
