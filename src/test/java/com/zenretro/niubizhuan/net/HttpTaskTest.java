/*
 * Checks HttpTask's contract through Probe, which prepares a request in its constructor and
 * records the reply and whether onResult ran on the main looper. Each test calls send, then
 * device.run drains the workers and the main looper so the reply is delivered before the asserts.
 */
package com.zenretro.niubizhuan.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Looper;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	final Context context = RuntimeEnvironment.getApplication();
	final Device device = new Device();
	/**
	 * Starts non-null, so assertNull in failedRequestReachesOnResultNull proves onResult really
	 * ran with null.
	 */
	String[] result = { "unset" };
	boolean onMain;

	class Probe extends HttpTask {
		Probe(Map<String, String> params) {
			request(context, params);
		}

		@Override
		protected void onResult(String[] reply) {
			result = reply;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	@After
	public void restore() {
		// SERVER_URL is static and outlives the test, so a changed URL is put back.
		HttpTask.SERVER_URL = "http://api.example/api.php";
	}

	@Test
	public void replyComesBackOnTheMainThreadWhenSentFromAWorker() throws Exception {
		// Sending from a thread without the main looper checks that the reply is posted back to
		// the main thread; join and then run deliver it.
		Thread worker = new Thread(() -> new Probe(RequestParams.build(context, "kefuqq")).send(false));
		worker.start();
		worker.join();
		device.run();
		assertTrue(onMain);
		assertEquals(1, result.length);
		assertFalse(result[0].isEmpty());
	}

	@Test
	public void failedRequestReachesOnResultNull() {
		// A URL that no request gets an answer from, so the request fails.
		HttpTask.SERVER_URL = "http://api.example:1/api.php";
		new Probe(RequestParams.build(context, "kefuqq")).send(true);
		device.run();
		assertNull(result);
		assertTrue(onMain);
	}

	@Test
	public void listPagesUntilAPagePastTheEndIsEmpty() {
		// Page 1 with two per page gives two records; page 99 is past the end and gives an empty
		// array, not null.
		new Probe(RequestParams.getListParams(context, "gonggao", 1, 2)).send(false);
		device.run();
		assertEquals(2, result.length);
		new Probe(RequestParams.getListParams(context, "gonggao", 99, 2)).send(false);
		device.run();
		assertEquals(0, result.length);
	}

	@Test
	public void missingConfigReadsEmptyAndASetOneReadsBack() {
		ConfigsDBHelper configs = ConfigsDBHelper.getInstance(context);
		// A missing key reads as an empty string, and the second set replaces the first value for
		// the key.
		assertEquals("", configs.getConfig("tx_dialog_show"));
		configs.setConfig("tx_dialog_show", "20261215|1");
		configs.setConfig("tx_dialog_show", "20261215|2");
		assertEquals("20261215|2", configs.getConfig("tx_dialog_show"));
	}
}
