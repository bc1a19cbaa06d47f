/*
 * Robolectric tests of the share sheets, the forward-to-earn and follow-to-earn web screens, and
 * the group page reached from settings. No real page runs in the WebView, so the tests call the
 * JavaScript bridge object registered as "android" and the WebViewClient callbacks directly, then
 * use d.run() to let the app's posted work finish. Shared images are cached in the app cache dir
 * under CacheKeys.getCacheKey(url). Being offline is faked by clearing the ConnectivityManager's
 * active network, and a failed download by a ProxySelector that points nowhere.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.cache.AdCache;
import com.zenretro.niubizhuan.cache.CacheKeys;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFollowTest {
	static final String PAGE = "http://app.example/zhuanfa/?id=1";

	// home → red packet opened (with a QQ number) → the red-packet hall
	static HongBaoActivity hall(Device d) {
		// A number is typed into the edit field before chaihongbao is tapped, and the screen
		// opened by that tap is returned as the hall.
		d.click(R.id.hongbao_button);
		((EditText) d.top().findViewById(R.id.help_qq2_value_edit)).setText("12345678");
		return (HongBaoActivity) d.click(R.id.chaihongbao).top();
	}

	static WebView web(Activity a) {
		return a.findViewById(R.id.webView);
	}

	static void page(Activity a, boolean finished) {
		WebViewClient c = shadowOf(web(a)).getWebViewClient();
		// The callbacks get PAGE as their URL whatever the WebView last loaded; the screens switch
		// their loading, content and error layouts on these calls.
		if (finished) c.onPageFinished(web(a), PAGE); else c.onPageStarted(web(a), PAGE, null);
	}

	/** Taps a download link on the page and gives the size of the file saved under that name. */
	static long download(Device d, Activity a, String url, String name) throws InterruptedException {
		// The external storage state is set to mounted before the link is passed to the client.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
		// Joins the thread named DownloadThread so the file is fully written before its size is
		// read; File.length() gives 0 when no file was saved, which fails the > 0 checks.
		ProfileWebTest.join("DownloadThread");
		d.run();
		return new File(Environment.getExternalStorageDirectory(), name).length();
	}

	static boolean shown(Device d, int id) {
		// Unlike isShown in RankInviteTest, this checks only the view's own visibility flag and
		// ignores hidden parents.
		return d.top().findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String clip() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
	}

	static boolean cached(String img) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), CacheKeys.getCacheKey(img)).exists();
	}

	/**
	 * Holds the real network while offline(true) is in effect; offline(false) restores it, so
	 * calls must come in true/false pairs.
	 */
	static NetworkInfo net;

	static void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (off) net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(off ? null : net);
	}

	@Test
	public void hallPageSharesThroughThePanel() {
		Device d = new Device().home();
		HongBaoActivity h = hall(d);
		((HongBaoJsBridge) shadowOf(h.webView).getJavascriptInterface("android"))
				.share("http://www.invite.example/?id=7", "http://share.example/upload/p7.png", "来抢红包", "新人红包10元");
		d.run();
		assertTrue(d.top() instanceof ShareActivity);
		assertTrue(cached("http://share.example/upload/p7.png"));
		d.click(R.id.share_wechat);
		assertEquals("分享成功", Device.toast());
		assertTrue(d.top() instanceof ShareActivity);
		// WXApiImpl.nextErrCode decides the result of the next share: cancel, denied and any other
		// code each give their own toast, and the sheet stays open after each.
		int[] codes = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1 };
		String[] results = { "分享已取消", "分享被拒绝", "微信分享失败" };
		for (int i = 0; i < codes.length; i++) {
			WXApiImpl.nextErrCode = codes[i];
			d.click(R.id.share_timeline);
			assertEquals(results[i], Device.toast());
			assertTrue(d.top() instanceof ShareActivity);
		}
		int toasts = ShadowToast.shownToastCount();
		// Tapping these three targets shows no toast.
		d.click(R.id.share_qq).click(R.id.share_qzone).click(R.id.share_weibo);
		assertEquals(toasts, ShadowToast.shownToastCount());
		d.click(R.id.share_copy);
		assertEquals("新人红包10元http://www.invite.example/?id=7", clip());
		assertEquals("复制成功", Device.toast());
		assertSame(h, d.click(R.id.share_action_cancel).top());
	}

	@Test
	public void hallShareSheetUsesTheServersShareSettings() {
		Device d = new Device().home();
		HongBaoActivity h = hall(d);
		String uid = String.valueOf(h.getUserMap().get("uid"));
		((HongBaoJsBridge) shadowOf(h.webView).getJavascriptInterface("android")).share();
		d.run();
		assertTrue(d.top() instanceof DoShareActivity);
		d.click(R.id.wechat_share);
		assertEquals("分享成功", Device.toast());
		assertTrue(cached("http://share.example/upload/sharehbimg.png"));
		d.click(R.id.weibo_share);
		assertEquals("微博分享暂未开放", Device.toast());
		d.click(R.id.link_share);
		assertEquals("新人拆红包，最高得10元>>http://www.invite.example/?id=" + uid, clip());
		int toasts = ShadowToast.shownToastCount();
		d.click(R.id.qq_share).click(R.id.qzone_share);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertSame(h, d.click(R.id.do_share_close).top());
	}

	@Test
	public void inviteShareSheetWithoutSettingsUsesItsOwnTexts() {
		Device d = new Device().home();
		// Emptying AdCache removes the share settings, so the invite sheet falls back to its own
		// text and link, and the WeChat and Weibo taps show no toast.
		AdCache.save(new HashMap<>()); // a fresh app: the hall has not loaded the share settings
		String uid = String.valueOf(((MainActivity) d.top()).getUserMap().get("uid"));
		d.click(R.id.yaoqing_button).click(R.id.yq_share2);
		assertTrue(d.top() instanceof DoShareActivity);
		int toasts = ShadowToast.shownToastCount();
		d.click(R.id.wechat_share).click(R.id.weibo_share);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(cached("http://share.example/upload/sharehbimg.png"));
		d.click(R.id.link_share);
		assertEquals("我在用牛逼赚赚零花钱，快来一起赚>>http://www.app-site.example/?id=" + uid, clip());
		assertTrue(d.click(R.id.do_share_close).top() instanceof YaoQingActivity);
	}

	@Test
	public void forwardToEarnStopsAtItsBlankedAct() {
		Device d = new Device().home().click(R.id.zhuanqian_button).click(R.id.openZhuanFaBtn);
		ZhuanFaActivity z = (ZhuanFaActivity) d.top();
		// The forward entry on the earn screen opens with an empty url, so the screen shows the
		// error layout and neither loading nor content.
		assertEquals("", z.url);
		assertTrue(shown(d, R.id.error));
		assertFalse(shown(d, R.id.loading) || shown(d, R.id.content));
		d.click(R.id.loadingErrorBtn);
		assertTrue(shown(d, R.id.loading));
		// The retry button calls the page's get_list() script in place of reloading a URL, and
		// shows the loading layout while it waits.
		assertEquals("javascript:get_list();", shadowOf(z.webView).getLastLoadedUrl());
		assertTrue(d.click(R.id.headBackButton).top() instanceof ZhuanQianActivity);
	}

	@Test
	public void forwardPageStatesBridgeAndWeChatShare() throws Exception {
		Device d = new Device().home();
		ZhuanFaActivity z = (ZhuanFaActivity) d.start(ZhuanFaActivity.class, new Intent().putExtra("url", PAGE)).top();
		// The screen first loads the get_list() call into its WebView.
		assertEquals("javascript:get_list();", shadowOf(z.webView).getLastLoadedUrl());
		page(z, false);
		d.run();
		assertTrue(shown(d, R.id.loading));
		page(z, true);
		d.run();
		assertTrue(shown(d, R.id.content));
		assertFalse(shown(d, R.id.loading) || shown(d, R.id.error));
		offline(true);
		page(z, false);
		d.run();
		// onPageStarted while there is no active network shows the error layout in place of
		// loading.
		assertTrue(shown(d, R.id.error));
		assertFalse(shown(d, R.id.content));
		offline(false);

		ZhuanFaJsBridge js = (ZhuanFaJsBridge) shadowOf(z.webView).getJavascriptInterface("android");
		// The footer text is split on "|" and its tags removed, so "今日<b>3</b>次" shows as "今日3次"
		// in tab_txt_1 and the third part goes to tab_txt_3; the tab bar, top line and bottom bar
		// become visible.
		js.showTopFooter("今日<b>3</b>次|奖励0.30元|剩余2次");
		d.run();
		assertEquals("今日3次", ((TextView) z.findViewById(R.id.tab_txt_1)).getText().toString());
		assertEquals("剩余2次", ((TextView) z.findViewById(R.id.tab_txt_3)).getText().toString());
		assertTrue(shown(d, R.id.tab) && shown(d, R.id.line_top) && shown(d, R.id.bottom));

		// the page shares as the app's other pages do: (url, img, title, content); the image goes under a blanked key
		js.share("http://www.invite.example/zf/1", "http://share.example/upload/zf1.png", "转发赚钱", "好文章");
		Intent in = d.click(R.id.headRewardButton).top().getIntent();
		assertTrue(d.top() instanceof WeiXinShareActivity);
		assertEquals("http://www.invite.example/zf/1|转发赚钱|好文章", in.getStringExtra("url") + "|" + in.getStringExtra("title") + "|" + in.getStringExtra("content"));
		// No imgurl extra is sent, so the share screen has no image, and a session share gives the
		// failure toast.
		assertFalse(in.hasExtra("imgurl"));
		d.click(R.id.wxshare_session);
		assertEquals("分享失败", Device.toast()); // no image to send
		d.click(R.id.wxshare_close);
		assertSame(z, d.top());
		// Closing the share screen makes the page run its page_refresh() script and clears the
		// refresh flag.
		assertEquals("javascript:page_refresh();", shadowOf(z.webView).getLastLoadedUrl());
		assertFalse(z.shouldRefresh);

		d.click(R.id.openQuestionBtn);
		assertEquals("http://app.example/?m=question&a=detail&question_id=8", d.top().getIntent().getStringExtra("url"));
		WebView help = d.top().findViewById(R.id.webview);
		((DetailJsBridge) shadowOf(help).getJavascriptInterface("android")).weixin_share("http://www.invite.example/q8", "http://share.example/upload/q8.png", "问答", "转发说明");
		d.run().click(R.id.wxshare_timeline);
		assertEquals("分享成功", Device.toast());
		d.click(R.id.wxshare_close).back();
		assertTrue(download(d, z, "http://app.example/download/zhuanfa.apk?from=/zhuanfa/", "zhuanfa") > 0);
		// Returning true means the screen handles the link itself by opening a new ZhuanFaActivity
		// with that URL.
		assertTrue(shadowOf(z.webView).getWebViewClient().shouldOverrideUrlLoading(z.webView, PAGE + "&p=2"));
		d.run();
		assertEquals(PAGE + "&p=2", ((ZhuanFaActivity) d.top()).url);
	}

	@Test
	public void shareImageThatFailedToLoadIsLoadedAgain() {
		Device d = new Device().home();
		WebView help = d.start(WebDetailActivity.class, new Intent().putExtra("url", "http://app.example/?m=question&a=detail&question_id=9")).top().findViewById(R.id.webview);
		DetailJsBridge js = (DetailJsBridge) shadowOf(help).getJavascriptInterface("android");
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), CacheKeys.getCacheKey("http://share.example/upload/q9.png"));
		ProxySelector net = ProxySelector.getDefault();
		// Every request now goes to port 1 on the local host, so the share image cannot be
		// fetched; the finally block restores the old selector so later tests have a network.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1))); // the network drops while the image loads
		try {
			js.weixin_share("http://www.invite.example/q9", "http://share.example/upload/q9.png", "问答", "转发说明");
			d.run();
		} finally {
			ProxySelector.setDefault(net);
		}
		// The failed fetch leaves a zero-length file under the cache key.
		assertEquals("an empty file is left", 0, image.length());
		d.click(R.id.wxshare_close);
		// The second share treats the empty file as missing and fetches the image again, so the
		// timeline share succeeds.
		js.weixin_share("http://www.invite.example/q9", "http://share.example/upload/q9.png", "问答", "转发说明");
		d.run().click(R.id.wxshare_timeline);
		assertEquals("分享成功", Device.toast());
		assertTrue("the image is loaded again", image.length() > 0);
	}

	@Test
	public void followToEarnLoadsItsPageAndBridge() throws Exception {
		Device d = new Device().home();
		String uid = String.valueOf(((MainActivity) d.top()).getUserMap().get("uid"));
		d.click(R.id.zhuanqian_button).click(R.id.openGuanZhuBtn);
		GuanZhuActivity g = (GuanZhuActivity) d.top();
		// The follow page URL carries the signed-in uid from the main screen's user map.
		assertEquals("http://app.example/guanzhu/?uid=" + uid, g.url);
		page(g, false);
		d.run();
		assertTrue(shown(d, R.id.loading_layout));
		page(g, true);
		d.run();
		assertTrue(shown(d, R.id.single_layout));
		// A finished load shows the single layout, and the loading and main layouts are hidden.
		assertFalse(shown(d, R.id.loading_layout) || shown(d, R.id.main_layout));

		GuanZhuJsBridge js = (GuanZhuJsBridge) shadowOf(g.webView).getJavascriptInterface("android");
		js.copy("niubizhuan");
		d.run();
		assertEquals("niubizhuan", clip());
		assertEquals("复制成功", Device.toast());
		// With activity checks on, starting an intent that nothing resolves fails, so open_weixin
		// shows the not-installed toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no WeChat app on this device
		js.open_weixin();
		d.run();
		assertEquals("您尚未安装微信或安装的版本不支持", Device.toast());
		d.click(R.id.guanzhu_help_button);
		assertEquals("http://help.example/?m=question&a=detail&question_id=9", d.top().getIntent().getStringExtra("url"));
		d.back();
		// Coming back from the help page leaves needReload false, so no reload runs on return.
		assertFalse(g.needReload);

		d.click(R.id.refresh_button);
		assertTrue(shown(d, R.id.loading_layout));
		// The refresh button shows the loading layout and loads the screen's own url again.
		assertEquals(g.url, shadowOf(g.webView).getLastLoadedUrl());
		offline(true);
		page(g, true);
		d.run();
		// A page that finishes while offline shows the main layout.
		assertTrue(shown(d, R.id.main_layout));
		offline(false);
		assertTrue(download(d, g, "http://app.example/download/guanzhu.apk?from=/guanzhu/", "guanzhu") > 0);
		String detail = "http://app.example/?m=guanzhu&a=detail&id=3";
		shadowOf(g.webView).getWebViewClient().shouldOverrideUrlLoading(g.webView, detail);
		// The detail link opens a new web screen whose last load is the detail URL itself, with no
		// list script after it.
		assertEquals(detail, shadowOf(web(d.run().top())).getLastLoadedUrl()); // a detail page asks for no list
		assertSame(g, d.back().top());
		assertTrue(d.click(R.id.close_button).top() instanceof ZhuanQianActivity);
	}

	@Test
	public void qqGroupPageFromSettings() {
		Device d = new Device().home().click(R.id.user_touxiang).click(R.id.setting_new_version);
		LinkActivity l = (LinkActivity) d.top();
		assertEquals("100000001", ((TextView) l.findViewById(R.id.group_number)).getText().toString());
		assertEquals("牛逼赚官方1群", ((TextView) l.findViewById(R.id.qrGroup)).getText().toString());
		// The group link ends with the encoded key parameter and has no from=app parameter.
		assertTrue(l.qrUrl.endsWith("k%3DGROUP_KEY_PLACEHOLDER") && !l.qrUrl.contains("from%3Dapp"));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no QQ app on this device
		d.click(R.id.join_group_button);
		assertEquals("您尚未安装手Q或安装的版本不支持", Device.toast());
		d.click(R.id.copy_number_text);
		assertEquals("您尚未安装手Q或安装的版本不支持", Device.toast());
		for (String uri : new String[] { l.qrUrl, "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1" }) {
			// `==` is enough here because the array holds the same qrUrl reference. The group link
			// is registered with no action and the chat URI with ACTION_VIEW, so each resolver
			// matches the intent the screen sends.
			Intent qq = new Intent(uri == l.qrUrl ? null : Intent.ACTION_VIEW, android.net.Uri.parse(uri));
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = "com.tencent.mobileqq";
			info.activityInfo.name = "JumpActivity";
			shadowOf(l.getPackageManager()).addResolveInfoForIntent(qq, info);
		}
		l.findViewById(R.id.join_group_button).performClick();
		// With resolvers in place the taps launch activities, and each sent intent's data string
		// is checked: the group link first, then the chat URI.
		assertEquals(l.qrUrl, shadowOf(l).getNextStartedActivityForResult().intent.getDataString());
		l.findViewById(R.id.copy_number_text).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1", shadowOf(l).getNextStartedActivityForResult().intent.getDataString());
		assertTrue(d.click(R.id.close_button).top() instanceof SettingActivity);
	}
}
