/*
 * Checks the splash, home and side-menu screens under Robolectric against the StubServer. It
 * covers device registration at launch, the splash delay and what pausing does to it, the ads
 * pager and its cache, the home tiles, and the side menu. setUp keeps the app's SharedPreferences
 * in prefs, which tests seed before a screen starts and read afterwards for the GCM id and the
 * cached ads. Timed steps run by idling the main looper for set durations, while server answers
 * are awaited with TestSupport.waitFor.
 */
package com.calrobex.smithfishchip;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.smithfishchip.adapters.SlideMenuAdapter;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanAds;
import com.calrobex.smithfishchip.dto.BeanSlideMenu;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.web.ObjectSerializer;
import com.calrobex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, home screen and side menu against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    // The catalogue's ads.
    private static final int ADS = 3;

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPref.getPref(app);
        TestSupport.resetAppender();
    }

    @Test
    public void launchRegistersDeviceThenOpensHome() throws Exception {
        StubServer server = TestSupport.server();
        // Ids a profile update would have kept; the splash screen sends them with the device.
        prefs.edit().putString(SharedPref.COMPANY_ID_KEY, "c-launch").putString(SharedPref.APPID_KEY, "a-launch")
                .putInt(SharedPref.USERID_KEY, 7).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Matching on the seeded company id ties the record to this launch.
        TestSupport.waitFor(() -> deviceOf(server, "c-launch") != null);

        Map<String, Object> device = deviceOf(server, "c-launch");
        // The splash screen stores a GCM id in preferences and must send that same id.
        String gcmId = prefs.getString(SharedPref.GCM_ID_KEY, null);
        assertNotNull(gcmId);
        assertEquals(gcmId, device.get("gcm_id"));
        assertEquals("ANDROID", device.get("platform"));
        assertEquals("a-launch", device.get("app_id"));
        assertEquals(7, device.get("user_id"));
        assertNotNull(device.get("device_id"));

        // Registration alone starts nothing; MainActivity starts only after SPLASH_DELAY of looper
        // time.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConst.SPLASH_DELAY));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensHomeOnlyOnReturn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // While stopped, 5000 ms of looper time must start nothing. Only after restart and resume
        // does a full SPLASH_DELAY open home.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(app).getNextStartedActivity());

        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConst.SPLASH_DELAY));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsPagerTurnsItsPagesByItself() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = (ViewPager) home.findViewById(R.id.vpActive);
        // Paging is checked only once the adapter holds all ADS pages.
        TestSupport.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == ADS);
        // The first turn shows page 0 after a second, the next page 1 four seconds later.
        TestSupport.waitFor(() -> vp.getCurrentItem() == 1);
    }

    @Test
    public void homeShowsTilesAndServerAdsWhichAreCachedAndOpenTheirLink() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Stores", "Menu", "Promotions", "Rewards"), Arrays.asList(
                text(home, R.id.tv1), text(home, R.id.tv2), text(home, R.id.tv3), text(home, R.id.tv4)));
        for (int icon : new int[] {R.id.tvStores, R.id.tvMenu, R.id.tvPromotions, R.id.tvRewards}) {
            // Index 0 of getCompoundDrawables is the left drawable, so each tile needs an icon on
            // its left.
            assertNotNull(((TextView) home.findViewById(icon)).getCompoundDrawables()[0]);
        }

        ViewPager vp = (ViewPager) home.findViewById(R.id.vpActive);
        // Both conditions must hold before the cached string is read below.
        TestSupport.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == ADS
                && prefs.getString(SharedPref.LISTDATA_ADS_KEY, null) != null);
        // The cache is an ArrayList of ads turned into a preference string by ObjectSerializer.
        @SuppressWarnings("unchecked")
        ArrayList<BeanAds> cached = (ArrayList<BeanAds>) ObjectSerializer.deserialize(
                prefs.getString(SharedPref.LISTDATA_ADS_KEY, null));
        assertEquals(ADS, cached.size());

        // A tap on the ad in view (the pager swipes by itself) opens that ad's link.
        TestSupport.waitFor(() -> vp.findViewById(R.id.imgAd) != null);
        vp.findViewById(R.id.imgAd).performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The link is compared with the cached ad at the pager's current page, so the cache order
        // must match the page order.
        assertEquals(cached.get(vp.getCurrentItem()).getAction_url(), browse.getDataString());
    }

    @Test
    public void cachedAdsShowWhenServerIsDown() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> prefs.getString(SharedPref.LISTDATA_ADS_KEY, null) != null);
        // The first screen is destroyed once the cache is written, leaving only the offline screen
        // alive.
        first.pause().stop().destroy();

        TestSupport.serverDown();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Let the failed ads call finish and report before looking.
            TestSupport.waitForTasks();

            ViewPager vp = (ViewPager) home.findViewById(R.id.vpActive);
            // All ADS pages now come from the cache, with an ad image shown.
            assertEquals(ADS, vp.getAdapter().getCount());
            assertNotNull(vp.findViewById(R.id.imgAd));
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void signedOutPromotionsTileAsksToSignIn() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, this tile shows a confirm dialog instead of its screen; the positive button
        // leads to the login screen.
        home.findViewById(R.id.LLMenu3).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.sf_confirm_login), shadowOf(dialog).getMessage().toString());
        assertEquals("Sign In", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click start the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuListsEntriesOpensRewardsAndHomeButtonToggles() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((BeanSlideMenu) list.getAdapter().getItem(i)).getName());
        }
        // Signed out, the first entry reads Sign in.
        assertEquals(Arrays.asList("Sign in", "Rewards", "Feedback", "Settings"), labels);

        assertFalse(home.getSlidingMenu().isMenuShowing());
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.getSlidingMenu().isMenuShowing());

        // Row 1 is Rewards, and clicking it starts RewardsActivity.
        shadowOf(list).performItemClick(1);
        assertEquals(RewardsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A listener set on the adapter gets a row's clicks, the row's position as its tag.
        SlideMenuAdapter adapter = (SlideMenuAdapter) list.getAdapter();
        // A one-element array lets the lambda record the tag, since a lambda cannot assign a local
        // variable.
        int[] clicked = {-1};
        adapter.setListener(v -> clicked[0] = (Integer) v.getTag());
        // The click goes to the LLRoot view of a row made through getView, whose tag holds
        // position 2.
        adapter.getView(2, null, list).findViewById(R.id.LLRoot).performClick();
        assertEquals(2, clicked[0]);

        shadowOf(home).clickMenuItem(android.R.id.home);
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    /**
     * Returns the first recorded device with that company id, or null, so it serves both as a wait
     * condition and as a lookup.
     */
    private static Map<String, Object> deviceOf(StubServer server, String companyId) {
        for (Map<String, Object> device : server.devices()) {
            if (companyId.equals(device.get("company_id"))) {
                return device;
            }
        }
        return null;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
