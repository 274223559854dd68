package com.calrobex.smithfishchip.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrobex.smithfishchip.constant.AppConst;

import java.util.Calendar;

public class AnalyticSchedular extends BroadcastReceiver {
	private static final String TAG  = AnalyticSchedular.class.getSimpleName();
	/**
	 * 1000 * 60 = 60,000 ms, one minute between runs.
	 */
	private static final long REPEAT_TIME = 1000 * 60;
	private static final int REQUEST_CODE = 20;

	public AnalyticSchedular() {
	}
	
	/**
	 * This half schedules the task. Notice we're setting it to inexact mode
	 * (that is we're going to allow the system to batch our requests).
	 * This lets some other alarms from non wakelock app get triggered 
	 * (setRepeating() on the other hand, basically forces your alarms to line 
	 * up together and wake up at that interval)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConst.ACTION_PROCESS_ANALYTICS)) {
			Log.i(TAG, "Analytics service schedular");
			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intentSchedule = new Intent(context,
					AnalyticsUploadInvoker.class);
			// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
			// repeated start replaces the alarm rather than adding a second one.
			PendingIntent pending = PendingIntent.getBroadcast(context,
					REQUEST_CODE, intentSchedule, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar cal = Calendar.getInstance();
			// The first run is one minute from now and then about every minute. Inexact timing
			// lets the system batch it with other alarms.
			cal.add(Calendar.SECOND, AppConst.ANALYTICS_SERVICE_SCHEDULAR_INTERVAL_SECONDS);
			manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis(), REPEAT_TIME,
					pending);
		}
	}

	
}
