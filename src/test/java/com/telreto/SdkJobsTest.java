/*
 * Robolectric tests of the SDK's jobs as a user meets them: downloading, installing, opening and
 * completing task apps from the wall's detail page, plus screenshot tasks, stored and shown ads,
 * points calls, the paging scroll view and the app monitor alarm. detail or host must run first,
 * since they set device and register the receiver that fills heard. install then needs the
 * installer intent that a download handed to device.outside, and it sets pkg, which inFront and
 * many assertions use. away pauses and resumes the top activity, after which the tests read the
 * task's new state.
 */
package com.telreto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.usage.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telreto.bean.DBAdvertisement;
import com.telreto.bean.DbApp;
import com.telreto.bean.Rule;
import com.telreto.dao.DBAdvertisementDao;
import com.telreto.dao.DbAppDao;
import com.telreto.service.*;
import com.telreto.util.*;
import com.telreto.view.*;
import com.zenretro.niubizhuan.Device;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * Id of the detail page's action button, read as a TextView by button().
	 */
	static final int BUTTON = 141972509;
	final Application app = RuntimeEnvironment.getApplication();
	/** The SDK's download broadcasts, each with the detail page's button as it reads after it. */
	final List<String> heard = new ArrayList<>();
	Device device;
	String pkg;

	String button() {
		return ((TextView) device.top().findViewById(BUTTON)).getText().toString();
	}

	Intent outside() {
		// Takes the oldest intent handed outside the app, so each call consumes one.
		return device.outside.remove(0);
	}

	void listen() {
		IntentFilter f = new IntentFilter();
		for (String a : new String[] { "start", "downloading", "downloaded", "error", "installed", "uninstalled" })
			f.addAction("com.telreto." + a);
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				// substring(12) drops the 12-character "com.telreto." prefix, e.g.
				// "com.telreto.start" becomes "start". With no detail button on screen only the
				// action is kept, as in the ad tests.
				heard.add(i.getAction().substring(12) + (device.top().findViewById(BUTTON) == null ? "" : ":" + button()));
			}
		}, f);
	}

	/** The detail page of the wall's app in this tab at this list position. */
	void detail(int tab, int position) throws Exception {
		device = PointsWallTest.wall();
		// Tab ids are taken as consecutive from ID_TABVIEW1, so tab 2 is ID_TABVIEW1 + 1.
		device.top().findViewById(com.telreto.constant.Ids.ID_TABVIEW1 + tab - 1).performClick();
		PointsWallTest.detail(device.run(), position);
		// The listener is registered after navigating, so only broadcasts from this page onward
		// are heard.
		listen();
	}

	/** A plain host activity, as README shows. */
	Activity host() {
		device = new Device().start(Activity.class, new Intent());
		listen();
		return device.top();
	}

	/** The system installs the APK given to the installer (with a launcher screen) and hands PACKAGE_ADDED to the manifest receiver (Robolectric matches those on actions alone). */
	void install(Intent installer) {
		// The package info comes from the APK the installer points at, so pkg is whatever that
		// file declares.
		installed(app.getPackageManager().getPackageArchiveInfo(installer.getData().getPath(), 0));
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		device.run();
	}

	void installed(PackageInfo info) {
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).installPackage(info);
		pkg = info.packageName;
		// A launcher activity named pkg + ".Main" is added so the package has a launch intent to
		// open.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addActivityIfNotPresent(main);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
	}

	/** The user goes to another app and comes back. */
	void away() {
		android.app.Instrumentation system = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// Only the pause and resume pair is simulated; no other app's activity is started.
		system.callActivityOnPause(device.top());
		system.callActivityOnResume(device.top());
		device.run();
	}

	/** The task app comes to the front (the usage stats the system keeps). */
	void inFront() {
		// pkg must already be set by install or installed.
		shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	void usageAccess(int mode) {
		// MODE_IGNORED makes opening the task app ask for usage access first; MODE_ALLOWED lets it
		// open.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
	}

	@Test
	public void taskAppIsDownloadedInstalledOpenedAndCompletedFromItsDetailPage() throws Exception {
		// Tab 1, row 2 is a task app whose download succeeds; the button text after each broadcast
		// is recorded with it.
		detail(1, 2);
		assertEquals("下载", button());
		device.click(BUTTON);
		assertEquals(List.of("start:链接中", "downloading:100.00%", "downloaded:安装"), heard);
		Intent installer = outside();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// A second click hands out the same downloaded file instead of downloading again.
		device.click(BUTTON);
		assertEquals(installer.getData(), outside().getData());
		install(installer);
		assertEquals("installed:打开", heard.get(3));
		usageAccess(AppOpsManager.MODE_IGNORED);
		device.click(BUTTON);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof SettingCompetenceDialog && ask.isShowing());
		// The dialog's go-to-settings button opens the usage access screen. Confirming while
		// access is still ignored closes the dialog with a not-yet toast.
		PointsWallTest.find(ask.getWindow().getDecorView(), "好，去设置").performClick();
		device.run();
		assertEquals("android.settings.USAGE_ACCESS_SETTINGS", outside().getAction());
		PointsWallTest.find(ask.getWindow().getDecorView(), "完成设置").performClick();
		device.run();
		assertFalse(ask.isShowing());
		assertEquals("还没设置好呢~", Device.toast());
		usageAccess(AppOpsManager.MODE_ALLOWED);
		device.click(BUTTON);
		assertEquals(pkg, outside().getPackage());
		// Opening the app and coming back completes the first rule: the button reads done and the
		// rule text is struck through.
		away();
		assertEquals("已完成", button());
		TextView rule = (TextView) PointsWallTest.find(device.top().getWindow().getDecorView(), "1 下载安装");
		assertTrue((rule.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// A completed task only toasts; nothing leaves the app.
		device.click(BUTTON);
		assertEquals("该任务已完成", Device.toast());
		assertTrue(device.outside.isEmpty());
	}

	@Test
	public void failedDownloadOffersToContinue() throws Exception {
		detail(2, 3);
		assertEquals("离线地图", device.texts().get(1));
		// This app's download fails each time. Each click gives start then error, with the button
		// offering to continue, and no installer is handed out.
		device.click(BUTTON).click(BUTTON);
		assertEquals(List.of("start:链接中", "error:继续", "start:链接中", "error:继续"), heard);
		assertTrue(device.outside.isEmpty());
	}

	@Test
	public void installAndRemovalOfTheSdksAppsAreRecordedShownAndReported() throws Exception {
		detail(1, 4);
		device.click(BUTTON);
		Intent installer = outside();
		// PACKAGE_ADDED for a package the SDK did not download is ignored: heard still holds only
		// the three download broadcasts.
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		device.run();
		assertEquals(3, heard.size());
		install(installer);
		assertEquals("installed:打开", heard.get(3));
		DbAppDao dao = new DbAppDao(app);
		DbApp row = dao.findAppByPackageName(pkg);
		assertEquals(2, row.getState());
		assertNotNull(row.getInstalledDate());
		away();
		assertEquals("已完成", button());
		// A removal that is part of a replace is ignored: no broadcast is sent, and the APK file
		// stays.
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, true));
		device.run();
		assertEquals(4, heard.size());
		assertTrue(new File(installer.getData().getPath()).exists());
		shadowOf(app.getPackageManager()).deletePackage(pkg);
		// A real removal, with the package gone from the package manager, broadcasts uninstalled
		// and sets the button back to download. It also deletes the APK but leaves the row's state
		// at 2.
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		device.run();
		assertEquals("uninstalled:下载", heard.get(4));
		assertFalse(new File(installer.getData().getPath()).exists());
		assertEquals(2, dao.findAppByPackageName(pkg).getState());
	}

	@Test
	public void appInstalledFromAnEarlierFileURLIsFoundByItsIdAndOpens() throws Exception {
		// The row is saved with an older file URL. The detail page still matches it by id "a1" and
		// shows the installed app as openable.
		DbApp row = new DbApp();
		row.setId("a1");
		row.setTradeId("a1");
		row.setFileURL("http://api.adserver.example/apk/a1-old.apk");
		row.setPackageName("com.example.task.jizhang");
		new DbAppDao(app).save(row);
		PackageInfo info = new PackageInfo();
		info.packageName = row.getPackageName();
		installed(info);
		usageAccess(AppOpsManager.MODE_ALLOWED);
		detail(1, 1);
		assertEquals("打开", button());
		device.click(BUTTON);
		assertEquals(pkg, outside().getPackage());
	}

	/** 口袋阅读 downloaded and installed from its detail page; a screenshot waits in the screenshot folder. */
	File readingApp() throws Exception {
		// Drops observers left from earlier tests so only this page's observers are notified.
		ScreenshotSubject.getScreenshotSubject().RemoveAll();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot1.png");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// A real 100 x 200 PNG, so the file decodes as an image.
			Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		detail(1, 3);
		// Tapping the screenshot rule before the app is installed only toasts.
		tapRule();
		assertEquals("该应用未安装，请先安装应用再参与截图任务", Device.toast());
		device.click(BUTTON);
		install(outside());
		return shot;
	}

	void tapRule() {
		((View) PointsWallTest.find(device.top().getWindow().getDecorView(), "2 注册账号并截图").getParent()).performClick();
		device.run();
	}

	/** The system's file observer reports the new screenshot. */
	@SuppressWarnings("unchecked")
	void screenshot(File shot) throws Exception {
		Field observers = ScreenshotSubject.class.getDeclaredField("observers");
		observers.setAccessible(true);
		// Iterates a copy, so observers added or removed while the event is handled do not disturb
		// the loop.
		for (ScreenshotObserver o : new ArrayList<>((List<ScreenshotObserver>) observers.get(ScreenshotSubject.getScreenshotSubject())))
			o.onEvent(FileObserver.CREATE, shot.getName());
		device.run();
	}

	@Test
	public void screenshotTaskIsCaughtInTheAppAndUploadedForReview() throws Exception {
		File shot = readingApp();
		away();
		tapRule();
		assertTrue(device.top() instanceof UploadScreenshotActivity);
		assertEquals(List.of("上传截图", "进入口袋阅读，注册账号并截图", "截图提示"), device.texts().subList(0, 3));
		assertTrue(device.texts().containsAll(List.of("打开\"口袋阅读\"\n开始截图", "上传截图 +100")));
		device.click(R.id.example_id);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().dismiss();
		device.click(R.id.open_app_in_where);
		assertEquals(pkg, outside().getPackage());
		inFront();
		screenshot(shot);
		// A screenshot right after opening is too early; after 60 s of use the same file is
		// accepted.
		assertEquals("请按照任务设置浏览完成任务后再上传截图", Device.toast());
		device.advance(60000);
		screenshot(shot);
		assertEquals("截图成功，请返回截图上传界面上传截图", Device.toast());
		// Returning to the upload screen confirms the capture and removes the open-app prompt.
		away();
		assertEquals("截图成功，上传截图获取积分", Device.toast());
		assertFalse(device.texts().contains("打开\"口袋阅读\"\n开始截图"));
		device.click(R.id.upload_button);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传截图", shadowOf(ask).getTitle());
		assertEquals("一经上传将无法修改，请保持与示例一致", shadowOf(ask).getMessage());
		// Confirming the upload returns to the detail page, where the task shows as in review and
		// tapping it again only toasts.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.run();
		assertEquals("上传截图成功，请耐心等待审核", Device.toast());
		assertTrue(device.top() instanceof AppDetailActivity);
		assertTrue(device.texts().contains("审核中"));
		tapRule();
		assertEquals("该任务正在审核过程中，请耐心等待审核结果", Device.toast());
	}

	@Test
	public void screenshotTaskChecksComeFirstAndUploadNeedsNetworkAndAFile() throws Exception {
		File shot = readingApp();
		// Before away the first rule is not complete, so the screenshot rule refuses to open.
		tapRule();
		assertEquals("请先完成以上的任务或等待以上截图任务审核成功后再参与此截图任务", Device.toast());
		away();
		tapRule();
		device.click(R.id.upload_button);
		assertEquals("请先完成截图任务后再上传截图", Device.toast());
		device.click(R.id.open_app_in_where);
		// Without the task app in front, the screenshot is refused as not taken in the app.
		screenshot(shot);
		assertEquals("请按照任务要求在应用上截图", Device.toast());
		// Losing the network is announced through the connectivity broadcast, and the upload then
		// refuses.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		device.run().click(R.id.upload_button);
		assertEquals("网络未连接，无法上传截图", Device.toast());
	}

	/** Back on the upload screen, the task app opened from it and used for the minute the task asks. */
	void taskAppUsed() {
		away();
		tapRule();
		device.click(R.id.open_app_in_where);
		inFront();
		// A full minute of use, as the screenshot rule requires.
		device.advance(60000);
	}

	@Test
	public void screenshotFolderReportedBeforeItHoldsAFileLeavesTheTaskOpen() throws Exception {
		File folder = new File(readingApp().getParentFile(), "2026-12");
		folder.mkdir();
		taskAppUsed();
		// A folder created in the screenshot directory is reported like a file but does not
		// complete the task, so the open-app prompt stays.
		screenshot(folder);
		away();
		assertTrue(device.texts().contains("打开\"口袋阅读\"\n开始截图"));
	}

	@Test
	public void screenshotEntryThatIsNoImageIsGivenUp() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no image, no bitmap
		File entry = new File(readingApp().getParentFile(), ".pending-shot2.png");
		entry.createNewFile();
		taskAppUsed();
		// An empty file that cannot be decoded is dropped, and no compression thread is left
		// running.
		screenshot(entry);
		away();
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t instanceof UploadScreenshotActivity.CompressScreenshotThread && t.isAlive());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void screenshotScreenOpensForAnAppWithNoStoredRow() throws Exception {
		detail(1, 3);
		Field rules = AppDetailActivity.class.getDeclaredField("ruleList");
		rules.setAccessible(true);
		// The second rule of this app is the screenshot rule, read from the page's private rule
		// list.
		Rule upload = ((List<Rule>) rules.get(device.top())).get(1);
		device.start(UploadScreenshotActivity.class, new Intent().putExtras(device.top().getIntent()).putExtra("Rule", upload).putExtra("appname", "口袋阅读"));
		assertTrue(device.top() instanceof UploadScreenshotActivity);
		device.click(R.id.open_app_in_where);
		// The app has no stored row, so opening it hands nothing outside, yet the screen still
		// opens.
		assertTrue(device.outside.isEmpty());
	}

	/** The app's process starts anew: the ad pool is opened again and loads the stored ads. */
	static void newAdPool() throws Exception {
		Field pool = AdvertPool.class.getDeclaredField("instance");
		pool.setAccessible(true);
		// Clearing the singleton makes the next use build a fresh pool, as after a process
		// restart.
		pool.set(null, null);
	}

	@Test
	public void storedAdsAreQueuedAgainAfterARestartPastOneWhoseImageIsGone() throws Exception {
		newAdPool();
		Activity host = host();
		new Banner(new AdView(host), host).obtainAd();
		device.run();
		new PopAdManager(host, "YOUR_POP_SPACE_ID").obtainAd();
		device.run();
		// The first stored ad's image file is deleted before the restart. The pop ad still shows,
		// so the pool passes over that ad.
		new File(new DBAdvertisementDao(app).findAll(DBAdvertisement.class).get(0).getImagePath()).delete();
		newAdPool();
		new PopAdManager(host, "YOUR_POP_SPACE_ID").showAd();
		device.run();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
	}

	@Test
	public void pointsCallsReachTheirListenersWithTheServersBalance() throws Exception {
		PointsManager points = PointsManager.getInsance(host(), "YOUR_SPACE_ID");
		List<String> got = new ArrayList<>();
		PointsManager.PointsChangeNotify notify = p -> got.add("notify " + p);
		for (Runnable call : new Runnable[] { () -> points.queryPoints(p -> got.add("query " + p)), () -> points.registerNotify(notify),
				() -> points.awardPoints(50, (ok, p) -> got.add("award " + ok + " " + p)), () -> points.spendPoints(20, (ok, p) -> got.add("spend " + ok + " " + p)),
				() -> points.spendPoints(100, (ok, p) -> got.add("spend " + ok + " " + p)), () -> points.queryPoints(p -> got.add("query " + p)),
				() -> points.unRegisterNotify(notify), () -> points.resetPoints(ok -> got.add("reset " + ok)), () -> points.queryPoints(p -> got.add("query " + p)) }) {
			call.run();
			device.run();
		}
		// Trace: award 50 notifies, then answers 50; spend 20 leaves 30; spend 100 fails, reports
		// 0 and notifies nothing. After unregistering, reset notifies nothing and the balance
		// reads 0.
		assertEquals(List.of("query 0", "notify 50", "award true 50", "notify 30", "spend true 30", "spend false 0", "query 30", "reset true", "query 0"), got);
	}

	List<String> lifecycle(AdManager ads) {
		List<String> life = new ArrayList<>();
		ads.setOnLifecycleListener(new AdManager.AdLifecycleListener() {
			public void onStart() { life.add("start"); }
			public void onLoadFinish() { life.add("load"); }
			public void onVisible() { life.add("visible"); }
			public void onClose() { life.add("close"); }
		});
		return life;
	}

	void fetchAndShow(AdManager ads) {
		// showAd works only after the fetched ad has loaded; called earlier it shows nothing, as
		// the pop ad test checks.
		ads.obtainAd();
		device.run();
		ads.showAd();
		device.run();
	}

	/** The ad's image and close button. */
	static ViewGroup adContent(View view) {
		// The view's first child holds the ad image at index 0 and the close button at index 1.
		return (ViewGroup) ((ViewGroup) view).getChildAt(0);
	}

	static ViewGroup adContent(Dialog ad) {
		return adContent(((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void popAdShowsReportsItsClickStartsTheDownloadAndCloses() throws Exception {
		PopAdManager pop = new PopAdManager(host(), "YOUR_POP_SPACE_ID");
		List<String> life = lifecycle(pop);
		pop.obtainAd();
		pop.showAd();
		device.run();
		assertNull(ShadowDialog.getLatestDialog());
		pop.showAd();
		device.run();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof AdDialog && ad.isShowing());
		assertEquals(List.of("start", "visible"), life);
		ViewGroup content = adContent(ad);
		// Tapping the image closes the dialog and downloads the advertised app. The broadcasts
		// carry no button text because no detail page is shown.
		assertNotNull(((android.widget.ImageView) content.getChildAt(0)).getDrawable());
		content.getChildAt(0).performClick();
		device.run();
		assertFalse(ad.isShowing());
		assertEquals(List.of("start", "downloading", "downloaded"), heard);
		assertEquals("application/vnd.android.package-archive", outside().getType());
		fetchAndShow(pop);
		ad = ShadowDialog.getLatestDialog();
		// The close button adds close to the lifecycle.
		adContent(ad).getChildAt(1).performClick();
		device.run();
		assertFalse(ad.isShowing());
		assertEquals(List.of("start", "visible", "start", "visible", "close"), life);
	}

	static class Banner extends BannerAdManager {
		Banner(AdView view, Activity host) {
			super(view, host, "YOUR_BANNER_SPACE_ID");
		}

		Timer timer() {
			// Exposes the protected refresh timer so the test can see it started and cleared.
			return refreshTimer;
		}
	}

	@Test
	public void bannerAdShowsKeepsItsRefreshTimerAndCloses() throws Exception {
		Activity host = host();
		AdView view = new AdView(host);
		host.setContentView(view);
		Banner banner = new Banner(view, host);
		List<String> life = lifecycle(banner);
		fetchAndShow(banner);
		assertTrue(view.isShown());
		assertEquals(2, adContent(view).getChildCount());
		assertEquals(List.of("start", "visible"), life);
		assertNotNull(banner.timer());
		adContent(view).getChildAt(0).performClick();
		device.run();
		assertEquals(List.of("start", "downloading", "downloaded"), heard);
		// closeAd hides the view and clears the timer; a new fetch and show starts the timer
		// again.
		banner.closeAd();
		assertFalse(view.isShown());
		assertNull(banner.timer());
		fetchAndShow(banner);
		assertTrue(view.isShown());
		assertNotNull(banner.timer());
		adContent(view).getChildAt(1).performClick();
		// The close button hides the banner only after a delay, so 600 ms are advanced.
		device.advance(600);
		assertFalse(view.isShown());
		assertNull(banner.timer());
		assertEquals(List.of("start", "visible", "start", "visible", "close"), life);
	}

	/** A swipe slower than a fling and longer than half a page; no device time passes, so the view scrolls there at once. */
	void swipe(View v, float from, float to) {
		// DOWN and UP come 5000 ms apart with no moves, which is too slow for a fling, and the 70
		// px travel is over half the 100 px page.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, to, 10, 0));
		device.run();
	}

	@Test
	public void pagingScrollViewTurnsToThePagesOfItsLatestLayoutAndSkipsEmptyOnes() throws Exception {
		Activity host = host();
		MyHorizontalScrollView pager = new MyHorizontalScrollView(host);
		LinearLayout pages = new LinearLayout(host);
		// Pages of width 100, 0 and 100 sit at x 0, 100 and 100 inside a 100 px wide pager.
		for (int width : new int[] { 100, 0, 100 })
			pages.addView(new View(host), width, 50);
		pager.addView(pages);
		host.setContentView(pager, new ViewGroup.LayoutParams(100, 50));
		device.run();
		pager.requestLayout(); // measured again once the pages have their places
		device.run();
		// Swiping left from 0 lands on 100, skipping the zero-width page. A further swipe stays
		// there, at the last page.
		swipe(pager, 80, 10);
		assertEquals(100, pager.getScrollX());
		swipe(pager, 80, 10);
		assertEquals(100, pager.getScrollX());
		for (int i = 0; i < 3; i += 2)
			pages.getChildAt(i).getLayoutParams().width = 150;
		pages.requestLayout();
		device.run();
		pager.requestLayout();
		device.run();
		swipe(pager, 10, 90);
		assertEquals(0, pager.getScrollX());
		swipe(pager, 90, 10);
		// After the outer pages are widened to 150 their offsets are 0 and 150, and the pager uses
		// the new offsets.
		assertEquals(150, pager.getScrollX());
	}

	@Test
	public void appMonitorStartedByTheWallReportsTheFirstOpenOfAnInstalledTaskApp() throws Exception {
		detail(1, 5);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		// The wall schedules a repeating alarm every 60 s aimed at AppMonitorReceiver.
		assertEquals(60000, alarm.getIntervalMs());
		Intent wake = shadowOf(alarm.operation).getSavedIntent(); // handed to the manifest receiver as in install()
		assertEquals(AppMonitorReceiver.class.getName(), wake.getComponent().getClassName());
		device.click(BUTTON);
		install(outside());
		new AppMonitorReceiver().onReceive(app, wake);
		device.run();
		DbAppDao dao = new DbAppDao(app);
		// A wake while the installed app has not been in front records no first open.
		assertNull(dao.findAppByPackageName(pkg).getFirstOpenTime());
		inFront();
		new AppMonitorReceiver().onReceive(app, wake);
		new AppMonitorReceiver().onReceive(app, wake);
		device.run();
		DbApp row = dao.findAppByPackageName(pkg);
		// Once the app has been in front, the wakes record the first open time and mark the app
		// activated.
		assertNotNull(row.getFirstOpenTime());
		assertTrue(row.isOnceActivate());
		away();
		assertEquals("已完成", button());
	}
}
