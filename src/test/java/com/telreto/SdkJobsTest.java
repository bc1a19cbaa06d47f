package com.telreto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import com.telreto.bean.DbApp;
import com.telreto.constant.Ids;
import com.telreto.service.ScreenshotObserver;
import com.telreto.service.ScreenshotSubject;
import java.lang.reflect.Field;
import android.os.FileObserver;
import android.os.Environment;
import android.graphics.Bitmap;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystem;
import com.telreto.dao.DbAppDao;
import com.telreto.util.AdManager$AdLifecycleListener;
import com.telreto.util.BannerAdManager;
import com.telreto.util.PointsManager;
import java.util.Timer;
import android.app.AlarmManager;
import org.robolectric.shadows.ShadowAlarmManager;
import com.telreto.util.PopAdManager;
import com.telreto.view.AdView;
import java.io.File;
import java.io.FileOutputStream;
import android.net.ConnectivityManager;
import com.telreto.view.SettingCompetenceDialog;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;
import com.zenretro.niubizhuan.Device;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	static final int BUTTON = 141972509;
	final Application app = RuntimeEnvironment.getApplication();
	final List<Intent> system = new ArrayList<>();
	final List<String> labels = new ArrayList<>();
	Device device;

	/** The system takes the intents that leave the app (the installer, another app, settings): Device launches the app's own screens only. */
	void take() {
		for (IntentForResult i; (i = shadowOf(device.top()).peekNextStartedActivityForResult()) != null
				&& (i.intent.getComponent() == null || !i.intent.getComponent().getPackageName().equals(app.getPackageName()));)
			system.add(shadowOf(device.top()).getNextStartedActivityForResult().intent);
	}

	Device tap(int id) {
		new Handler(Looper.getMainLooper()).post(this::take);
		return device.click(id);
	}

	String button() {
		return ((TextView) device.top().findViewById(BUTTON)).getText().toString();
	}

	/** The wall's app at this list position, its detail page open, with the page's download broadcasts logged as the button reads after each. */
	Device detail(int tab, int position) throws Exception {
		device = PointsWallTest.wall();
		device.top().findViewById(Ids.ID_TABVIEW1 + tab - 1).performClick();
		PointsWallTest.detail(device.run(), position);
		watch();
		return device;
	}

	/** Logs the SDK's download broadcasts, the system taking the installer each time. */
	void watch() {
		IntentFilter f = new IntentFilter();
		for (String a : new String[] { "start", "downloading", "downloaded", "error", "installed", "uninstalled" })
			f.addAction("com.telreto." + a);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				take();
				labels.add(i.getAction().substring(12) + (device.top().findViewById(BUTTON) == null ? "" : ":" + button()));
			}
		}, f);
	}

	/** The system installs the APK given to the installer and tells the SDK's manifest receiver (Robolectric matches manifest filters on actions alone, so it is handed over as the system would). */
	String install(Intent installer) {
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(installer.getData().getPath(), 0);
		pkg = info.packageName;
		shadowOf(pm).installPackage(info);
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addActivityIfNotPresent(main);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
		device.run();
		return info.packageName;
	}

	/** The user leaves for another app and comes back. */
	void away() {
		android.app.Instrumentation system = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		system.callActivityOnPause(device.top());
		system.callActivityOnResume(device.top());
		device.run();
	}

	void usageAccess(int mode) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void taskAppIsDownloadedInstalledOpenedAndCompletedFromItsDetailPage() throws Exception {
		detail(1, 2);
		assertEquals("下载", button());
		tap(BUTTON);
		assertEquals(List.of("start:链接中", "downloading:100.00%", "downloaded:安装"), labels);
		Intent installer = system.remove(0);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		tap(BUTTON);
		assertEquals(installer.getData(), system.remove(0).getData());
		String pkg = install(installer);
		assertEquals("installed:打开", labels.get(3));
		usageAccess(AppOpsManager.MODE_IGNORED);
		tap(BUTTON);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof SettingCompetenceDialog && ask.isShowing());
		find(ask.getWindow().getDecorView(), "好，去设置").performClick();
		take();
		assertEquals("android.settings.USAGE_ACCESS_SETTINGS", system.remove(0).getAction());
		find(ask.getWindow().getDecorView(), "完成设置").performClick();
		device.run();
		assertFalse(ask.isShowing());
		assertEquals("还没设置好呢~", Device.toast());
		usageAccess(AppOpsManager.MODE_ALLOWED);
		tap(BUTTON);
		assertEquals(pkg, system.remove(0).getComponent().getPackageName());
		away();
		assertEquals("已完成", button());
		TextView rule = (TextView) find(device.top().getWindow().getDecorView(), "1 下载安装");
		assertTrue((rule.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		tap(BUTTON);
		assertEquals("该任务已完成", Device.toast());
		assertTrue(system.isEmpty());
	}

	@Test
	public void failedDownloadOffersToContinue() throws Exception {
		detail(2, 3);
		assertEquals("离线地图", device.texts().get(1));
		tap(BUTTON);
		assertEquals(List.of("start:链接中", "error:继续"), labels);
		tap(BUTTON);
		assertEquals(List.of("start:链接中", "error:继续", "start:链接中", "error:继续"), labels);
		assertTrue(system.isEmpty());
	}

	@Test
	public void installAndRemovalOfTheSdksAppsAreRecordedShownAndReported() throws Exception {
		detail(1, 4);
		tap(BUTTON);
		Intent installer = system.remove(0);
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		device.run();
		assertEquals(3, labels.size());
		pkg = install(installer);
		assertEquals("installed:打开", labels.get(3));
		DbAppDao dao = new DbAppDao(app);
		DbApp row = dao.findAppByPackageName(pkg);
		assertEquals(2, row.getState());
		assertNotNull(row.getInstalledDate());
		away();
		assertEquals("已完成", button());
		int[] balance = new int[1];
		PointsManager.getInsance(device.top(), "YOUR_YOUMENG_KEY").queryPoints(p -> balance[0] = p);
		device.run();
		assertEquals(30, balance[0]);
		shadowOf(app.getPackageManager()).deletePackage(pkg);
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		device.run();
		assertEquals("uninstalled:下载", labels.get(4));
		assertFalse(new File(installer.getData().getPath()).exists());
		assertEquals(2, dao.findAppByPackageName(pkg).getState());
	}

	@SuppressWarnings("unchecked")
	void screenshot(File shot) throws Exception {
		Field observers = ScreenshotSubject.class.getDeclaredField("observers");
		observers.setAccessible(true);
		for (ScreenshotObserver o : new ArrayList<>((List<ScreenshotObserver>) observers.get(ScreenshotSubject.getScreenshotSubject())))
			o.onEvent(FileObserver.CREATE, shot.getName());
		device.run();
	}

	/** 口袋阅读 downloaded and installed from its detail page, the screenshot folder ready on storage. */
	File readingApp() throws Exception {
		ScreenshotSubject.getScreenshotSubject().RemoveAll();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot1.png");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		detail(1, 3);
		tapRule();
		assertEquals("该应用未安装，请先安装应用再参与截图任务", Device.toast());
		tap(BUTTON);
		pkg = install(system.remove(0));
		return shot;
	}

	String pkg;

	void tapRule() {
		((View) find(device.top().getWindow().getDecorView(), "2 注册账号并截图").getParent()).performClick();
		device.run();
	}

	void inFront() {
		shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	@Test
	public void screenshotTaskIsCaughtInTheAppAndUploadedForReview() throws Exception {
		File shot = readingApp();
		away();
		tapRule();
		assertTrue(device.top() instanceof UploadScreenshotActivity);
		assertEquals(List.of("上传截图", "进入口袋阅读，注册账号并截图", "截图提示"), device.texts().subList(0, 3));
		assertTrue(device.texts().containsAll(List.of("打开\"口袋阅读\"\n开始截图", "上传截图 +100")));
		tap(R.id.example_id);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().dismiss();
		tap(R.id.open_app_in_where);
		assertEquals(pkg, system.remove(0).getPackage());
		inFront();
		screenshot(shot);
		assertEquals("请按照任务设置浏览完成任务后再上传截图", Device.toast());
		device.advance(60000);
		screenshot(shot);
		assertEquals("截图成功，请返回截图上传界面上传截图", Device.toast());
		away();
		assertEquals("截图成功，上传截图获取积分", Device.toast());
		assertFalse(device.texts().contains("打开\"口袋阅读\"\n开始截图"));
		tap(R.id.upload_button);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传截图", shadowOf(ask).getTitle());
		assertEquals("一经上传将无法修改，请保持与示例一致", shadowOf(ask).getMessage());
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
		tapRule();
		assertEquals("请先完成以上的任务或等待以上截图任务审核成功后再参与此截图任务", Device.toast());
		away();
		tapRule();
		tap(R.id.upload_button);
		assertEquals("请先完成截图任务后再上传截图", Device.toast());
		tap(R.id.open_app_in_where);
		screenshot(shot);
		assertEquals("请按照任务要求在应用上截图", Device.toast());
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		device.run();
		tap(R.id.upload_button);
		assertEquals("网络未连接，无法上传截图", Device.toast());
	}

	@Test
	public void pointsCallsReachTheirListenersWithTheServersBalance() throws Exception {
		device = new Device().start(Activity.class, new Intent());
		PointsManager points = PointsManager.getInsance(device.top(), "YOUR_SPACE_ID");
		List<String> heard = new ArrayList<>();
		points.queryPoints(p -> heard.add("query " + p));
		device.run();
		PointsManager.PointsChangeNotify notify = p -> heard.add("notify " + p);
		points.registerNotify(notify);
		points.awardPoints(50, (ok, p) -> heard.add("award " + ok + " " + p));
		device.run();
		points.spendPoints(20, (ok, p) -> heard.add("spend " + ok + " " + p));
		device.run();
		points.spendPoints(100, (ok, p) -> heard.add("spend " + ok + " " + p));
		device.run();
		points.queryPoints(p -> heard.add("query " + p));
		device.run();
		points.unRegisterNotify(notify);
		points.resetPoints(ok -> heard.add("reset " + ok));
		device.run();
		points.queryPoints(p -> heard.add("query " + p));
		device.run();
		assertEquals(List.of("query 0", "notify 50", "award true 50", "notify 30", "spend true 30", "spend false 0", "query 30", "reset true", "query 0"), heard);
	}

	@Test
	public void popAdShowsReportsAndCloses() throws Exception {
		device = new Device().start(Activity.class, new Intent());
		watch();
		PopAdManager pop = new PopAdManager(device.top(), "YOUR_POP_SPACE_ID");
		List<String> life = new ArrayList<>();
		pop.setOnLifecycleListener(new AdManager$AdLifecycleListener() {
			public void onStart() { life.add("start"); }
			public void onLoadFinish() { life.add("load"); }
			public void onVisible() { life.add("visible"); }
			public void onClose() { life.add("close"); }
		});
		pop.obtainAd();
		device.run();
		pop.showAd();
		device.run();
		Dialog ad = ShadowDialog.getLatestDialog();
		System.out.println("AD " + ad + " " + ad.isShowing() + " " + life + PointsWallTest.text(ad.getWindow().getDecorView()));
		AdView view = (AdView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup content = (ViewGroup) view.getChildAt(0);
		System.out.println("CONTENT " + content.getChildCount() + " " + content.getChildAt(0));
		content.getChildAt(0).performClick();
		device.run();
		System.out.println("CLICK " + ad.isShowing() + " " + life + labels + system);
		pop.obtainAd();
		device.run();
		pop.showAd();
		device.run();
		ad = ShadowDialog.getLatestDialog();
		content = (ViewGroup) ((AdView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		content.getChildAt(1).performClick();
		device.run();
		System.out.println("CLOSE " + ad.isShowing() + " " + life);
	}

	static class Banner extends BannerAdManager {
		Banner(AdView view, Activity host) {
			super(view, host, "YOUR_BANNER_SPACE_ID");
		}

		Timer timer() {
			return refreshTimer;
		}
	}

	@Test
	public void bannerAdShowsRefreshesOnItsTimerAndCloses() throws Exception {
		device = new Device().start(Activity.class, new Intent());
		watch();
		AdView view = new AdView(device.top());
		device.top().setContentView(view);
		Banner banner = new Banner(view, device.top());
		List<String> life = new ArrayList<>();
		banner.setOnLifecycleListener(new AdManager$AdLifecycleListener() {
			public void onStart() { life.add("start"); }
			public void onLoadFinish() { life.add("load"); }
			public void onVisible() { life.add("visible"); }
			public void onClose() { life.add("close"); }
		});
		banner.obtainAd();
		device.run();
		banner.showAd();
		device.run();
		ViewGroup content = (ViewGroup) view.getChildAt(0);
		System.out.println("B1 " + life + " " + content.getChildCount() + " " + banner.timer() + view.isShown());
		content.getChildAt(0).performClick();
		device.run();
		System.out.println("B2 " + labels + system);
		banner.closeAd();
		System.out.println("B3 " + view.getVisibility() + banner.timer());
		banner.obtainAd();
		device.run();
		banner.showAd();
		device.run();
		content = (ViewGroup) view.getChildAt(0);
		System.out.println("B4 " + view.getVisibility() + banner.timer() + life);
		content.getChildAt(1).performClick();
		device.advance(600);
		System.out.println("B5 " + view.getVisibility() + banner.timer() + life);
		AlarmManager am = app.getSystemService(AlarmManager.class);
		System.out.println("ALARM " + shadowOf(am).peekNextScheduledAlarm());
	}

	@Test
	public void monitor() throws Exception {
		detail(1, 5);
		AlarmManager am = app.getSystemService(AlarmManager.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		System.out.println("ALARM " + alarm + " " + alarm.getInterval());
		tap(BUTTON);
		install(system.remove(0));
		shadowOf(am).fireAlarm(alarm);
		device.run();
		DbApp row = new DbAppDao(app).findAppByPackageName(pkg);
		System.out.println("M1 " + row.getFirstOpenTime());
	}
}
