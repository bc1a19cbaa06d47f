/*
 * Robolectric tests that drive the ranking screens and the invite hub through Device, which taps
 * views, goes back and runs pending work, while the static helpers read views on the activity on
 * top. All tests share some static state. HttpTask.SERVER_URL is pointed at port 1 to make
 * requests fail, and it is put back after every test. ConfigsDBHelper keeps a "date|count" entry
 * per ranking that decides whether its rule dialog shows. The cached user's uid picks which seeded
 * user the server answers for.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.cache.CacheStore;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankInviteTest {
	/**
	 * Computed once when the class loads, in the default time zone; the config entries written by
	 * the screens are expected to start with this same date.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * SERVER_URL is a static field, so a test that breaks the network would leave every later test
	 * offline without this reset; rankingRetriesAfterANetworkError also calls it mid-test to bring
	 * the network back.
	 */
	@After
	public void networkBack() {
		HttpTask.SERVER_URL = "http://api.example/api.php";
	}

	static String text(Device d, int id) {
		return ((TextView) d.top().findViewById(id)).getText().toString();
	}

	static boolean shown(Device d, int id) {
		return d.top().findViewById(id).isShown();
	}

	static boolean yellow(Device d, int id) {
		// Tab selection is shown only by text color, so a tab counts as selected when its current
		// color equals the yellow resource.
		return ((TextView) d.top().findViewById(id)).getCurrentTextColor() == d.top().getResources().getColor(R.color.yellow);
	}

	/** The rule dialogs shown so far (the screens' loading dialogs left out). */
	static int ruleDialogs() {
		// ShadowDialog keeps every dialog shown during the test, closed ones too, so this count
		// only grows within a test.
		int n = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only the rule dialog has a view with id config, so loading dialogs add nothing to
			// the count.
			n += dialog.getWindow().findViewById(R.id.config) != null ? 1 : 0;
		}
		return n;
	}

	/** The signed-in user becomes the seeded user uid (an invite tree: 10001 ← 10002 ← 10003, 10001 ← 10004). */
	static void signInAs(Device d, String uid) {
		// Only the uid in the cached user map changes and the other fields are kept; screens
		// opened after this call use the new uid.
		HashMap<String, Object> user = CacheStore.getUser(d.top());
		user.put("uid", uid);
		CacheStore.setUser(d.top(), user);
	}

	/** Taps a row of the list on top. */
	static Device tapRow(Device d, int position) {
		ListView list = ((ListViewBaseActivity) d.top()).listView;
		// The click goes by position, with no row view and id 0; d.run() then lets the screen that
		// the row opens start.
		list.performItemClick(null, position, 0);
		return d.run();
	}

	/** Taps a button that opens another app; returns the intent it sent out. */
	static Intent tapOut(Device d, int id) {
		Activity top = d.top();
		top.findViewById(id).performClick();
		// The sent intent is read before d.run(), because Robolectric returns each started
		// activity only once.
		Intent sent = shadowOf(top).getNextStartedActivityForResult().intent;
		d.run();
		return sent;
	}

	@Test
	public void rankingsShowPrizesAndOpenEachRanking() {
		Device d = new Device().home().click(R.id.phb_button);
		assertTrue(d.top() instanceof PhbActivity);
		assertEquals("10元", text(d, R.id.dt_rw));
		assertEquals("50元", text(d, R.id.dy_fc));
		int[] buttons = { R.id.phb_lr_day_button, R.id.phb_phb_day_button, R.id.phb_lr_week_button, R.id.phb_phb_week_button, R.id.phb_lr_month_button, R.id.phb_phb_month_button };
		String[] labels = { "按累计任务收入排名", "按累计有效好友数排名", "按累计任务分成排名" };
		// Each pair of buttons shares one heading, labels[i / 2], and even indexes open tab1 while
		// odd ones open tab2; for example, i = 3 (phb_week_button) expects labels[1] and tab2.
		for (int i = 0; i < 6; i++) {
			d.click(buttons[i]);
			assertTrue(d.top() instanceof PhbDetailActivity);
			assertEquals(labels[i / 2], text(d, R.id.phb_label));
			assertTrue(yellow(d, i % 2 == 0 ? R.id.tab1 : R.id.tab2));
			d.back();
		}
		// Six screens were opened but only three rule dialogs appear: each heading shows its
		// dialog on its first open of the day, and the second button of the pair finds it already
		// shown today.
		assertEquals(3, ruleDialogs());
		assertEquals(TODAY + "|1", ConfigsDBHelper.getInstance(d.top()).getConfig("FC_PHB"));
		d.click(R.id.hongbao_help_button);
		assertEquals("phb", ((WebDetailActivity) d.top()).act);
		d.back().click(R.id.close_button);
		assertTrue(d.top() instanceof MainActivity);
	}

	@Test
	public void rankingTabsLoadTheirPeriodAndMyRank() {
		Device d = new Device().home().click(R.id.phb_button).click(R.id.phb_phb_day_button);
		PhbDetailActivity month = (PhbDetailActivity) d.top();
		// The second button opens rankIndex 3; the tab clicks below give 2 for tab3 and 1 for
		// tab1, so the index does not follow tab order.
		assertEquals(3, month.rankIndex);
		assertEquals("未上榜", text(d, R.id.paihangbang_top_wode_paiming));
		List<String> texts = d.texts();
		assertEquals("牛牛", texts.get(texts.indexOf("1") + 1));
		assertEquals("20.00", texts.get(texts.indexOf("1") + 2));
		assertFalse(shown(d, R.id.loading));
		// The tab already open has no click listener, so tapping it cannot reload the same
		// ranking.
		assertFalse(d.top().findViewById(R.id.reload_tab2).hasOnClickListeners());
		d.click(R.id.reload_tab3);
		// Switching tabs finishes this screen and opens a new PhbDetailActivity, so later checks
		// must read d.top() and not the month reference.
		assertTrue(month.isFinishing());
		assertTrue(yellow(d, R.id.tab3));
		assertFalse(yellow(d, R.id.tab2));
		assertEquals(2, ((PhbDetailActivity) d.top()).rankIndex);
		assertFalse(d.texts().contains("牛牛"));
		d.click(R.id.reload_tab4);
		assertTrue(yellow(d, R.id.tab4));
		assertTrue(d.texts().contains("牛牛"));
		d.click(R.id.reload_tab2);
		assertTrue(yellow(d, R.id.tab2));
		d.click(R.id.reload_tab1);
		assertTrue(yellow(d, R.id.tab1));
		assertEquals(1, ((PhbDetailActivity) d.top()).rankIndex);
		d.click(R.id.phb_rule);
		assertEquals("http://app.example/help/hongbao_help.html", ((WebDetailActivity) d.top()).url);
		d.back().click(R.id.back);
		assertTrue(d.top() instanceof PhbActivity);
		// the first-place user sees his own rank
		signInAs(d, "10001");
		d.click(R.id.phb_phb_day_button);
		// User 10001 heads the seeded ranking, so "my rank" shows 1 in place of the not-ranked
		// text.
		assertEquals("1", text(d, R.id.paihangbang_top_wode_paiming));
	}

	@Test
	public void ruleDialogShowsOnTwoDaysUntilTurnedOff() {
		Device d = new Device().home().click(R.id.phb_button).click(R.id.phb_lr_day_button);
		ConfigsDBHelper configs = ConfigsDBHelper.getInstance(d.top());
		assertEquals(1, ruleDialogs());
		Dialog rule = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) rule.findViewById(R.id.text)).getText().toString().startsWith("每天、每月根据期间累计的做任务收入来排名"));
		rule.findViewById(R.id.ok).performClick();
		assertFalse(rule.isShowing());
		// The entry holds the day and how many days the dialog has shown. After OK it is TODAY|1,
		// and a second open on the same day shows nothing new.
		assertEquals(TODAY + "|1", configs.getConfig("RW_PHB"));
		d.back().click(R.id.phb_lr_day_button);
		assertEquals(1, ruleDialogs());
		// A past date with count 1 counts as a new day, so the dialog shows again and the count
		// becomes 2.
		configs.setConfig("RW_PHB", "2000-01-01|1");
		d.back().click(R.id.phb_lr_day_button);
		assertEquals(2, ruleDialogs());
		assertEquals(TODAY + "|2", configs.getConfig("RW_PHB"));
		// With count 2 the dialog stays off even on a new day, so two days is the limit.
		configs.setConfig("RW_PHB", "2000-01-01|2");
		d.back().click(R.id.phb_lr_day_button);
		assertEquals(2, ruleDialogs());
		// "don't remind me" on the friends ranking: the dialog closes and stays off on later days
		d.back().click(R.id.phb_lr_week_button);
		rule = ShadowDialog.getLatestDialog();
		rule.findViewById(R.id.config).performClick();
		assertFalse(rule.isShowing());
		// "Don't remind me" writes count 2 at once, which the rule above already treats as used
		// up.
		assertEquals(TODAY + "|2", configs.getConfig("FHB_PHB"));
	}

	@Test
	public void rankingRetriesAfterANetworkError() {
		Device d = new Device().home().click(R.id.phb_button);
		// Port 1 refuses the connection, so the ranking request fails and the no-data view with
		// its reload button shows.
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
		d.click(R.id.phb_phb_month_button);
		assertTrue(shown(d, R.id.nodata));
		assertFalse(shown(d, R.id.loading));
		assertFalse(shown(d, R.id.notice));
		networkBack();
		d.click(R.id.nodata_reload);
		assertFalse(shown(d, R.id.nodata));
		assertTrue(shown(d, R.id.notice));
		assertTrue(d.texts().contains("ID:10001"));
	}

	@Test
	public void inviteHubFromHome() {
		Device d = new Device().home().click(R.id.yaoqingtab_button);
		assertTrue(d.top() instanceof YaoQingActivity);
		String uid = CacheStore.getStore(d.top()).get("uid");
		assertTrue(shown(d, R.id.yq_share));
		assertFalse(shown(d, R.id.yq_level1));
		d.click(R.id.yaoqing_second_tab_text);
		// The home tab button opens the first tab (share panel), and the second tab hides it and
		// shows the per-level friend counts.
		assertTrue(shown(d, R.id.yq_level1));
		assertFalse(shown(d, R.id.yq_share));
		assertEquals(d.top().getResources().getColor(R.color.dark_gray), ((TextView) d.top().findViewById(R.id.yaoqing_second_tab_text)).getCurrentTextColor());
		assertEquals("0", text(d, R.id.yq_count1));
		d.click(R.id.yq_goto_invite);
		assertTrue(shown(d, R.id.yq_share));
		d.click(R.id.yq_card);
		assertEquals("http://app.example/?m=mingpian&uid=" + uid, ((WebDetailActivity) d.top()).url);
		assertEquals("wdmp", ((WebDetailActivity) d.top()).act);
		d.back().click(R.id.yq_link);
		assertEquals("http://app.example/?m=question&a=detail&question_id=11?http://www.invite.example/?id=" + uid, ((WebDetailActivity) d.top()).url);
		d.back().click(R.id.yq_share);
		assertTrue(d.top() instanceof DoShareActivity);
		d.back().click(R.id.yq_rule);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yq_dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		d.click(R.id.yq_rule);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yq_dialog_phb).performClick();
		// The tap goes to the dialog directly and not through Device, so d.run() is needed before
		// the ranking screen is on top.
		d.run();
		assertFalse(dialog.isShowing());
		assertTrue(d.top() instanceof PhbActivity);
		d.back().click(R.id.yq_close);
		assertTrue(d.top() instanceof MainActivity);
		// the other entry opens the second tab
		d.click(R.id.yaoqing_button);
		assertTrue(shown(d, R.id.yq_level1));
	}

	@Test
	public void myInviterOpensOnceThenFromMemory() {
		Device d = new Device().home().click(R.id.yaoqing_button).click(R.id.yq_parent);
		// The default signed-in user has no inviter, so a toast shows and the hub stays on top.
		assertEquals("您还没有上线", Device.toast());
		assertTrue(d.top() instanceof YaoQingActivity);
		d.back();
		signInAs(d, "10003");
		d.click(R.id.yaoqing_button).click(R.id.yq_parent);
		assertTrue(d.top() instanceof FUserActivity);
		assertEquals("我的上线", text(d, R.id.title_text));
		assertEquals("小花", text(d, R.id.f_username_text));
		assertEquals("1", text(d, R.id.yaoqing_count_text));
		// In the seeded tree the inviter of 10003 is 10002, whose contact button sends a chat URI
		// built from its stored number.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100020002&version=1", tapOut(d, R.id.contact_qq).getDataString());
		d.click(R.id.f_user_weixin);
		assertEquals("您的上线尚未填写微信", Device.toast());
		d.click(R.id.close_button);
		// With the network broken, the inviter card still opens with the same name, so the first
		// answer was kept in memory.
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
		d.click(R.id.yq_parent);
		assertEquals("小花", text(d, R.id.f_username_text));
	}

	@Test
	public void invitedFriendsAndRewardsFromHome() {
		Device d = new Device().home().click(R.id.yaoqing_button).click(R.id.yq_level3);
		assertTrue(d.top() instanceof YaoQingDetailActivity);
		// The default user has no third-level friends, so the empty view shows once loading ends.
		assertTrue(shown(d, R.id.emptyLayout));
		assertFalse(shown(d, R.id.loadingLayout));
		d.click(R.id.openRewardBtn);
		assertTrue(d.top() instanceof YaoQingJiangLiActivity);
		// The level passes as a string extra between the detail and reward screens, so each side
		// opens the other at level "3".
		assertEquals("3", ((YaoQingJiangLiActivity) d.top()).level);
		assertTrue(shown(d, R.id.emptyLayout));
		d.click(R.id.openDetailBtn);
		assertEquals("3", ((YaoQingDetailActivity) d.top()).level);
		d.click(R.id.headBackButton);
		assertTrue(d.top() instanceof YaoQingActivity);
	}

	@Test
	public void friendsByLevelOpenTheFriendCard() {
		Device d = new Device().home();
		signInAs(d, "10001");
		d.click(R.id.yaoqing_button).click(R.id.yq_level2);
		// 10003 was invited by 10002, who was invited by 10001, so 10003 appears at level 2 for
		// 10001 but not at level 1.
		assertTrue(d.texts().contains("阿强"));
		assertTrue(d.texts().contains("累计任务收入3.00元"));
		d.back().click(R.id.yq_level1);
		assertTrue(d.texts().containsAll(List.of("小花", "新人")));
		assertFalse(d.texts().contains("阿强"));
		d.back();
		signInAs(d, "10002");
		d.click(R.id.yq_level1);
		// Signed in as 10002, whose only first-level friend is 10003, so row 0 is that friend.
		tapRow(d, 0);
		assertEquals("好友详情", text(d, R.id.title_text));
		assertEquals("阿强", text(d, R.id.f_username_text));
		assertEquals("3.00", text(d, R.id.renwu_jifenbao_text));
		d.click(R.id.contact_qq);
		assertEquals("您的好友尚未填写QQ", Device.toast());
		d.click(R.id.f_user_weixin);
		assertEquals("复制成功", Device.toast());
		ClipboardManager clipboard = (ClipboardManager) d.top().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("aqiang", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// offline, the list shown last comes back from memory
		d.click(R.id.close_button).back();
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
		d.click(R.id.yq_level1);
		assertTrue(d.texts().contains("阿强"));
	}

	@Test
	public void rewardsListMyInviteRewards() {
		Device d = new Device().home();
		signInAs(d, "10001");
		d.click(R.id.yaoqing_button).click(R.id.yq_level1).click(R.id.openRewardBtn);
		assertTrue(d.top() instanceof YaoQingJiangLiActivity);
		List<String> texts = d.texts();
		assertTrue(texts.containsAll(List.of("我", "2.00", "邀请好友奖励", "已到账")));
		// The row after the name "我" holds the time as two-digit month, day, hour and minute.
		assertTrue(texts.get(texts.indexOf("我") + 1).matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
		assertFalse(shown(d, R.id.emptyLayout));
	}
}
