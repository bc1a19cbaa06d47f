/*
 * Runs the earn center's flows end to end on a Device: sign-in and withdraw prompts, the offer
 * walls, the timed app tasks and the account lists. Static helpers find and tap views by text or
 * id and read the latest dialog and toast. They also set up system state the app reads: usage
 * stats, a usage-access settings screen, installed launcher apps and the lock state. serverDown
 * points HttpTask's static URL at an unreachable address and serverUp restores it. Most tests
 * start from earn(), which logs in a new user and opens the earn center.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.usage.UsageStatsManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.telreto.PointsActivity;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.receiver.PackageReceiver;
import com.zenretro.niubizhuan.service.PackageService;
import com.zenretro.niubizhuan.wall.WallOffersActivity;
import com.zenretro.niubizhuan.wall.WallPrefs;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {
	/**
	 * SERVER is read once at class load, before any test changes the static, so serverUp can
	 * restore the original URL.
	 */
	static final String SERVER = HttpTask.SERVER_URL, SELF = "com.zenretro.niubizhuan";

	/**
	 * Runs after each test, so a test that ends with the server down does not affect the next one.
	 */
	@After
	public void after() {
		serverUp();
	}

	static void serverUp() {
		HttpTask.SERVER_URL = SERVER;
	}

	static void serverDown() {
		// A URL that no request gets an answer from, so every request fails as if there were no
		// network.
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static View find(View v, String text) {
		// Depth first: the first shown TextView whose text is exactly equal wins, so text hidden
		// on screen is never matched.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the row or button showing text. */
	static Device tap(Device d, String text) {
		View v = find(d.top().getWindow().getDecorView(), text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		// v is now the label's nearest ancestor with a click listener, because in a row the
		// listener may sit on a parent rather than on the label.
		v.performClick();
		return d.run();
	}

	static Device press(Device d, int id) {
		// Clicks in the latest dialog, the one the test just brought up.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return d.run();
	}

	/** The message of the dialog showing now, or null. */
	static String dialog() {
		Dialog dl = ShadowDialog.getLatestDialog();
		if (dl == null || !dl.isShowing()) return null;
		TextView msg = dl.findViewById(R.id.dialogMessage);
		// An empty string when the dialog has no message view, so "" means either no message view
		// or an empty message.
		return msg == null ? "" : msg.getText().toString();
	}

	static boolean shown(Device d, int id) {
		// isShown is false also when any parent is hidden.
		return d.top().findViewById(id).isShown();
	}

	static String text(Device d, int id) {
		return ((TextView) d.top().findViewById(id)).getText().toString();
	}

	/** What the app last asked another app to show. */
	static Intent outside(Device d) {
		return d.outside.get(d.outside.size() - 1);
	}

	/** The device's settings app has the usage-access screen. */
	static void settingsScreen() {
		// Registering a resolver for the usage-access intent makes the device appear to have that
		// screen; without it the app skips the access check.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.settings";
		info.activityInfo.name = "com.android.settings.UsageAccessSettings";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), info);
	}

	/** The system's usage stats report pkg as used at time t (the latest used app is in front). */
	static void use(String pkg, long t) {
		// The first and last timestamps span all time, so any query window includes the entry.
		// lastTimeUsed orders the apps with the largest in front: use(pkg, 2) after use(SELF, 1)
		// puts pkg in front.
		shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
			UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(t).build());
	}

	/** The manifest's receiver alone gets the polls (one receiver: each second counts once). */
	static void manifestReceiver() {
		// Exactly one PackageReceiver must be registered; a second would count each poll twice.
		assertEquals(1, shadowOf((Application) app()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof PackageReceiver).count());
	}

	static void install(String pkg) {
		// A MAIN and LAUNCHER filter on this activity gives pkg a launcher entry in the package
		// manager.
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** Drags the list down (dy > 0) or up and lets go. */
	static Device pull(Device d, float dy) {
		// A second of device time passes first so the previous load settles before the drag.
		d.advance(1000);
		View list = ((ViewGroup) d.top().findViewById(R.id.listview)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Down at y 300, ten moves of dy/10 each, then up at 300 + dy: for dy 600 the moves go
		// 360, 420, and so on up to 900. All events share one timestamp.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		return d.run().advance(1000);
	}

	static void lock(boolean locked) {
		// inKeyguardRestrictedInputMode then reports the given lock state.
		shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
	}

	static Device earn() {
		// Each call builds a new Device, so the app's statics start fresh and a new user logs in.
		Device d = new Device().home().click(R.id.zhuanqian_button);
		assertTrue(d.top() instanceof ZhuanQianActivity);
		return d;
	}

	@Test
	public void earnCenterShowsServerDotsAndPromoAndOpensItsScreens() {
		Device d = earn();
		// A new user sees the dots and the new-item markers; visiting each screen once clears its
		// marker, as checked after the loop.
		assertTrue(shown(d, R.id.gg_show) && shown(d, R.id.qd_show));
		assertTrue("new", shown(d, R.id.kuaibao) && shown(d, R.id.chongzhi) && shown(d, R.id.hongbao_weinin));
		assertFalse(shown(d, R.id.zq_show));
		assertEquals("牛逼快报", text(d, R.id.item_title));
		assertEquals("每天看快报，轻松赚零花", text(d, R.id.item_descr));
		assertNull("no withdraw prompt below 1 yuan", dialog());
		d.click(R.id.menu_btn);
		assertTrue(d.top() instanceof WebDetailActivity);
		// menu_btn opens the web page with act szkb.
		assertEquals("szkb", d.top().getIntent().getStringExtra("act"));
		d.back();
		int[] buttons = { R.id.openZhuanFaBtn, R.id.openGuanZhuBtn, R.id.openYaoQingBtn, R.id.openDuihuanBtn };
		Class<?>[] screens = { ZhuanFaActivity.class, GuanZhuActivity.class, YaoQingActivity.class, WeiXinActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i], d.click(buttons[i]).top().getClass());
			d.back();
		}
		assertFalse("seen", shown(d, R.id.kuaibao) || shown(d, R.id.chongzhi) || shown(d, R.id.hongbao_weinin));
		assertTrue(d.click(R.id.headBackButton).top() instanceof MainActivity);
		assertFalse(shown(d, R.id.yq_dot));
	}

	@Test
	public void withdrawPromptShowsOnceADayAtMostThreeTimes() {
		// Opening the first red packet with a number filled in brings the balance to 1 yuan, where
		// the withdraw prompt starts.
		Device d = new Device().home().click(R.id.hongbao_button);
		((EditText) d.top().findViewById(R.id.help_qq2_value_edit)).setText("123456789");
		d.click(R.id.chaihongbao).back();
		assertTrue(d.top() instanceof MainActivity);
		d.click(R.id.zhuanqian_button);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ConfigsDBHelper config = ConfigsDBHelper.getInstance(app());
		assertEquals("您的余额已达1.0元，可以去申请提现啦，秒到账哦~", dialog());
		// The config holds the day of the last prompt and the number of prompts so far, separated
		// by |.
		assertEquals(today + "|1", config.getConfig("tx_dialog_show"));
		press(d, R.id.closeDialogBtn);
		assertNull(dialog());
		d.click(R.id.openDuihuanBtn).click(R.id.weixin_close);
		assertNull("once a day", dialog());
		// An earlier day with count 2 lets one more prompt through, and the count becomes 3.
		config.setConfig("tx_dialog_show", "2000-01-01|2");
		d.click(R.id.openDuihuanBtn).click(R.id.weixin_close);
		assertNotNull(dialog());
		assertEquals(today + "|3", config.getConfig("tx_dialog_show"));
		press(d, R.id.duihuanDialogBtn);
		assertTrue(d.top() instanceof DuiHuanActivity);
		assertNull(dialog());
		d.back();
		// Count 3 blocks the prompt even on a new day, so the limit holds across days.
		config.setConfig("tx_dialog_show", "2000-01-01|3");
		d.click(R.id.openDuihuanBtn).click(R.id.weixin_close);
		assertNull("three times at most", dialog());
	}

	@Test
	public void signInPaysOnceADayAndItsButtonLeadsWhereTheReplySays() {
		// The first tap signs in; the reply sets the dialog's message and its button label.
		Device d = earn().click(R.id.taskProgressLayout);
		assertEquals("签到成功，获得0.10元", dialog());
		assertEquals("去做任务", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.openAppDialogBtn)).getText().toString());
		assertTrue(press(d, R.id.openAppDialogBtn).top() instanceof WallActivity);
		d.click(R.id.wall_close);
		assertFalse("signed today", shown(d, R.id.qd_show));
		d.click(R.id.taskProgressLayout);
		assertEquals("今天已经签到过了，明天再来吧~", Device.toast());
		assertNull(dialog());
		ZhuanQianActivity zq = (ZhuanQianActivity) d.top();
		Class<?>[] screens = { ZhuanFaActivity.class, GuanZhuActivity.class, YaoQingActivity.class, HongBaoActivity.class, WebDetailActivity.class };
		// showConfirmDialog types 2 to 6 map in order to the screens listed; type 6 opens the web
		// page with the given title and url.
		for (int type = 2; type <= 6; type++) {
			zq.showConfirmDialog("msg", type, "去看看", "牛逼快报", "http://app.example/kuaibao/");
			assertEquals(screens[type - 2], press(d, R.id.openAppDialogBtn).top().getClass());
			assertNull(dialog());
			if (type == 6) assertEquals("牛逼快报|http://app.example/kuaibao/", d.top().getIntent().getStringExtra("title") + "|" + d.top().getIntent().getStringExtra("url"));
			d.back();
		}
	}

	@Test
	public void usageAccessCheckLeadsToTheWallsOrToTheSettingsNotice() {
		// With no usage-access screen on the device the check is skipped and the walls open
		// directly.
		Device d = earn().click(R.id.checkUsageAccessBtn);
		assertTrue("no usage-access screen on the device", d.top() instanceof WallActivity);
		d.click(R.id.wall_close);
		settingsScreen();
		d.click(R.id.checkUsageAccessBtn);
		// With the screen but no usage stats, the app shows its notice; confirming sends the
		// settings intent outside and stays on the earn center.
		assertEquals("the notice", "", dialog());
		assertTrue(press(d, R.id.openAppDialogBtn).top() instanceof ZhuanQianActivity);
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, outside(d).getAction());
		assertNull(dialog());
		d.click(R.id.checkUsageAccessBtn);
		assertTrue("skip", press(d, R.id.cancelDialogBtn).top() instanceof WallActivity);
		d.click(R.id.wall_close);
		// Any usage stats for the app itself count as access granted, so the walls open with no
		// notice.
		use(SELF, 1);
		assertTrue("access granted", d.click(R.id.checkUsageAccessBtn).top() instanceof WallActivity);
	}

	@Test
	public void wallChooserOpensEachWallAndRemembersTheTipChoice() {
		Device d = earn().click(R.id.checkUsageAccessBtn);
		// Loaded state: the list is shown, and the loading and error views are hidden.
		assertTrue(shown(d, R.id.wall_list));
		assertFalse(shown(d, R.id.wall_loading) || shown(d, R.id.error));
		assertTrue(d.texts().containsAll(List.of("推荐任务", "可做任务2个", "优盟任务", "万普任务")));
		tap(d, "优盟任务");
		assertEquals("请按任务要求试玩，完成后奖励自动到账", dialog());
		assertTrue(press(d, R.id.cancelDialogBtn).top() instanceof PointsActivity);
		// Dismissing the tip stores this value, and with it stored the next tap on that row skips
		// the tip.
		assertEquals("2|3", ConfigsDBHelper.getInstance(app()).getConfig("rw_dialog_show"));
		// finish followed by run pops the points screen back to the wall list.
		d.top().finish();
		assertTrue("no tip the second time", tap(d.run(), "优盟任务").top() instanceof PointsActivity);
		d.top().finish();
		d.run();
		assertTrue("the wanpu stand-in shows nothing", tap(d, "万普任务").top() instanceof WallActivity);
		assertTrue(tap(d, "推荐任务").top() instanceof WallOffersActivity);
		d.click(R.id.offers_close);
		// wall_help opens a web page; the test pins its url extra.
		assertEquals("http://api.example/?m=question&a=detail&question_id=7", d.click(R.id.wall_help).top().getIntent().getStringExtra("url"));
	}

	@Test
	public void recommendedAppTaskCountsTheTimeInFrontAndPays() {
		Device d = earn();
		settingsScreen();
		manifestReceiver();
		use(SELF, 1);
		install("com.example.xiaoxiaole");
		d.click(R.id.checkUsageAccessBtn);
		tap(d, "推荐任务");
		assertTrue(d.texts().containsAll(List.of("天天消消乐", "试玩10秒，奖励0.50元", "快看新闻")));
		assertEquals("com.example.xiaoxiaole", outside(tap(d, "天天消消乐")).getComponent().getPackageName());
		// With the game in front: at 1 s the app asks for 10 s of play, at 9 s nothing is paid
		// yet, and at 11 s the task completes. Once the app itself is in front again the reward is
		// credited and the saved package name is cleared.
		use("com.example.xiaoxiaole", 2);
		d.advance(1000);
		assertEquals("打开《天天消消乐》试玩10秒", Device.toast());
		d.advance(8000);
		assertEquals("not paid before its time", "打开《天天消消乐》试玩10秒", Device.toast());
		d.advance(2000);
		assertEquals("任务完成，奖励0.50元", Device.toast());
		use(SELF, 3);
		d.advance(1000);
		assertEquals("《天天消消乐》的0.50元奖励已到账", Device.toast());
		assertEquals("", WallPrefs.getInstance(app()).getString("packname"));
		d.click(R.id.offers_close).click(R.id.wall_close).click(R.id.headBackButton);
		// 0.50 on the home balance is exactly the task reward; the early-exit test shows 0.00 for
		// a new user who earns nothing.
		assertEquals("0.50", text(d, R.id.my_jifen));
	}

	@Test
	public void appTaskWithoutUsageAccessScreenCountsTheInstalledApp() {
		// With no usage-access screen and no usage stats set, the task still counts and completes
		// after 1 + 10 seconds.
		Device d = earn();
		manifestReceiver();
		install("com.example.xiaoxiaole");
		d.click(R.id.checkUsageAccessBtn);
		tap(tap(d, "推荐任务"), "天天消消乐");
		d.advance(1000);
		assertEquals("打开《天天消消乐》试玩10秒", Device.toast());
		d.advance(10000);
		assertEquals("任务完成，奖励0.50元", Device.toast());
	}

	@Test
	public void taskCountRestartsOnLockAndEndsUnpaidWhenLeftEarly() {
		Device d = earn();
		settingsScreen();
		manifestReceiver();
		use(SELF, 1);
		install("com.example.kuaikan");
		d.click(R.id.checkUsageAccessBtn);
		tap(d, "推荐任务");
		tap(d, "快看新闻");
		use("com.example.kuaikan", 2);
		// A failed poll shows the busy toast but does not end the task.
		serverDown();
		d.advance(1000);
		assertEquals("网络繁忙，请稍候重试", Device.toast());
		serverUp();
		d.advance(3000);
		// A second of lock resets the count, so after unlocking the app asks again for the full 20
		// seconds.
		lock(true);
		d.advance(1000);
		lock(false);
		d.advance(1000);
		assertEquals("counting again from zero", "打开《快看新闻》试玩20秒", Device.toast());
		// The launcher in front leaves the task running with a reminder. The app itself in front
		// ends the task unpaid and clears the package name.
		use("com.android.launcher", 3);
		d.advance(1000);
		assertEquals("正在体验《快看新闻》，完成后奖励0.30元", Device.toast());
		use(SELF, 4);
		d.advance(1000);
		assertEquals("", WallPrefs.getInstance(app()).getString("packname"));
		d.click(R.id.offers_close).click(R.id.wall_close).click(R.id.headBackButton);
		// 0.00 proves no reward was paid.
		assertEquals("0.00", text(d, R.id.my_jifen));
	}

	@Test
	public void officialAccountIsShownAndCopied() {
		Device d = earn().click(R.id.openDuihuanBtn);
		assertEquals("niubizhuan", text(d, R.id.weixin_wx_account));
		assertEquals("niubizhuan", text(d, R.id.weixin_wx_account_2));
		// Copying puts the account name on the clipboard and toasts.
		d.click(R.id.weixin_copy);
		assertEquals("niubizhuan", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", Device.toast());
	}

	@Test
	public void accountDetailsOpenEachList() {
		Device d = new Device().home().click(R.id.account_bar);
		assertTrue(d.top() instanceof DetailActivity);
		// rows and acts pair by index: each row opens a list whose act extra is the paired value,
		// and every list of a new user ends with the empty-list text.
		int[] rows = { R.id.detail_faquan, R.id.fhbsl, R.id.detail_yyyl, R.id.detail_jrqd_img, R.id.detail_login, R.id.detail_tjyl, R.id.detail_qyl };
		String[] acts = { "fencheng", "fa_hongbao", "qiang_hongbao", "sign", "renwu", "tixian", "other" };
		for (int i = 0; i < rows.length; i++) {
			d.click(rows[i]);
			assertEquals(acts[i], d.top().getIntent().getStringExtra("act"));
			assertEquals("暂无记录", d.texts().get(d.texts().size() - 1));
			d.click(R.id.close);
		}
		d.click(R.id.close);
		assertEquals("jifenbao", d.click(R.id.jinri_jifen).top().getIntent().getStringExtra("act"));
		d.back();
		assertEquals("jifenbao", d.click(R.id.jifen_details_button).top().getIntent().getStringExtra("act"));
	}

	@Test
	public void detailListShowsTheRecordsAndRefreshesWhenPulled() {
		// Signing in gives the list a record; cancel closes the sign-in dialog before the details
		// open.
		Device d = earn().click(R.id.taskProgressLayout);
		press(d, R.id.cancelDialogBtn).click(R.id.headBackButton).click(R.id.jifen_details_button);
		assertTrue(d.texts().containsAll(List.of("每日签到", "已到账")));
		assertFalse(d.texts().contains("新人红包"));
		// Opens the first red packet directly on the server while the list stays open, so only a
		// reload can show it.
		HttpTask grab = new HttpTask();
		grab.request(app(), RequestParams.build(app(), "hongbao"));
		grab.send(false);
		// Shown dialogs before the pulls: a reload adds one, and pulling up past the last page
		// adds none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		assertTrue("meanwhile the first red packet was opened", pull(d, 600).texts().containsAll(List.of("新人红包", "每日签到")));
		assertEquals("a reload", dialogs + 1, ShadowDialog.getShownDialogs().size());
		pull(d, -600);
		assertEquals("no more pages to load", dialogs + 1, ShadowDialog.getShownDialogs().size());
		serverDown();
		// Offline, two pulls down leave the last loaded records on screen.
		assertTrue("offline, the records shown last stay", pull(pull(d, 600), 600).texts().containsAll(List.of("新人红包", "每日签到")));
	}

	@Test
	public void unreachableServerShowsErrorsAndTheRefreshButtonsRecover() {
		Device d = earn();
		serverDown();
		// With the server down the wall screen shows only its error view; refresh after the server
		// is back restores the list.
		d.click(R.id.checkUsageAccessBtn);
		assertTrue(shown(d, R.id.error));
		assertFalse(shown(d, R.id.wall_list) || shown(d, R.id.wall_loading));
		serverUp();
		d.click(R.id.wall_refresh);
		assertFalse(shown(d, R.id.error));
		assertTrue(d.texts().contains("优盟任务"));
		d.click(R.id.wall_close);
		serverDown();
		// Toasts are reset so an earlier busy toast cannot satisfy the next assert.
		ShadowToast.reset();
		d.click(R.id.openDuihuanBtn);
		assertEquals("网络繁忙，请稍候重试", Device.toast());
		d.click(R.id.weixin_close);
		ShadowToast.reset();
		d.click(R.id.taskProgressLayout);
		assertEquals("网络繁忙，请稍候重试", Device.toast());
		d.click(R.id.headBackButton).click(R.id.account_bar).click(R.id.detail_tjyl);
		assertTrue(d.texts().containsAll(List.of("加载失败", "刷新")));
		serverUp();
		// After a second of device time, refresh reloads the list, now reachable and empty.
		assertEquals("暂无记录", d.advance(1000).click(R.id.refresh_btn).texts().get(d.texts().size() - 1));
	}

	@Test
	public void taskServiceStartedAgainPollsOncePerSecond() {
		// Starting the service twice must not add a second timer: ten seconds of looper time give
		// exactly ten poll broadcasts, one per second.
		ServiceController<PackageService> service = Robolectric.buildService(PackageService.class).create();
		service.startCommand(0, 1);
		service.startCommand(0, 2);
		List<Intent> polls = shadowOf((Application) app()).getBroadcastIntents();
		int before = polls.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(before + 10, polls.size());
	}
}
