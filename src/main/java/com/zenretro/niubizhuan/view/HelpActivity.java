/*
 * Shows a help page in a WebView together with support QQ and group numbers. onLoadContentView
 * sets the layout, configures the WebView with its chrome and page clients, and starts the load.
 * onLoad shows default numbers, constructs a lookup task after each one, and wires the close, copy
 * and join buttons.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

public class HelpActivity extends BaseActivity {
	WebView webView;
	String qrUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DGROUP_KEY_PLACEHOLDER";
	String qqNumber = "100000002";

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.contact_qq)).setText(qqNumber);
		// Constructed without keeping a reference, so any work it does must start from its
		// constructor.
		new HelpKefuQqTask(this);
		((TextView) findViewById(R.id.group_number)).setText("100000001");
		new HelpQqGroupTask(this);
		findViewById(R.id.close_button).setOnClickListener(
				new HelpFinishClickListener(this));
		findViewById(R.id.copy_number_text).setOnClickListener(
				new HelpQqClickListener(this));
		findViewById(R.id.join_group_button).setOnClickListener(
				new HelpQqGroupClickListener(this));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.help_activity);
		webView = (WebView) findViewById(R.id.webView);
		initWebView(webView, false);
		webView.setWebChromeClient(new HelpChromeClient(this));
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl("http://app.example/help/question.html");
	}

}
