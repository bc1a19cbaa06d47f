/*
 * Shows a one-field editor for the QQ number, WeChat ID or nickname, chosen by the "act" intent
 * extra and prefilled from the cached user map. onLoad reads the map into userInfo first, because
 * each show method reads it. The chosen show method then sets the title, the intro and the input
 * text. The close and submit listeners are given this activity so they act on the same input. Back
 * reports RESULT_OK to the caller.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

import java.util.HashMap;

public class EditActivity extends BaseActivity {
	HashMap<String, Object> userInfo;
	String actName;

	/**
	 * The title starts as "set". Only when the map holds a non-null, non-empty "qq" value does it
	 * switch to "modify", fill the input and put the cursor after the last character; for example,
	 * a 9-character number gives selection 9.
	 */
	private void showQqEdit() {
		((TextView) findViewById(R.id.title_text)).setText("设置QQ号");
		((TextView) findViewById(R.id.edit_intro_text)).setText("设置qq号方便会员之间相互联系和学习");
		if (userInfo.containsKey("qq") && (userInfo.get("qq") != null)
				&& !String.valueOf(userInfo.get("qq")).equals("")) {
			((TextView) findViewById(R.id.title_text)).setText("修改QQ号");
			((EditText) findViewById(R.id.input)).setText(String
					.valueOf(userInfo.get("qq")));
			((EditText) findViewById(R.id.input)).setSelection(String.valueOf(
					userInfo.get("qq")).length());
		}
	}

	private void showWeixinEdit() {
		((TextView) findViewById(R.id.title_text)).setText("设置微信号");
		((TextView) findViewById(R.id.edit_intro_text)).setText("设置微信号方便会员之间相互联系和学习");
		if (userInfo.containsKey("weixin") && (userInfo.get("weixin") != null)
				&& !String.valueOf(userInfo.get("weixin")).equals("")) {
			((TextView) findViewById(R.id.title_text)).setText("修改微信号");
			((EditText) findViewById(R.id.input)).setText(String
					.valueOf(userInfo.get("weixin")));
			((EditText) findViewById(R.id.input)).setSelection(String.valueOf(
					userInfo.get("weixin")).length());
		}
	}

	/**
	 * Same pattern keyed on "username", except that the intro text is cleared instead of filled.
	 */
	private void showUsernameEdit() {
		((TextView) findViewById(R.id.title_text)).setText("设置昵称");
		((TextView) findViewById(R.id.edit_intro_text)).setText("");
		if (userInfo.containsKey("username")
				&& (userInfo.get("username") != null)
				&& !String.valueOf(userInfo.get("username")).equals("")) {
			((TextView) findViewById(R.id.title_text)).setText("修改昵称");
			((EditText) findViewById(R.id.input)).setText(String
					.valueOf(userInfo.get("username")));
			((EditText) findViewById(R.id.input)).setSelection(String.valueOf(
					userInfo.get("username")).length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back passes RESULT_OK through setResultFinish, and the default key handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultFinish(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// Any exception is swallowed, so a failure before the last statement leaves the submit
		// button without a listener.
		try {
			userInfo = getUserMap();
			findViewById(R.id.close_button).setOnClickListener(
					new EditCloseClickListener(this));
			// The three checks are independent. A null or unknown act runs none of them and leaves
			// the title and input as the layout sets them.
			actName = getIntent().getStringExtra("act");
			if ((actName != null) && actName.equals("qq")) {
				showQqEdit();
			}
			if ((actName != null) && actName.equals("weixin")) {
				showWeixinEdit();
			}
			if ((actName != null) && actName.equals("username")) {
				showUsernameEdit();
			}
			findViewById(R.id.submit_button).setOnClickListener(
					new EditSubmitClickListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.edit_activity);
	}

}
