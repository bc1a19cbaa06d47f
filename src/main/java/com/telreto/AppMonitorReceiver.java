/*
 * Runs once per alarm tick. startMonitorService schedules a repeating broadcast back to this
 * receiver, and onReceive walks every stored DbApp. It stamps open times on installed apps that
 * are in the foreground and sends the one-time activation report. The DbApp rows kept through
 * DbAppDao are the only state shared between ticks: firstOpenTime and onceActivate persist, so an
 * app is reported only on the first tick that finds it in the foreground.
 */
package com.telreto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telreto.bean.ActiveNotifyParam;
import com.telreto.bean.DbApp;
import com.telreto.dao.DbAppDao;
import com.telreto.manager.AppManager;
import com.telreto.notify.PointNotifier;
import com.telreto.util.StringUtils;

import java.util.Date;

/**
 * The SDK's app monitor: an alarm wakes it every minute, and each installed task app found in the
 * foreground gets its first and last open time recorded; the first open is reported once to the
 * app's activation URL.
 */
public class AppMonitorReceiver extends BroadcastReceiver {

	/**
	 * Alarm period and first delay: one minute in milliseconds.
	 */
	private static final long INTERVAL = 60 * 1000;

	/**
	 * type is passed on to each wake-up; 1 is the points wall's.
	 */
	public static void startMonitorService(Context context, int type) {
		Intent intent = new Intent(context, AppMonitorReceiver.class);
		intent.putExtra("type", type);
		// Request code 0 with FLAG_UPDATE_CURRENT makes a second call reuse the same PendingIntent
		// and replace its type extra, so setRepeating replaces the earlier alarm instead of adding
		// another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC, not RTC_WAKEUP, so the alarm does not wake a sleeping device; the tick arrives when
		// the device next wakes.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, INTERVAL, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DbAppDao dao = new DbAppDao(context);
		for (DbApp app : dao.findAllApps()) {
			// Skips rows not yet installed or not in the foreground; isAppRunning compares against
			// a single foreground package, so at most one package passes per tick.
			if (app.getState() != BaseActivity.STATE_INSTALLED || !AppManager.isAppRunning(context, app.getPackageName()))
				continue;
			Date now = new Date();
			// The first open time is set once and never overwritten, while the last open time
			// moves to every tick that sees the app.
			if (app.getFirstOpenTime() == null)
				app.setFirstOpenTime(now);
			app.setLastOpenTime(now);
			// Sends only while onceActivate is false and an activation URL exists; the flag is set
			// right after the report is queued and saved below, so later ticks skip it.
			if (!app.isOnceActivate() && !StringUtils.isEmpty(app.getActivatedAppURL())) {
				ActiveNotifyParam param = new ActiveNotifyParam(context, app.getTradeId());
				param.setRequestId(app.getRequestId());
				param.setFirstOpenTime(app.getFirstOpenTime().getTime());
				new PointNotifier(context, param).notifyServer(app.getActivatedAppURL());
				app.setOnceActivate(true);
			}
			// Persists the open times and the activation flag for every app that passed the
			// filter.
			dao.update(app);
		}
	}
}
