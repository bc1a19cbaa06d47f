/*
 * Robolectric checks of the launch path through the app's screens, each driving a fresh Device: a
 * first launch must go from StartActivity to WelComeActivity after advance(3000), then to
 * WXLoginActivity on the start button, leaving config "start" at "1"; a launch with that flag
 * already set must reach MainActivity; and Device.home() must land on MainActivity with the login
 * toast, a 0.00 balance and no invites.
 */
package com.zenretro.niubizhuan.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartGoesThroughWelcomeToHomeAndLogin() {
		Device device = new Device().start(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(device.top() instanceof StartActivity);
		device.advance(3000);
		assertTrue(device.top() instanceof WelComeActivity);
		device.click(R.id.start_btn);
		assertTrue(device.top() instanceof WXLoginActivity);
		assertEquals("1", ConfigsDBHelper.getInstance(device.top()).getConfig("start"));
	}

	@Test
	public void laterStartGoesStraightHome() {
		// Storing the same flag the first test checks marks the app as started before, so the
		// second screen recorded must be MainActivity rather than the welcome screen.
		ConfigsDBHelper.getInstance(RuntimeEnvironment.getApplication()).setConfig("start", "1");
		Device device = new Device().start(StartActivity.class, new Intent(Intent.ACTION_MAIN)).advance(3000);
		assertEquals("MainActivity", device.screens.get(1).split(":")[0]);
	}

	@Test
	public void loginShowsTheUserOnTheHomeScreen() {
		Device device = new Device().home();
		assertTrue(device.top() instanceof MainActivity);
		assertEquals("登陆成功，开始赚钱吧~", Device.toast());
		assertEquals("0.00", ((TextView) device.top().findViewById(R.id.my_jifen)).getText().toString());
		assertEquals("共邀请0人", ((TextView) device.top().findViewById(R.id.yaoqing_count)).getText().toString());
	}
}
