/*
 * Robolectric tests that open the points wall from the home screen and check its list paging, tab
 * receivers, row reuse, rules dialog, exit prompt and app detail page. The static helpers walk
 * only shown views, find text and feed touch gestures; SdkJobsTest reuses wall, detail and find.
 * The touch helpers only dispatch events, so each test runs the device afterwards before
 * asserting.
 */
package com.telreto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.*;
import android.widget.*;
import com.telreto.bean.PointApp;
import com.telreto.constant.Ids;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.utils.OfferWallManager;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PointsWallTest {
	/** Home screen, then the points wall as the app opens it (each test is a new start). */
	static Device wall() {
		Device device = new Device().home();
		OfferWallManager.getInstance(device.top()).showOffersWall("youmeng");
		return device.run();
	}

	/** The shown views under root, depth first. */
	static List<View> views(View root) {
		List<View> out = new ArrayList<>();
		// A hidden root is left out, but its children are still visited; they are hidden too, so
		// nothing hidden is returned.
		if (root.isShown()) out.add(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			out.addAll(views(((ViewGroup) root).getChildAt(i)));
		return out;
	}

	static View find(View root, String text) {
		for (View v : views(root))
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		return null;
	}

	static String text(View root) {
		StringBuilder out = new StringBuilder();
		for (View v : views(root))
			if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
		return out.toString();
	}

	static ListView list(Device device) {
		for (View v : views(device.top().getWindow().getDecorView()))
			if (v instanceof ListView) return (ListView) v;
		return null;
	}

	/** Opens the detail page of the wall row at this list position (1 = the first app). */
	static Device detail(Device device, int position) {
		ListView l = list(device);
		// The child index is relative to the first visible row, e.g. position 3 with first visible
		// 1 is child 2. The id passed is the position itself.
		l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, position);
		return device.run();
	}

	/** The finger's moves only; the device has not yet run what they start. */
	static void pull(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		// Ten moves 20 ms apart split the path evenly: from 300 to 20, each step moves 28 px, and
		// the release comes at 220 ms.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, to, 0));
	}

	static void drag(Device device, View v, float from, float to) {
		pull(v, from, to);
		// Runs pending work, then lets 300 ms pass so a delayed load or refresh finishes.
		device.run().advance(300);
	}

	@Test
	public void wallShowsBothTabsInTheServersStylePagesAndRefreshes() throws Exception {
		Device device = wall();
		List<String> texts = device.texts();
		assertEquals(List.of("精品应用", "任务列表", "额外奖励"), texts.subList(0, 3));
		assertTrue(texts.containsAll(List.of("天天记账", "8.2M", "简单好用的记账本", "+80金币", "赚取积分说明")));
		assertEquals(0xFFFF6600, ((ColorDrawable) ((PointsActivity) device.top()).titleBarLayout.getBackground()).getColor());
		ListView l = list(device);
		// Counts are written as rows plus 2, and the extra 2 stay through loading more and
		// refreshing.
		assertEquals(5 + 2, l.getCount());
		drag(device, l, 300, 20);
		// Pulling up past the end adds 2 more rows; a further pull adds none.
		assertEquals(7 + 2, l.getCount());
		drag(device, l, 300, 20);
		assertEquals(7 + 2, l.getCount());
		assertTrue(device.texts().contains("步步计步"));
		drag(device, l, 20, 600);
		// Pull down: once the finger lifts the list is emptied at once, and the refreshed 5 rows
		// appear only after 300 ms have passed.
		pull(l, 20, 600);
		assertEquals(0 + 2, l.getCount());
		device.run().advance(300);
		assertEquals(5 + 2, l.getCount());
		assertTrue(device.texts().contains("天天记账"));
		device.top().findViewById(Ids.ID_TABVIEW2).performClick();
		assertTrue(device.run().texts().containsAll(List.of("趣味答题", "拍照翻译", "+140金币")));
		assertFalse(device.texts().contains("天天记账"));
	}

	static int receivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
	}

	@Test
	public void tabWhoseViewIsBuiltAgainListensOnlyOnce() throws Exception {
		Device device = wall();
		int before = receivers();
		FragmentManager fm = ((PointsActivity) device.top()).getSupportFragmentManager();
		Fragment tab = fm.findFragmentById(Ids.ID_VIEWPAGER);
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		// Detaching the tab drops 2 receivers and attaching it again restores the same number, so
		// a rebuilt view does not register twice.
		assertEquals(before - 2, receivers());
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		device.run();
		assertEquals(before, receivers());
	}

	@Test
	public void finishedAppsRowHidesItsPointsAndARowReusedForATaskAppShowsThem() throws Exception {
		ListView l = list(wall());
		Adapter rows = l.getAdapter();
		((PointApp) rows.getItem(4)).setDoTask(false);
		// Row 4 is built with its app no longer a task. The same view is then reused for row 1,
		// which must show the points again.
		View row = rows.getView(4, null, l);
		assertEquals(View.INVISIBLE, row.findViewById(Ids.ID_DOWNLOAD).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(1, row, l).findViewById(Ids.ID_DOWNLOAD).getVisibility());
	}

	@Test
	public void rulesDialogOpensFromTheBottomStripInTheWallsColourAndCloses() throws Exception {
		Device device = wall().click(R.id.about);
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules instanceof RuleExplainDialog && rules.isShowing());
		String text = text(rules.getWindow().getDecorView());
		assertTrue(text, text.startsWith("赚取积分说明|示例积分墙|Q：如何免费获取奖励？|"));
		assertTrue(text.contains("Q：每日下载应用个数规定|A：示例积分墙限定24小时内最多可下载10个任务应用"));
		ViewGroup bar = rules.findViewById(R.id.title_bar);
		assertEquals(0xFFFF6600, ((ColorDrawable) bar.getBackground()).getColor());
		// The title bar's first child closes the dialog and leaves the wall on top.
		bar.getChildAt(0).performClick();
		device.run();
		assertFalse(rules.isShowing());
		assertTrue(device.top() instanceof PointsActivity);
	}

	@Test
	public void leavingTheWallAsksFirstByTitleBarOrBackKey() throws Exception {
		Device device = wall();
		PointsActivity wall = (PointsActivity) device.top();
		wall.backImgView.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(ask).getTitle());
		assertEquals("免费下载应用就可以获得金币，您不再看看吗？？", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button keeps the wall. Pressing back afterwards shows the prompt again, and
		// its positive button leaves for MainActivity.
		assertSame(wall, device.run().back().top());
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("不了，谢谢", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("MainActivity", device.run().top().getClass().getSimpleName());
	}

	@Test
	public void detailPageShowsTheAppItsRulesScreenshotsAndMoreOrLess() throws Exception {
		Device device = detail(wall(), 1);
		List<String> texts = device.texts();
		assertEquals(List.of("应用详情", "天天记账", "12万次下载", "8.2M", "2.1.0", "已通过360手机卫士和百度手机卫士的检测", "80", "任务描述：", "+50",
				"1 下载安装", "+30", "2 打开试用", "在未完成以上任务前，请勿卸载该应用！", "应用描述:"), texts.subList(0, 14));
		assertEquals(List.of("更多>>", "下载"), texts.subList(texts.size() - 2, texts.size()));
		assertEquals(0xFFFF6600, ((ColorDrawable) ((AppDetailActivity) device.top()).titleBarLayout.getBackground()).getColor());
		View icon = device.top().findViewById(141972506);
		assertEquals(3, ((ViewGroup) ((ViewGroup) ((ViewGroup) icon.getParent().getParent()).getChildAt(2)).getChildAt(0)).getChildCount());
		TextView intro = device.top().findViewById(141972519);
		// The intro starts at 3 lines; the toggle view switches it to unlimited lines and back,
		// swapping its own label.
		assertEquals(3, intro.getMaxLines());
		assertTrue(intro.getText().toString().endsWith("数据云端同步，换手机也不丢。"));
		device.click(141972520);
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		assertTrue(device.texts().contains("收起"));
		device.click(141972520);
		assertEquals(3, intro.getMaxLines());
		assertTrue(device.texts().contains("更多>>"));
	}
}
