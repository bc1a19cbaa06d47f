/*
 * Exercises NoticeActivity paging and read marks, HelpActivity, SettingActivity and EditActivity,
 * head-image capture and crop, and WebDetailActivity under Robolectric. Robolectric's WebView
 * fetches nothing, so open() downloads the page with fetch and replays the client callbacks around
 * it. It also calls the bridge's exit() when the body carries that script. join() waits for app
 * threads found by class or stack frame, so assertions run only after downloads and timeouts
 * finish. started() idles the main looper and pops the next intent from the top screen. Tests run
 * in name order.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.net.HttpTask;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Notices, help, settings and profile edits, the head image and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the list cache is empty only until a notice list loads
public class ProfileWebTest {
	@Test
	public void noticeListFailsPagesAndFallsBack() {
		// This class has no @After, so the server URL is saved here and restored in the finally
		// block.
		String server = HttpTask.SERVER_URL;
		Device device = new Device().home();
		try {
			HttpTask.SERVER_URL = "http://api.example:1/api.php";
			// The 200 ms advance lets the list request fail or complete before the checks.
			device.click(R.id.notice_button).advance(200);
			NoticeActivity notices = (NoticeActivity) device.top();
			assertTrue(device.texts().containsAll(List.of("公告加载失败", "刷新")));
			assertFalse(notices.findViewById(R.id.loading).isShown());
			HttpTask.SERVER_URL = server;
			device.click(R.id.refresh_button).advance(200);
			assertEquals(4, notices.listView.getChildCount());
			assertFalse(device.texts().contains("公告加载失败"));
			// Page size 2 splits the four notices across pages. The pull down reloads the first
			// page, leaving two rows and the load-more footer.
			notices.setPageSize(2);
			pull(device, notices, 0, 800);
			assertEquals(2, notices.dataList.size());
			assertTrue(device.texts().contains("上拉加载更多"));
			// Two upward pulls are needed: the first loads the next two rows, and the second finds
			// nothing more and switches the footer to the no-more-data text.
			pull(device, notices, 800, 0);
			pull(device, notices, 800, 0);
			assertEquals(4, notices.dataList.size());
			assertTrue(device.texts().toString(), device.texts().contains("没有更多数据了"));
			// The failed refresh shows the network-error text but keeps the four rows already
			// loaded and the page counter as paging left it.
			HttpTask.SERVER_URL = "http://api.example:1/api.php";
			notices.listView.setSelection(0);
			pull(device, notices, 0, 800);
			assertEquals(4, notices.listView.getChildCount());
			assertEquals(3, notices.pageNo);
			assertTrue(device.texts().contains("网络错误"));
		} finally {
			HttpTask.SERVER_URL = server;
		}
	}

	@Test
	public void noticesFromHome() throws Exception {
		Device device = new Device().home();
		assertTrue(device.top().findViewById(R.id.gg_dot).isShown());
		device.click(R.id.notice_button).advance(200);
		NoticeActivity notices = (NoticeActivity) device.top();
		assertEquals(4, notices.listView.getChildCount());
		// add_time is in seconds, hence the ×1000. It is formatted in the default zone exactly as
		// the row shows it.
		String day = new SimpleDateFormat("M月d日").format(new Date(Long.parseLong((String) notices.dataList.get(0).get("add_time")) * 1000));
		assertTrue(device.texts().containsAll(List.of("提现秒到账，欢迎体验", day, "牛逼赚即将上线，敬请期...")));
		assertTrue(row(notices, 0, R.id.unread_dot).isShown());
		// Every row but the last has a divider.
		assertTrue(row(notices, 0, R.id.divide_line).isShown() && !row(notices, 3, R.id.divide_line).isShown());
		// Each of the first three rows opens a WebDetailActivity with act "gonggao" on its
		// detail_url. Returning from it clears that row's unread dot.
		for (int i = 0; i < 3; i++) {
			String url = (String) notices.dataList.get(i).get("detail_url");
			tapRow(device, i);
			WebDetailActivity page = (WebDetailActivity) device.top();
			assertEquals("gonggao", page.act);
			assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
			open(device, page);
			assertTrue(page.webView.isShown());
			device.click(R.id.close).advance(200);
			assertFalse(row(notices, i, R.id.unread_dot).isShown());
		}
		// The fourth notice has no page, so tapping it only toasts. Once all the others are read,
		// home hides gg_dot.
		tapRow(device, 3);
		assertEquals("您查看的公告不存在", Device.toast());
		device.back();
		assertTrue(device.top() instanceof MainActivity);
		assertFalse(device.top().findViewById(R.id.gg_dot).isShown());
	}

	@Test
	public void helpFromHome() throws Exception {
		Device device = new Device().home().click(R.id.help_button);
		HelpActivity help = (HelpActivity) device.top();
		assertEquals("100000003", text(help, R.id.contact_qq));
		assertEquals("牛逼赚官方1群", text(help, R.id.group_number));
		WebView web = help.webView;
		// The body is fetched and its <title> extracted so onReceivedTitle gets what a real
		// WebView would report. That title keeps the WebView visible, while the error title hides
		// it.
		String body = new String(fetch(shadowOf(web).getLastLoadedUrl()), "UTF-8");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, body.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
		assertEquals(View.VISIBLE, web.getVisibility());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "网页无法打开");
		assertEquals(View.GONE, web.getVisibility());
		String link = "http://app.example/?m=question&a=detail&question_id=6";
		// A question link opens a WebDetailActivity with act "help" instead of loading in place.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		WebDetailActivity page = (WebDetailActivity) device.run().top();
		assertEquals("help", page.act);
		assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
		device.click(R.id.close);
		// device.outside collects intents aimed at other apps: first the chat link from
		// copy_number_text, then the group link.
		device.click(R.id.copy_number_text).click(R.id.join_group_button);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000003&version=1", device.outside.get(0).getDataString());
		assertTrue(device.outside.get(1).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		// With activity checking on, starting an intent that no activity resolves fails, which
		// makes join_group_button fall back to its not-installed toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		help.findViewById(R.id.join_group_button).performClick();
		assertEquals("您尚未安装手Q或安装的版本不支持", Device.toast());
		device.click(R.id.close_button);
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void settingsFromHome() {
		Device device = new Device().home().click(R.id.user_touxiang);
		SettingActivity settings = (SettingActivity) device.top();
		String uid = String.valueOf(settings.getUserMap().get("uid"));
		assertEquals(uid, text(settings, R.id.uid));
		assertEquals(settings.getUserMap().get("username"), text(settings, R.id.username));
		// An empty qq or weixin shows the not-set placeholder.
		assertEquals("尚未设置", text(settings, R.id.qq));
		assertEquals("尚未设置", text(settings, R.id.weixin));
		device.click(R.id.uid_copy);
		assertEquals(uid, clipboard());
		assertEquals("复制成功", Device.toast());
		assertTrue(device.click(R.id.help).top() instanceof HelpActivity);
		assertTrue(device.click(R.id.close_button).click(R.id.setting_new_version).top() instanceof LinkActivity);
		assertSame(settings, device.back().top());
		device.back();
		// Leaving settings by back still sets RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void editNicknameAndQq() {
		Device device = new Device().home().click(R.id.user_touxiang).click(R.id.username_layout);
		EditActivity edit = (EditActivity) device.top();
		assertEquals("修改昵称", text(edit, R.id.title_text));
		assertEquals(edit.getUserMap().get("username"), text(edit, R.id.input));
		((EditText) edit.findViewById(R.id.input)).setText(" 牛人 ");
		device.click(R.id.submit_button);
		assertEquals("保存成功", Device.toast());
		assertEquals("牛人", text(device.click(R.id.close_button).top(), R.id.username));
		edit = (EditActivity) device.click(R.id.share_qq).top();
		assertEquals("设置QQ号", text(edit, R.id.title_text));
		assertEquals("设置qq号方便会员之间相互联系和学习", text(edit, R.id.edit_intro_text));
		// An empty submit is refused with a toast and nothing is saved.
		device.click(R.id.submit_button);
		assertEquals("内容不能为空", Device.toast());
		((EditText) edit.findViewById(R.id.input)).setText("123456789");
		device.click(R.id.submit_button);
		device.back();
		assertEquals("123456789", text(device.top(), R.id.qq));
		// Once a qq exists, the screen's title changes from set to modify and the input is
		// prefilled.
		edit = (EditActivity) device.click(R.id.share_qq).top();
		assertEquals("修改QQ号", text(edit, R.id.title_text));
		assertEquals("123456789", text(edit, R.id.input));
	}

	@Test
	public void headImageFromCameraOrGallery() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 33; // the manifest's, which this test set-up does not read
		Device device = new Device().home().click(R.id.user_touxiang);
		SettingActivity settings = (SettingActivity) device.top();
		device.click(R.id.avatar_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the camera and item 1 the gallery. Request codes are 168 for the camera, 169
		// for the gallery and 170 for the crop.
		assertEquals("从相册中选择", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(0);
		IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(168, camera.requestCode);
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(170, crop.requestCode);
		// The crop works on the file the camera was told to write into.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		device.click(R.id.avatar_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(169, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());
		String before = String.valueOf(settings.getUserMap().get("figureurl_qq"));
		// A cropped 160×130 bitmap returned as "data" triggers the upload. figureurl_qq must
		// change, and the file stored as MediaStore row 1 must match the bytes served at the new
		// URL.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 130, Bitmap.Config.ARGB_8888)));
		device.run();
		assertEquals("头像修改成功", Device.toast());
		String after = String.valueOf(settings.getUserMap().get("figureurl_qq"));
		assertNotEquals(before, after);
		try (Cursor stored = settings.getContentResolver().query(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			stored.moveToFirst();
			assertArrayEquals(Files.readAllBytes(Paths.get(stored.getString(0))), fetch(after));
		}
		// With storage removed, the camera item only toasts. The dialog's negative button
		// dismisses it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		device.click(R.id.avatar_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("没有找到SD卡", Device.toast());
		device.click(R.id.avatar_layout);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		device.run();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webPageFromHome() throws Exception {
		Device device = new Device().home().click(R.id.kuaiQian);
		WebDetailActivity page = (WebDetailActivity) device.top();
		assertEquals("牛逼快报", text(page, R.id.title));
		assertEquals("http://app.example/kuaibao/", shadowOf(page.webView).getLastLoadedUrl());
		// The loading view stays up and the WebView hidden until open() replays the load.
		assertTrue(page.findViewById(R.id.web_loading).isShown() && !page.webView.isShown());
		assertTrue(open(device, page).contains("牛逼快报"));
		assertTrue(page.webView.isShown() && !page.findViewById(R.id.web_loading).isShown());
		device.click(R.id.close);
		// Closing sets RESULT_OK, whereas back leaves RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void webPageTimesOutOrFindsNoNetworkThenReloads() throws Exception {
		String url = "http://app.example/gonggao/1.html";
		Device device = new Device().start(WebDetailActivity.class, new Intent().putExtra("url", url).putExtra("act", "gonggao"));
		WebDetailActivity page = (WebDetailActivity) device.top();
		WebView web = page.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// exit() is never called here, so finishing alone leaves the loading view up. Only the
		// timeout thread, waited for by join, switches to web_loaded.
		client.onPageFinished(web, url);
		device.run();
		assertTrue(page.findViewById(R.id.web_loading).isShown());
		join("WebDetailLoadTimeoutTask");
		device.run();
		assertTrue(page.findViewById(R.id.web_loaded).isShown() && !web.isShown() && !page.findViewById(R.id.web_loading).isShown());
		// After following a link, refresh_button still reloads the URL the screen was started
		// with.
		client.shouldOverrideUrlLoading(web, "http://app.example/gonggao/2.html");
		device.click(R.id.refresh_button);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(page.findViewById(R.id.web_loading).isShown());
		// With no active network, a page start goes straight to web_loaded without waiting for the
		// timeout.
		shadowOf((android.net.ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		client.onPageStarted(web, url, null);
		device.run();
		assertTrue(page.findViewById(R.id.web_loaded).isShown() && !page.findViewById(R.id.web_loading).isShown());
		device.back();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	@Test
	public void webPageLinksAndBridge() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://app.example/kuaibao/";
		Device device = new Device().start(WebDetailActivity.class, new Intent().putExtra("url", url).putExtra("act", "szkb").putExtra("title", "牛逼快报").putExtra("isreturn", "1"));
		WebDetailActivity page = (WebDetailActivity) device.top();
		WebView web = page.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		DetailJsBridge js = (DetailJsBridge) shadowOf(web).getJavascriptInterface("android");
		// Links on the same site load in place.
		client.shouldOverrideUrlLoading(web, "http://app.example/kuaibao/2.html");
		assertEquals("http://app.example/kuaibao/2.html", shadowOf(web).getLastLoadedUrl());
		js.rectnew("1");
		// After rectnew("1"), an "out:" link opens a new WebDetailActivity for the stripped URL,
		// flagged isOutUrl and carrying this page's act and title.
		client.shouldOverrideUrlLoading(web, "out:http://www.app-site.example/a.html");
		Intent next = started(device).intent;
		assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.app-site.example/a.html", next.getStringExtra("url"));
		assertTrue(next.getBooleanExtra("isOutUrl", false));
		assertEquals("szkb", next.getStringExtra("act"));
		assertEquals("牛逼快报", next.getStringExtra("title"));
		// An .apk link shows a progress dialog and downloads on a DownloadThread. The install
		// intent's file must equal the served bytes, and the dialog closes once done.
		client.shouldOverrideUrlLoading(web, "http://app.example/download/niubizhuan.apk");
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		join("DownloadThread");
		next = started(device).intent;
		assertEquals("application/vnd.android.package-archive", next.getType());
		assertArrayEquals(fetch("http://app.example/download/niubizhuan.apk"), Files.readAllBytes(Paths.get(next.getData().getPath())));
		assertTrue(((TextView) download.findViewById(R.id.content)).getText().toString().startsWith("正在下载:"));
		assertFalse(download.isShowing());
		client.shouldOverrideUrlLoading(web, "http://app.example/download/niubizhuan.apk?from=/kuaibao/");
		join("DownloadThread");
		// With a from= query, the file is named "niubizhuan" with no extension.
		assertEquals("niubizhuan", Paths.get(started(device).intent.getData().getPath()).getFileName().toString());
		js.copy("NB10005");
		device.run();
		assertEquals("NB10005", clipboard());
		// This bridge's rect("1") opens WallActivity, unlike the hall bridge's rect.
		js.rect("1");
		assertEquals(WallActivity.class.getName(), started(device).intent.getComponent().getClassName());
		js.rectphb("1|2");
		next = started(device).intent;
		assertEquals(2, next.getIntExtra("tab_type", 0));
		js.weixin_share("http://www.invite.example/?id=1", "http://share.example/a.png", "标题", "内容");
		next = started(device).intent;
		assertEquals("标题", next.getStringExtra("title"));
		// yaoqing opens the invite screen on tab "1" with request code 3.
		js.yaoqing();
		IntentForResult invite = started(device);
		assertEquals("1", invite.intent.getStringExtra("selTab"));
		assertEquals(3, invite.requestCode);
		js.openweb("http://www.app-site.example/");
		assertEquals("http://www.app-site.example/", started(device).intent.getDataString());
		js.open_weixin();
		assertEquals("com.tencent.mm.ui.LauncherUI", started(device).intent.getComponent().getClassName());
		js.mingpian_share("http://share.example/upload/card.png");
		device.run();
		assertEquals("分享成功", Device.toast());
		// refresh reloads the URL the screen started with, not the page last navigated to.
		js.refresh();
		device.run();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		js.finish();
		device.run();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}

	/** Waits for the app's plain thread of that type (a Thread subclass, or a Runnable it runs), as long as it takes. */
	static void join(String type) throws InterruptedException {
		// The thread set is taken once, so a thread that starts later is missed and one that
		// already ended is skipped. The join has no timeout.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			boolean match = thread.getClass().getName().endsWith("." + type);
			for (StackTraceElement frame : thread.getStackTrace()) {
				match |= frame.getClassName().endsWith("." + type);
			}
			if (match) {
				thread.join();
			}
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String clipboard() {
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Throws if nothing has been copied, since there is then no primary clip.
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The next screen the top one starts, taken before the device launches it (other parts' screens, other apps). */
	static IntentForResult started(Device device) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(device.top()).getNextStartedActivityForResult();
	}

	static void pull(Device device, NoticeActivity list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// The second point moves 50 px toward the target in the drag's direction. For 0 to 800,
		// the y values are 0, 50, 800 and 800.
		float[] ys = { from, from + Math.signum(to - from) * 50, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			list.refreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
		}
		// The 500 ms advance lets the triggered load run before the spring-back wait.
		device.advance(500);
		// the list springs back on the wall clock (SmoothScrollRunnable): let it land before the next pull
		for (long end = System.currentTimeMillis() + 2000; list.refreshList.getScrollY() != 0 && System.currentTimeMillis() < end;) {
			device.advance(16);
		}
	}

	static View row(NoticeActivity list, int i, int id) {
		// getChildAt counts only visible rows, so i is relative to the first visible row.
		return list.listView.getChildAt(i).findViewById(id);
	}

	static void tapRow(Device device, int i) {
		ListView list = ((ListViewBaseActivity) device.top()).listView;
		// Position and id are both passed as i.
		list.performItemClick(list.getChildAt(i), i, i);
		device.run();
	}

	static byte[] fetch(String url) throws Exception {
		// Reads the whole body over the network, so the test JVM must be able to reach that host.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The page loads as a WebView would load it: started, fetched, its script's exit() when it has one, finished. */
	static String open(Device device, WebDetailActivity page) throws Exception {
		WebView web = page.webView;
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		String body = new String(fetch(url), "UTF-8");
		if (body.contains("<script>android.exit()</script>")) {
			((DetailJsBridge) shadowOf(web).getJavascriptInterface("android")).exit();
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		device.run();
		// The body is returned so callers can check the page's content.
		return body;
	}
}
