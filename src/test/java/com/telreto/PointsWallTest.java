package com.telreto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.telreto.constant.Ids;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.utils.OfferWallManager;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsWallTest {
	/** Home screen, then the points wall as the app opens it (OfferWallManager keeps its first context for the process: each test is a new start). */
	static Device wall() throws Exception {
		Field instance = OfferWallManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Device device = new Device().home();
		OfferWallManager.getInstance(device.top()).showOffersWall2("youmeng");
		return device.run();
	}

	static ListView list(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return v instanceof ListView && v.isShown() ? (ListView) v : null;
	}

	static ListView list(Device device) {
		return list(device.top().getWindow().getDecorView());
	}

	/** Opens the detail page of the wall row at this list position (1 = the first app). */
	static Device detail(Device device, int position) {
		ListView l = list(device);
		l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, position);
		return device.run();
	}

	static void drag(Device device, View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, to, 0));
		device.run().advance(300);
	}

	@Test
	public void wallShowsBothTabsInTheServersStylePagesAndRefreshes() throws Exception {
		Device device = wall();
		PointsActivity wall = (PointsActivity) device.top();
		List<String> texts = device.texts();
		assertEquals(List.of("精品应用", "任务列表", "额外奖励"), texts.subList(0, 3));
		assertTrue(texts.containsAll(List.of("天天记账", "8.2M", "简单好用的记账本", "+80金币", "赚取积分说明")));
		assertEquals(0xFFFF6600, ((ColorDrawable) wall.titleBarLayout.getBackground()).getColor());
		ListView l = list(device);
		assertEquals(5, l.getAdapter().getCount() - 2);
		drag(device, l, 300, 20);
		assertEquals(7, l.getAdapter().getCount() - 2);
		drag(device, l, 300, 20);
		assertEquals(7, l.getAdapter().getCount() - 2);
		assertTrue(device.texts().contains("步步计步"));
		drag(device, l, 20, 600);
		drag(device, l, 20, 600);
		assertEquals(5, l.getAdapter().getCount() - 2);
		assertTrue(device.texts().contains("天天记账"));
		device.top().findViewById(Ids.ID_TABVIEW2).performClick();
		device.run();
		assertTrue(device.texts().containsAll(List.of("趣味答题", "拍照翻译", "+140金币")));
		assertFalse(device.texts().contains("天天记账"));
	}

	static String text(View v) {
		StringBuilder out = new StringBuilder(v instanceof android.widget.TextView && v.isShown() ? ((android.widget.TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.append(text(((ViewGroup) v).getChildAt(i)));
		return out.toString();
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
		device.run();
		assertSame(wall, device.top());
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		device.run();
		assertSame(wall, device.top());
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("不了，谢谢", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.run();
		assertEquals("MainActivity", device.top().getClass().getSimpleName());
	}

	@Test
	public void detailPageShowsTheAppItsRulesAndMore() throws Exception {
		Device device = detail(wall(), 1);
		List<String> texts = device.texts();
		assertEquals(List.of("应用详情", "天天记账", "12万次下载", "8.2M", "2.1.0", "已通过360手机卫士和百度手机卫士的检测", "80", "任务描述：", "+50",
				"1 下载安装", "+30", "2 打开试用", "在未完成以上任务前，请勿卸载该应用！", "应用描述:"), texts.subList(0, 14));
		assertEquals("下载", texts.get(texts.size() - 1));
		TextView intro = device.top().findViewById(141972519);
		assertEquals(3, intro.getMaxLines());
		assertTrue(intro.getText().toString().endsWith("数据云端同步，换手机也不丢。"));
		assertEquals("更多>>", texts.get(texts.size() - 2));
		device.click(141972520);
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		device.click(141972520);
		assertEquals(3, intro.getMaxLines());
		assertEquals("更多>>", ((TextView) device.top().findViewById(141972520)).getText().toString());
		ViewGroup shots = (ViewGroup) ((ViewGroup) device.top().findViewById(141972506).getParent().getParent()).getChildAt(2);
		System.out.println(shots);
	}
}
