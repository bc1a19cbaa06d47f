/*
 * Covers the start and login flow, the MainActivity dashboard and its red dots, the update dialogs
 * and back-to-exit under Robolectric, through the shared Device helper. firstStart goes through
 * the welcome step to a home screen without a user, which opens WXLoginActivity. home() starts
 * directly on a logged-in home. elsewhere() sends a request with HttpTask, bypassing the UI, so a
 * test can change the server's state and check that the app notices it on its own refresh paths.
 * restore resets the static server URL after each test.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {
	/**
	 * JUnit creates a new test instance per method, so each test gets a fresh Device.
	 */
	final Device device = new Device();

	@After
	public void restore() {
		// Restores a fixed URL rather than a saved one. Tests that change SERVER_URL rely on this
		// being the normal server.
		HttpTask.SERVER_URL = "http://api.example/api.php";
	}

	/** Start, welcome, home screen without a user (the version check then opens the login screen). */
	Device firstStart() {
		// The 3000 ms advance lets the welcome step's delay pass before start_btn is clicked.
		return device.start(StartActivity.class, new Intent(Intent.ACTION_MAIN)).advance(3000).click(R.id.start_btn);
	}

	MainActivity home() {
		return (MainActivity) device.home().top();
	}

	String text(int id) {
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return device.top().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** What the user does elsewhere (another phone, a web page), straight to the server. */
	void elsewhere(Map<String, String> params, String url) {
		// Built against the top screen, and run to completion by device.run before the test goes
		// on. Tests pass a null URL for API actions built by RequestParams.build, and a full URL
		// for page visits.
		HttpTask task = new HttpTask();
		task.request(device.top(), params);
		task.execute(false, url);
		device.run();
	}

	@Test
	public void loginScreenHelpCancelAndTheHeadImageReopensIt() {
		firstStart().click(R.id.wx_login_help);
		assertTrue(device.top() instanceof HelpActivity);
		// Cancelling login lands on an empty home: no user fields, loginPending cleared, and a
		// plain "0" balance rather than "0.00".
		device.back().click(R.id.wx_login_cancel);
		assertTrue(device.top() instanceof MainActivity);
		assertFalse(AppState.loginPending);
		assertEquals(0, ((MainActivity) device.top()).getUserMap().size());
		assertEquals("0", text(R.id.my_jifen));
		device.click(R.id.user_touxiang);
		assertTrue(device.top() instanceof WXLoginActivity);
	}

	@Test
	public void refusedAuthorisationAndATimedOutLoginStayOnTheLoginScreen() {
		// Port 1 makes every login request fail, so even ERR_OK in the loop ends in the timeout
		// toast.
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
		firstStart();
		assertTrue(device.top() instanceof WXLoginActivity);
		// Each pair is the error code the next login response carries and the toast it must
		// produce. -1 stands for any other failure. After each attempt the progress dialog must be
		// gone.
		int[] codes = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1, BaseResp.ErrCode.ERR_OK };
		String[] toasts = { "用户取消授权", "授权被拒绝", "微信授权失败", "登陆超时，请重试" };
		for (int i = 0; i < codes.length; i++) {
			WXApiImpl.nextErrCode = codes[i];
			device.click(R.id.wx_login_button);
			assertEquals(toasts[i], Device.toast());
			assertTrue(device.top() instanceof WXLoginActivity);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// None of the failed attempts may store a user.
		assertEquals(0, ((WXLoginActivity) device.top()).getUserMap().size());
		HttpTask.SERVER_URL = "http://api.example/api.php";
		device.click(R.id.wx_login_button);
		assertEquals("登陆成功，开始赚钱吧~", Device.toast());
	}

	@Test
	public void dashboardShowsTheUserAndRefreshes() throws Exception {
		MainActivity main = home();
		CharSequence points = ((TextView) main.findViewById(R.id.my_jifen)).getText();
		assertEquals("0.00", points.toString());
		// For "0.00" the smaller-text span starts at index 2, right after "0.", so only the
		// decimals are shrunk.
		RelativeSizeSpan[] small = ((Spanned) points).getSpans(0, 4, RelativeSizeSpan.class);
		assertEquals(2, ((Spanned) points).getSpanStart(small[0]));
		assertEquals("总收入0.00元", text(R.id.leiji_money));
		assertFalse(shown(R.id.blockRemarkLayout));
		assertEquals(32, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.userHeadImg)).getDrawable()).getBitmap().getWidth());
		// the user signs in elsewhere; the five-minute refresh (a timer thread) shows it
		elsewhere(RequestParams.build(main, "sign"), null);
		// UserRefreshTask normally runs on a timer thread. Running it on a joined thread, then
		// running the device to deliver its UI update, reproduces one tick.
		Thread timer = new Thread(new UserRefreshTask(main));
		timer.start();
		timer.join();
		device.run();
		assertEquals("0.10", text(R.id.my_jifen));
		assertEquals("总收入0.10元", text(R.id.leiji_money));
		// the first red packet opened elsewhere; coming back from the earn screen shows it
		elsewhere(RequestParams.build(main, "hongbao"), null);
		// Going to the earn screen and pressing back there makes home refresh. 0.10 from signing
		// plus 1.00 from the packet gives 1.10.
		device.click(R.id.zhuanqian_button).top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		device.run();
		assertSame(main, device.top());
		assertEquals("1.10", text(R.id.my_jifen));
		// a blocked account's remark, invites, a zero balance
		HashMap<String, Object> user = main.getUserMap();
		user.put("block_remark", "账号异常，已冻结");
		// Only the first "|" field is shown, as the invite total: "3|2|1|0|0|0" shows 3.
		user.put("yaoqing_count", "3|2|1|0|0|0");
		// A balance of "0" is shown as "0", unlike "0.00".
		user.put("jifenbao", "0");
		main.setUser(user);
		// Message 1 makes home redraw from the user map just set.
		main.handler.sendEmptyMessage(1);
		device.run();
		assertTrue(shown(R.id.blockRemarkLayout));
		assertEquals("账号异常，已冻结", text(R.id.blockRemark));
		assertEquals("共邀请3人", text(R.id.yaoqing_count));
		assertEquals("0", text(R.id.my_jifen));
		// a user the server does not know
		user.put("uid", "1");
		main.setUser(user);
		new UserRefreshTask(main).run();
		device.run();
		assertEquals("用户不存在，请重新登录", Device.toast());
	}

	@Test
	public void redDotsFollowTheServerFlagsAndTheConfigs() {
		MainActivity main = home();
		assertTrue(shown(R.id.notice_dot) && shown(R.id.yq_dot) && shown(R.id.gg_dot));
		String uid = String.valueOf(main.getUserMap().get("uid"));
		for (int id = 1; id <= 3; id++) {
			// Visiting notice pages 1 to 3 with this uid, and signing, change the server-side
			// flags. Setting the three configs to "0" changes the app-side ones.
			elsewhere(new HashMap<String, String>(), "http://app.example/gonggao/" + id + ".html?uid=" + uid);
		}
		elsewhere(RequestParams.build(main, "sign"), null);
		ConfigsDBHelper db = ConfigsDBHelper.getInstance(main);
		for (String key : new String[] { "wx_show", "yq_show", "jdb_show" }) {
			db.setConfig(key, "0");
		}
		// on a Wi-Fi-only tablet: no mobile network at all
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// Mobile info is null, as on a device with no mobile radio. The connectivity broadcast
		// must refresh the dots without crashing home.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		device.run();
		assertFalse(shown(R.id.notice_dot) || shown(R.id.yq_dot) || shown(R.id.gg_dot));
		assertTrue(device.top() instanceof MainActivity);
		db.setConfig("yq_show", "1");
		// Only the constructor is called, so constructing MainRedDotTask is enough to start its
		// work. Re-enabling yq_show brings back notice_dot and yq_dot, but not gg_dot.
		new MainRedDotTask(main);
		device.run();
		assertTrue(shown(R.id.notice_dot) && shown(R.id.yq_dot));
		assertFalse(shown(R.id.gg_dot));
	}

	@Test
	public void promoRowOpensItsPage() {
		MainActivity main = home();
		// The promo row's text and logo come from the server. Clicking it opens a page with act
		// "szkb" and its URL and title.
		assertTrue(shown(R.id.kuaiQian));
		assertEquals("每天看快报，轻松赚零花", text(R.id.kqDesc));
		assertNotNull(((ImageView) main.findViewById(R.id.kqLogo)).getDrawable());
		device.click(R.id.kuaiQian);
		Intent page = device.top().getIntent();
		assertEquals("szkb", page.getStringExtra("act"));
		assertEquals("http://app.example/kuaibao/", page.getStringExtra("url"));
		assertEquals("牛逼快报", text(R.id.title));
		device.click(R.id.close);
		assertSame(main, device.top());
	}

	@Test
	public void newerVersionOffersTheUpdateDownloadsAndInstalls() throws Exception {
		// Version code 0 makes any server version newer, so the update dialog appears after
		// firstStart. Mounted storage lets the download be written.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.zenretro.niubizhuan").versionCode = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = (MainActivity) firstStart().top();
		assertTrue(shown(R.id.bugle));
		assertEquals("提现秒到账，欢迎体验", text(R.id.iv_notice));
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("发现新版本", ((TextView) update.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, update.findViewById(R.id.update_cancel).getVisibility());
		// Choosing update starts an ApkDownloadThread. The test joins every such thread, then
		// idles the looper to deliver the last progress text and the dismissal.
		update.findViewById(R.id.update_select).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ApkDownloadThread) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) progress.findViewById(R.id.text)).getText().toString().matches("正在下载:\\d+%"));
		assertFalse(progress.isShowing());
		// The file goes to download/ on external storage. The installer intent points at it with
		// the package-archive type, and the process is then killed.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/牛逼赚.apk");
		assertTrue(apk.length() > 0);
		Intent installer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void forcedUpdateHasNoLaterAndAutoDownloadOpensTheBrowser() {
		MainActivity main = home();
		// With the last two flags "0", the later button shows and simply closes the dialog.
		UpdateManager.show(main, "", "http://app.example/download/a.apk", "http://app.example/download/b.apk", "0", "0");
		Dialog later = ShadowDialog.getLatestDialog();
		later.findViewById(R.id.update_cancel).performClick();
		assertFalse(later.isShowing());
		// With both flags "1", the later button and title are hidden, and update opens the browser
		// on the second URL rather than downloading.
		UpdateManager.show(main, "", "http://app.example/download/a.apk", "http://app.example/download/b.apk", "1", "1");
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.update_cancel).getVisibility());
		assertEquals(View.GONE, forced.findViewById(R.id.title).getVisibility());
		forced.findViewById(R.id.update).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Uri.parse("http://app.example/download/b.apk"), browser.getData());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses come with no clock advance between them, so the second falls well inside
		// the window. The first press only toasts; the second finishes home and kills the process.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", Device.toast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()) || main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()) && main.isFinishing());
	}

	@Test
	public void firstLoginOpensTheFirstRedPacket() {
		// A new user's login leads straight to ChaiHongBaoActivity with is_hongbao "0". Closing it
		// reaches home.
		firstStart().click(R.id.wx_login_button);
		assertTrue(device.top() instanceof ChaiHongBaoActivity);
		assertEquals("0", String.valueOf(((ChaiHongBaoActivity) device.top()).getUserMap().get("is_hongbao")));
		device.click(R.id.close);
		assertTrue(device.top() instanceof MainActivity);
	}
}
