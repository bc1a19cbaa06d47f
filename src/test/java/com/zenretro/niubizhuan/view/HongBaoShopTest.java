/*
 * Drives ChaiHongBaoActivity, HongBaoActivity and DuiHuanActivity end to end under Robolectric
 * through the Device helper. Each test then checks the visible views, the URLs the WebViews were
 * told to load, and the user fields cached by CacheStore. Robolectric's WebView fetches nothing,
 * so page() calls the WebViewClient callbacks by hand, and the JS bridge methods are called
 * directly. started() pops the next intent from the activity's shadow before the Device launches
 * it. HttpTask.SERVER_URL is static and shared by every test, so tests that point it elsewhere
 * rely on serverBack to put the saved value back.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.cache.AdCache;
import com.zenretro.niubizhuan.cache.CacheStore;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.wall.WallOffersActivity;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HongBaoShopTest {
	/**
	 * Read once when the class initialises, before any test changes the field, so it holds the
	 * normal server URL for serverBack and for tests that switch back mid-way.
	 */
	static final String SERVER = HttpTask.SERVER_URL;

	/**
	 * Runs after every test, failing ones included, so a redirected server URL never leaks into
	 * the next test.
	 */
	@After
	public void serverBack() {
		HttpTask.SERVER_URL = SERVER;
	}

	/**
	 * Re-read after actions rather than held, because the screens replace the cached map when they
	 * save.
	 */
	static HashMap<String, Object> user() {
		return CacheStore.getUser(RuntimeEnvironment.getApplication());
	}

	/**
	 * Replaces the whole cached user, so every field other than uid and qq (is_hongbao, jifenbao
	 * and so on) is absent until a screen stores the server's reply.
	 */
	static void asUser(String uid, String qq) {
		HashMap<String, Object> u = new HashMap<>();
		u.put("uid", uid);
		u.put("qq", qq);
		CacheStore.setUser(RuntimeEnvironment.getApplication(), u);
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both read as hidden, and an id missing from the
	 * layout fails with a NullPointerException rather than false.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static WebView web(Activity a) {
		// DuiHuanActivity keeps its WebView under duiba_wv while the other screens use webView, so
		// the id is chosen from the activity's type.
		return (WebView) a.findViewById(a instanceof DuiHuanActivity ? R.id.duiba_wv : R.id.webView);
	}

	static String loaded(Activity a) {
		// This is the last loadUrl argument, javascript: URLs included, so it is also how tests
		// see the script calls the app makes into the page.
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	static void page(Device d, String event, String url) {
		// Always acts on the top screen's WebView, so after a "link" that opens a new screen, the
		// next call reaches the new one. An unknown event fires nothing but still runs the device.
		WebView w = web(d.top());
		if (event.equals("start")) shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
		if (event.equals("finish")) shadowOf(w).getWebViewClient().onPageFinished(w, url);
		if (event.equals("link")) shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
		d.run();
	}

	static Device backKey(Device d) {
		// Sends only ACTION_DOWN. It returns the run Device so calls chain, as in
		// backKey(d).top().
		d.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return d.run();
	}

	static Set<Thread> watchdogs() {
		// Matches live threads whose current stack has a HongBaoLoadTimeoutTask frame. A thread
		// that has not yet reached that class, or has left it, is not counted, so callers compare
		// sizes before and after.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> Arrays.stream(e.getValue())
				.anyMatch(f -> f.getClassName().endsWith("HongBaoLoadTimeoutTask"))).map(e -> e.getKey()).collect(Collectors.toSet());
	}

	/** What the screen started, taken before the device would launch it. */
	static IntentForResult started(Activity a) {
		// Bridge methods may post their work to the main thread, so the looper is idled first.
		// Each call pops one intent from the queue, so repeated calls see successive starts.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void firstRedPacketFromHomeSavesTheQqOpensAndLeadsToTheHall() {
		// home() gives a logged-in user. The uid is read before the click so the expected hall and
		// invite URLs can be built from it.
		Device d = new Device().home();
		String uid = String.valueOf(user().get("uid"));
		d.click(R.id.hongbao_button);
		Activity chai = d.top();
		assertTrue(chai instanceof ChaiHongBaoActivity);
		// This user gets the fixed fallback label; the test for uid 10003 shows a named one.
		assertEquals("来自随机用户的红包", text(chai, R.id.bylz_figureurl));
		// The qq row is shown because this user has no qq yet. The padded input checks that the
		// saved value is trimmed, as asserted further down.
		assertTrue(shown(chai, R.id.qq));
		((EditText) chai.findViewById(R.id.help_qq2_value_edit)).setText(" 12345 ");
		d.click(R.id.chaihongbao);
		Activity hall = d.top();
		assertTrue(hall instanceof HongBaoActivity);
		// Opening the hall both loads the uid-specific page and fills AdCache's "wechat" entry
		// with the matching invite URL.
		assertEquals("http://app.example/qiang_hongbao/?uid=" + uid, loaded(hall));
		assertEquals("http://www.invite.example/?id=" + uid, AdCache.getList().get("wechat").get("url"));
		page(d, "start", loaded(hall));
		assertTrue(shown(hall, R.id.loading_layout));
		page(d, "finish", loaded(hall));
		// After a finish with a network present, the first-packet view single_layout is the only
		// one left showing.
		assertTrue(shown(hall, R.id.single_layout) && !shown(hall, R.id.loading_layout) && !shown(hall, R.id.main_layout));
		d.click(R.id.close_button);
		// Home now reflects the opened packet: is_hongbao is "1" and the balance is 1.00. The
		// second hongbao_button click then goes straight to HongBaoActivity instead of
		// ChaiHongBaoActivity.
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("12345", user().get("qq"));
		assertEquals("1", user().get("is_hongbao"));
		assertEquals("1.00", text(d.top(), R.id.my_jifen));
		d.click(R.id.hongbao_button);
		assertTrue(d.top() instanceof HongBaoActivity);
	}

	@Test
	public void firstRedPacketShowsTheInviterAndTheServersRefusals() {
		// uid 10003 with an empty qq: the server supplies the name and head image, and the qq
		// input stays visible and empty.
		asUser("10003", "");
		Device d = new Device().start(ChaiHongBaoActivity.class, new Intent());
		Activity chai = d.top();
		assertEquals("小花", text(chai, R.id.bylz_figureurl));
		assertNotNull(((android.widget.ImageView) chai.findViewById(R.id.headimg)).getDrawable());
		d.click(R.id.chaihongbao);
		// An empty qq is refused locally with the empty-content toast, and the screen stays open.
		assertEquals("内容不能为空", Device.toast());
		d.start(ChaiHongBaoActivity.class, new Intent());
		assertSame("a second packet screen closes itself", chai, d.top());
		// Back does nothing on this screen; only the close button leaves it.
		backKey(d);
		assertSame(chai, d.top());
		d.click(R.id.close);
		assertFalse(d.top() instanceof ChaiHongBaoActivity);

		// With a qq already set, the input row is hidden. The server's busy refusal keeps the
		// screen open for a retry.
		asUser("10002", "100020002");
		d.start(ChaiHongBaoActivity.class, new Intent());
		assertEquals("牛牛", text(d.top(), R.id.bylz_figureurl));
		assertFalse(shown(d.top(), R.id.qq));
		d.click(R.id.chaihongbao);
		assertEquals("网络繁忙，请稍候重试", Device.toast());
		assertTrue(d.top() instanceof ChaiHongBaoActivity);
		d.click(R.id.close);

		asUser("99999", "1");
		d.start(ChaiHongBaoActivity.class, new Intent());
		// An unknown uid is reported as soon as the screen starts, before any click.
		assertEquals("用户不存在，请重新登录", Device.toast());
	}

	@Test
	public void hallStatesHelpLinksAndEveryBridgeCall() throws Exception {
		asUser("10001", "100010001");
		// With SERVER_URL redirected, the hall opens on main_layout and never shows single_layout.
		HttpTask.SERVER_URL = "http://api.example/none";
		Device d = new Device().start(HongBaoActivity.class, new Intent());
		HongBaoActivity hall = (HongBaoActivity) d.top();
		assertTrue(shown(hall, R.id.main_layout) && !shown(hall, R.id.single_layout));
		HttpTask.SERVER_URL = SERVER;
		// The hall is started again, so hall now refers to the new top instance. The old one is
		// not used again.
		d.start(HongBaoActivity.class, new Intent());
		hall = (HongBaoActivity) d.top();
		String url = "http://app.example/qiang_hongbao/?uid=10001";
		assertEquals(url, loaded(hall));
		assertEquals("http://www.invite.example/?id=10001", AdCache.getList().get("qq").get("url"));
		// Snapshot taken before the page start so that the difference counts only the watchdog
		// thread that onPageStarted creates.
		Set<Thread> waiting = watchdogs();
		page(d, "start", url);
		assertTrue(shown(hall, R.id.loading_layout) && !hall.loaded);
		assertEquals("the 30 s watchdog waits", 1, watchdogs().size() - waiting.size());
		ConnectivityManager cm = hall.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		// The network is removed before the finish: the hall still marks itself loaded and shows
		// main_layout. The saved NetworkInfo is put back afterwards so the bridge calls below
		// behave normally.
		shadowOf(cm).setActiveNetworkInfo(null);
		page(d, "finish", url);
		assertTrue(shown(hall, R.id.main_layout) && !shown(hall, R.id.single_layout) && hall.loaded);
		shadowOf(cm).setActiveNetworkInfo(net);

		// The bridge is registered under the name "android". Calling its methods directly stands
		// in for the page's script.
		HongBaoJsBridge js = (HongBaoJsBridge) shadowOf(web(hall)).getJavascriptInterface("android");
		// rect("5") starts YaoQingActivity for result with request code 5. An OK result makes the
		// hall call page_refresh with that same code.
		js.rect("5");
		IntentForResult i = started(hall);
		assertEquals(YaoQingActivity.class.getName() + " 5", i.intent.getComponent().getClassName() + " " + i.requestCode);
		shadowOf(hall).receiveResult(i.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:page_refresh(5);", loaded(hall));
		// The refresh button reloads the hall's own URL and shows the loading layout again.
		d.click(R.id.refresh_button);
		assertTrue(shown(hall, R.id.loading_layout));
		assertEquals(url, loaded(hall));
		js.rect("7");
		i = started(hall);
		// A request code of -1 means DuiHuanActivity was started without asking for a result.
		assertEquals(DuiHuanActivity.class.getName() + " -1", i.intent.getComponent().getClassName() + " " + i.requestCode);
		// The argument is split on "|": "2|1" gives phb_type 2 and tab_type 1.
		js.rectphb("2|1");
		i = started(hall);
		assertEquals(PhbDetailActivity.class.getName() + " 2 1", i.intent.getComponent().getClassName() + " "
				+ i.intent.getIntExtra("phb_type", 0) + " " + i.intent.getIntExtra("tab_type", 0));
		js.recttj("12");
		i = started(hall);
		// recttj passes its argument through as the tj extra and always uses request code 6.
		assertEquals(WallOffersActivity.class.getName() + " 12 6", i.intent.getComponent().getClassName() + " " + i.intent.getStringExtra("tj") + " " + i.requestCode);
		// With no arguments, share opens DoShareActivity with op "h". With four arguments, it
		// opens ShareActivity carrying url, imgurl, title and content in that order.
		js.share();
		i = started(hall);
		assertEquals(DoShareActivity.class.getName() + " h", i.intent.getComponent().getClassName() + " " + i.intent.getStringExtra("op"));
		js.share("http://share.example/a", "http://share.example/a.png", "标题", "内容");
		i = started(hall);
		assertEquals(ShareActivity.class.getName() + " http://share.example/a|http://share.example/a.png|标题|内容", i.intent.getComponent().getClassName() + " "
				+ i.intent.getStringExtra("url") + "|" + i.intent.getStringExtra("imgurl") + "|" + i.intent.getStringExtra("title") + "|" + i.intent.getStringExtra("content"));
		js.openweb("http://www.app-site.example/");
		i = started(hall);
		assertEquals(Intent.ACTION_VIEW + " http://www.app-site.example/", i.intent.getAction() + " " + i.intent.getDataString());
		// The help button opens a page for question 14. Finishing it and running returns to the
		// hall.
		d.click(R.id.a_detail_help_button);
		assertEquals("http://help.example/?m=question&a=detail&question_id=14", d.top().getIntent().getStringExtra("url"));
		d.top().finish();
		d.run();
		assertTrue(ShareFollowTest.download(d, hall, "http://app.example/download/hongbao.apk?from=/qiang_hongbao/", "hongbao") > 0);

		// A link inside the hall opens its own screen. Closing that screen makes the hall run
		// page_refresh(7), as the result for code 5 did above.
		page(d, "link", "http://app.example/qiang_hongbao/2.html");
		assertEquals("http://app.example/qiang_hongbao/2.html", loaded(d.top()));
		d.click(R.id.close_button);
		assertSame(hall, d.top());
		assertEquals("javascript:page_refresh(7);", loaded(hall));
		// The idle lets the reload posted by refresh() run, putting the hall back on its own URL.
		js.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, loaded(hall));
		// A "norefresh:" prefix is stripped before loading. Backing out of that page leaves the
		// hall's URL untouched, with no page_refresh, and a second back leaves the hall.
		page(d, "link", "norefresh:http://app.example/qiang_hongbao/3.html");
		assertEquals("http://app.example/qiang_hongbao/3.html", loaded(d.top()));
		backKey(d);
		assertSame(hall, d.top());
		assertEquals(url, loaded(hall));
		backKey(d);
		assertNotSame(hall, d.top());
	}

	@Test
	public void shopFromHomeLeavesSoThatHomeReloadsTheUser() {
		// Reaching the shop from home, rather than by starting it, is what makes home reload the
		// user on return.
		Device d = new Device().home();
		String uid = String.valueOf(user().get("uid"));
		d.click(R.id.duihuan_button);
		Activity shop = d.top();
		assertTrue(shop instanceof DuiHuanActivity);
		assertEquals("http://app.example/url/?uid=" + uid, loaded(shop));
		page(d, "finish", loaded(shop));
		assertTrue(shown(shop, R.id.webView) && !shown(shop, R.id.progressLayout));
		// A link ending in dbnewopen opens a second DuiHuanActivity. Closing that one returns to
		// the same shop instance.
		page(d, "link", "http://app.example/url/goods?dbnewopen");
		assertSame(shop, d.click(R.id.close).top());
		HashMap<String, Object> u = user();
		// The 9.99 written straight into the cache is overwritten when home reloads the user from
		// the server, so home shows the server's 0.00.
		u.put("jifenbao", "9.99");
		CacheStore.setUser(shop, u);
		d.click(R.id.close);
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("0.00", user().get("jifenbao"));
	}

	@Test
	public void shopPagesGoBackInsideRetryAndTheQuestionLink() {
		asUser("10001", "100010001");
		// With SERVER_URL redirected, the shop shows its error layout instead of the WebView.
		// refresh_btn retries once the URL is restored, and AppState.currentUrl follows the loaded
		// URL.
		HttpTask.SERVER_URL = "http://api.example/none";
		Device d = new Device().start(DuiHuanActivity.class, new Intent());
		Activity root = d.top();
		assertTrue(shown(root, R.id.errorLayout) && shown(root, R.id.ad_wrong) && !shown(root, R.id.webView));
		HttpTask.SERVER_URL = SERVER;
		d.click(R.id.refresh_btn);
		String url = "http://app.example/url/?uid=10001";
		assertEquals(url, loaded(root));
		assertEquals(url, AppState.currentUrl);
		d.click(R.id.duiba_shouye);
		assertEquals("http://app.example/?m=question&a=detail&question_id=6", d.top().getIntent().getStringExtra("url"));
		d.top().finish();
		d.run();
		// The shop is the only screen, so backing out of it leaves no activity on top.
		assertTrue(backKey(d).top() == null);

		root = d.start(DuiHuanActivity.class, new Intent()).top();
		page(d, "link", "http://app.example/url/goods?dbnewopen");
		// The child screen's url field keeps the link with "dbnewopen" replaced by "none".
		assertEquals("http://app.example/url/goods?none", ((DuiHuanActivity) d.top()).url);
		d.click(R.id.close);
		assertSame(root, d.top());
		// Closing a dbnewopen child makes the parent call onDBNewOpenBack, guarded so pages
		// without that function ignore it.
		assertEquals("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}", loaded(root));
		page(d, "link", "http://app.example/url/goods?dbnewopen");
		// dbbackrefresh sent from a child closes the child and points the root at that URL, with
		// the marker replaced by "none". dbbackrootrefresh instead reloads the root's first URL.
		page(d, "link", "http://app.example/url/order?dbbackrefresh");
		assertSame(root, d.top());
		assertEquals("http://app.example/url/order?none", ((DuiHuanActivity) root).url);
		page(d, "link", "http://app.example/url/goods?dbnewopen");
		page(d, "link", "http://app.example/url/?dbbackrootrefresh");
		assertSame(root, d.top());
		assertEquals(url, loaded(root));
		// A link to an .apk is handed to another app as ACTION_VIEW rather than loaded in the
		// WebView.
		shadowOf(web(root)).getWebViewClient().shouldOverrideUrlLoading(web(root), "http://app.example/download/x.apk");
		assertEquals(Intent.ACTION_VIEW, started(root).intent.getAction());
		assertTrue(backKey(d).top() == null);
	}
}
