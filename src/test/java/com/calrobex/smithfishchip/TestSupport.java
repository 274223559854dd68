/*
 * Static helpers shared by the tests. One StubServer per JVM is kept in a static field, started
 * lazily on a free port and published through two system properties. serverDown and server switch
 * those properties back and forth, and serve edits StubServer's private catalogue by reflection.
 * waitFor and waitForTasks idle the main looper, so work posted back by background threads reaches
 * the app.
 */
package com.calrobex.smithfishchip;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, waiting for the app's background work, a session.
 */
public final class TestSupport {

    /**
     * Null until the first server() call, then kept for the rest of the JVM, so catalogue changes
     * made through serve carry across tests.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once and points both server settings at it.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the operating system choose a free port.
            server = StubServer.start(0);
        }
        // Set on every call, not only at start, so calling server() undoes serverDown.
        System.setProperty("smithfishchip.server", server.url() + "rms/");
        System.setProperty("smithfishchip.analytics.server", server.url() + "analytics/");
        return server;
    }

    /**
     * Points both server settings at a port where nothing listens, until server() is called again.
     */
    public static void serverDown() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing the socket then leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("smithfishchip.server", "http://127.0.0.1:" + port + "/rms/");
        System.setProperty("smithfishchip.analytics.server", "http://127.0.0.1:" + port + "/analytics/");
    }

    /**
     * Has the stand-in server answer value for a key of its catalogue; returns the value it had.
     */
    @SuppressWarnings("unchecked")
    public static Object serve(String key, Object value) throws Exception {
        Field catalogue = StubServer.class.getDeclaredField("catalogue");
        catalogue.setAccessible(true);
        // server() also starts the server if it is not running; the put happens while holding the
        // server object's monitor.
        synchronized (server()) {
            // Map.put returns the previous value, or null if the key had none.
            return ((Map<String, Object>) catalogue.get(server)).put(key, value);
        }
    }

    /**
     * Forgets the analytics appender, which keeps its first context for good, while each test has
     * a new application.
     */
    public static void resetAppender() throws Exception {
        Field appender = AnaylaticsAppender.class.getDeclaredField("APPENDER_OBJ");
        appender.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new appender with
        // the current context.
        appender.set(null, null);
    }

    /**
     * Runs the main looper until cond holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before every check lets results posted by background threads run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            // Checked after cond, so cond gets one last try once the 10000 ms have passed.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the app's background tasks have finished, then runs what they handed to the
     * main looper.
     */
    public static void waitForTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done when no AsyncTask pool thread is busy and nothing is queued; the final idle runs
        // the results those tasks posted.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the session keys that a sign-in keeps.
     */
    public static void signIn(Activity activity, int userId, String firstName) {
        // Writes the user id and both name keys, storing firstName under USERNAME_KEY and
        // USERFNAME_KEY alike.
        SharedPref.saveInteger(activity, SharedPref.USERID_KEY, userId);
        SharedPref.saveString(activity, SharedPref.USERNAME_KEY, firstName);
        SharedPref.saveString(activity, SharedPref.USERFNAME_KEY, firstName);
    }
}
