/*
 * Drives activities and services through Robolectric the way the device would, so tests can tap,
 * go back and let time pass. The stack of activity controllers and the launches deque always move
 * together, so the launch popped with an activity carries the request code its result goes back
 * under. run repeatedly drains background work, idles the main looper and calls follow. follow
 * starts the services and activities that were requested and unwinds finishing ones, and each
 * screen reached is logged to screens.
 */
package com.zenretro.niubizhuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.cache.UserCache;
import com.zenretro.niubizhuan.utils.OfferWallManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Plays the device under the app in tests and in the start: runs the main looper and the background executors, launches what the app starts and hands results back. */
public class Device {
	/**
	 * The head is the top, so stack.peek() is the activity showing.
	 */
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	final Deque<IntentForResult> launches = new ArrayDeque<>();
	/**
	 * Activities that launch paused when another came over them; follow checks this set so it does
	 * not pause one a second time before stopping it.
	 */
	final Set<Activity> paused = new HashSet<>();
	/**
	 * One controller per service class, so a repeated start reaches the same instance as another
	 * start command.
	 */
	final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * One entry per screen shown: the class name, then its visible texts joined by " | ".
	 */
	public final List<String> screens = new ArrayList<>();
	/** What the app asked other apps to show (browser, installer, a task app). */
	public final List<Intent> outside = new ArrayList<>();
	/**
	 * When set, screen also prints each entry.
	 */
	public boolean print;

	public Device() {
		// Resets the app's statics first, because the same JVM hosts earlier tests.
		newProcess();
		standin.Server.start();
		// the system's sticky connectivity broadcast, which a receiver gets as it registers
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The app's process starts anew (Robolectric keeps statics between tests): no red packet open, no cached head image or WeChat request, a new offer-wall manager (it keeps the first screen it is given), an empty list cache. */
	static void newProcess() {
		AppState.hongBaoOpened = false;
		AppState.userHeadImg = null;
		AppState.shareState = "";
		try {
			Field wallManager = OfferWallManager.class.getDeclaredField("instance"), lists = UserCache.class.getDeclaredField("LISTS");
			wallManager.setAccessible(true);
			wallManager.set(null, null);
			lists.setAccessible(true);
			((Map<?, ?>) lists.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** From the app's start to the home screen, with a new user logged in through WeChat login (and the first red packet closed). */
	public Device home() {
		// Three seconds of looper time let the start screen's delayed posts run before the taps.
		start(com.zenretro.niubizhuan.view.StartActivity.class, new Intent(Intent.ACTION_MAIN)).advance(3000);
		click(R.id.start_btn).click(R.id.wx_login_button);
		// The red-packet screen is closed only if it came up, so home ends on the home screen
		// either way.
		return top().getClass().getSimpleName().equals("ChaiHongBaoActivity") ? click(R.id.close) : this;
	}

	public Activity top() {
		// null once the last activity has been popped.
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public Device start(Class<? extends Activity> type, Intent intent) {
		// Request code -1 marks a plain start, so follow sends no result back when this activity
		// finishes.
		launch(new IntentForResult(intent.setClassName(RuntimeEnvironment.getApplication(), type.getName()), -1, null));
		return run();
	}

	@SuppressWarnings("unchecked")
	void launch(IntentForResult next) {
		// The current top is paused first, as on the platform, and recorded in paused so follow
		// later only stops and destroys it.
		if (top() != null) {
			paused.add(stack.peek().pause().get());
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
			// setup takes the new activity through create, start and resume; pushing both deques
			// here keeps them aligned.
			stack.push(Robolectric.buildActivity(type, next.intent).setup());
			launches.push(next);
			screen();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs until nothing is left to do now. */
	public Device run() {
		// quiet counts passes in a row that found nothing to do, and any busy pass resets it to 0.
		// Three are needed because one pass can post work that only shows up in the next.
		for (int quiet = 0; quiet < 3;) {
			try {
				Background.drain();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Read before idle, since idle empties the queue and would hide that there was work.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			busy |= follow();
			quiet = busy ? 0 : quiet + 1;
			Thread.yield();
		}
		return this;
	}

	/** Lets device time pass, running what falls due. */
	public Device advance(long millis) {
		// Runs in steps of at most 100 ms with a full run after each, so timers firing inside a
		// step, and the work they cause, finish before the next step. For example, 250 ms idles
		// 100, 100, then 50.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
			run();
		}
		return this;
	}

	public Device click(int id) {
		View view = top().findViewById(id);
		// performClick returns false when the view has no click listener, so a tap that would do
		// nothing fails the test.
		if (view == null || !view.performClick()) {
			throw new AssertionError("nothing to tap: " + top().getResources().getResourceEntryName(id));
		}
		return run();
	}

	/** The back key, down and up, as the device sends it. */
	public Device back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// If the down already finished the activity, no up is sent, so the up cannot act on it
		// again.
		if (!top().isFinishing()) {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		return run();
	}

	/**
	 * Handles what the top activity asked for since the last pass. It returns true if it found any
	 * such request, which keeps run from counting the pass as quiet.
	 */
	boolean follow() {
		boolean busy = false;
		Activity top = top();
		if (top == null) {
			return false;
		}
		// Each getNextStartedService call takes one queued start, so the loop ends when the queue
		// is empty.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; busy = true) {
			final Intent intent = started;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				// computeIfAbsent creates a service only on its first start; every start then
				// delivers its intent as a start command.
				services.computeIfAbsent(type, t -> Robolectric.buildService(t, intent).create()).withIntent(intent).startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; busy = true) {
			// Only explicit intents for the app's own package become activities here; implicit
			// ones and those for other apps go to outside for tests to check.
			if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
				launch(next);
			} else {
				outside.add(next.intent);
			}
		}
		// Loops because the activity uncovered may itself be finishing, and it is then popped the
		// same way.
		while (top() != null && top().isFinishing()) {
			busy = true;
			ActivityController<? extends Activity> done = stack.pop();
			IntentForResult how = launches.pop();
			// Result code and data are taken before the controller is taken down. An activity that
			// launch already paused only gets stop and destroy; one that finished while on top is
			// paused first.
			int code = shadowOf(done.get()).getResultCode();
			Intent data = shadowOf(done.get()).getResultIntent();
			(paused.remove(done.get()) ? done : done.pause()).stop().destroy();
			if (top() != null) {
				// Only a start for result (request code 0 or more) gets onActivityResult, which
				// runs before the resume below.
				if (how.requestCode >= 0) {
					shadowOf(top()).callOnActivityResult(how.requestCode, code, data);
				}
				if (!top().isFinishing()) {
					// resume returns the controller, whose activity then leaves paused.
					paused.remove(stack.peek().resume().get());
					screen();
				}
			}
		}
		return busy;
	}

	void screen() {
		String text = top().getClass().getSimpleName() + ": " + String.join(" | ", texts());
		screens.add(text);
		if (print) {
			System.out.println(text);
		}
	}

	/** The visible text of the screen on top. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(top().getWindow().getDecorView(), out);
		return out;
	}

	static void collect(View view, List<String> out) {
		// isShown is also false when any ancestor is hidden, so a whole hidden group is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out, so blank labels add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The text of the latest toast, plain or with the app's own view. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// With no toast, or a text-only one with no view to walk, the shadow's text lookup
		// answers.
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		List<String> out = new ArrayList<>();
		// collectAll takes every TextView, shown or not and even empty, and the texts are joined
		// with no separator.
		collectAll(toast.getView(), out);
		return String.join("", out);
	}

	static void collectAll(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collectAll(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
