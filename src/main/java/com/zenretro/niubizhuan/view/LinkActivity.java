/*
 * Shows a QQ group number with buttons to close, copy and join. QqGroupInfoTask is constructed
 * first, and no reference to it is kept.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

public class LinkActivity extends BaseActivity {
	String qrUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DGROUP_KEY_PLACEHOLDER";

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// Constructed before the default group number is written, so anything its constructor sets
		// on that text synchronously is overwritten by the next line.
		new QqGroupInfoTask(this);
		((TextView) findViewById(R.id.group_number)).setText("100000001");
		findViewById(R.id.close_button).setOnClickListener(
				new LinkFinishClickListener(this));
		findViewById(R.id.copy_number_text).setOnClickListener(
				new QqChatClickListener(this));
		findViewById(R.id.join_group_button).setOnClickListener(
				new LinkClickListener(this));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.link_activity);
	}

}
