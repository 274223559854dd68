/*
 * Exercises GCM push and analytics upload under Robolectric, with a fresh Application for each
 * test. setUp fetches that application's SharedPreferences and clears the AnaylaticsAppender
 * singleton, so events go to this test's preferences. The push test sends the receive broadcast,
 * idles the main looper so the receiver starts GcmIntentService, runs that service by hand and
 * checks the notification. The analytics tests record events under ANALYTICS_JSON_ID_KEY, run
 * UploadAnaylaticsService (from the fired alarm, or directly) and compare what StubServer received
 * with what remains stored.
 */
package com.calrobex.smithfishchip;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calrobex.smithfishchip.gcm.GcmIntentService;
import com.calrobex.smithfishchip.service.UploadAnaylaticsService;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and analytics: a GCM message becomes a notification; recorded events travel
 * from HomeFragment's broadcast through the alarm to the analytics server and leave the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsJobsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPref.getPref(app);
        // Without this reset, the singleton would keep an earlier test's application as its
        // context and write to that application's preferences.
        TestSupport.resetAppender();
    }

    @Test
    public void gcmMessageShowsNotificationThatOpensHome() throws Exception {
        // The action plus the package category address the app's GCM receiver; the text travels in
        // the "default" extra, which later shows as the notification text.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("default", "Fresh cod today");
        app.sendOrderedBroadcast(message, null);
        // The ordered broadcast reaches the receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric only records the service start, so the test must build and run the service
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // flags 0 and start id 1; the intent service's work runs here on the test thread.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh cod today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's shadow returns the Intent it wraps, which shows that tapping the
        // notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void recordedEventsReachServerAndLeaveDevice() throws Exception {
        StubServer server = TestSupport.server();
        // nanoTime makes the action unique, so a match on the server cannot come from an earlier
        // test sharing the same StubServer.
        String marker = "upload-" + System.nanoTime();
        AnaylaticsAppender.getInstance(app).updateAnaylitsData(
                WebUtil.createAnalyticsJsonEventAction("Test", "Upload", marker, null));
        // HomeFragment records its view and broadcasts the start of the schedule.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TestSupport.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // At least the test's event plus the view event HomeFragment records; ">= 2" because other
        // events may also be stored.
        assertTrue(new JSONArray(prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, "[]")).length() >= 2);

        startUploadFromAlarm(alarms);
        // The server has the upload; the reply is not handled until the main looper runs, so an
        // event recorded now comes after the upload began.
        long deadline = System.currentTimeMillis() + 10000;
        // Plain polling that never idles the main looper, so the upload's reply stays queued and
        // the app cannot yet prune its stored events.
        while (!hasAction(server.analytics(), marker) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // One upload carried both the test's marker event and HomeFragment's "Home" event.
        assertTrue(hasAction(server.analytics(), marker) && hasAction(server.analytics(), "Home"));
        // This event is stored after the upload was sent but before its reply is handled, so the
        // pruning that follows must keep it.
        String later = "later-" + System.nanoTime();
        AnaylaticsAppender.getInstance(app).updateAnaylitsData(
                WebUtil.createAnalyticsJsonEventAction("Test", "Upload", later, null));

        // waitFor idles the looper, which lets the reply handler remove the uploaded events from
        // the stored JSON.
        TestSupport.waitFor(() -> !prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, "").contains(marker));
        JSONArray left = new JSONArray(prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, null));
        // Exactly one event left, the later one, shows that only what was sent is dropped and the
        // key is not simply cleared.
        assertEquals(1, left.length());
        assertEquals(later, left.getJSONObject(0).getString("action"));
    }

    @Test
    public void failedUploadKeepsEvents() throws Exception {
        // Nothing listens on the chosen port, so the upload cannot connect.
        TestSupport.serverDown();
        try {
            AnaylaticsAppender.getInstance(app).updateAnaylitsData(
                    WebUtil.createAnalyticsJsonEventAction("Test", "Upload", "offline", null));
            // The stored string is compared as a whole after the failed attempt.
            String before = prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, null);
            Robolectric.buildIntentService(UploadAnaylaticsService.class).create().startCommand(0, 1);
            // Waits until the task has logged under its tag, then idles so anything it posted to
            // the main thread runs before the check.
            TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("AnalyticesAsyncTask").isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, null));
        } finally {
            // In finally, so the server properties are restored even when an assertion fails, and
            // later tests reach StubServer again.
            TestSupport.server();
        }
    }

    /** Fires the analytics alarm and runs the service that AnalyticsUploadInvoker starts. */
    private void startUploadFromAlarm(ShadowAlarmManager alarms) {
        // Firing sends the alarm's PendingIntent, and idling delivers it to the receiver that
        // starts the upload service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UploadAnaylaticsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(UploadAnaylaticsService.class, started).create().startCommand(0, 1);
    }

    private static boolean hasAction(List<Map<String, Object>> events, String action) {
        for (Map<String, Object> event : events) {
            // Calls equals on the wanted action, so an event without an "action" entry never
            // matches.
            if (action.equals(event.get("action"))) {
                return true;
            }
        }
        return false;
    }
}
