/*
 * Drives the login, main and settings screens under Robolectric against a StubServer. It clicks
 * views, reads alert messages, and checks both what the screens show and what the server recorded.
 * Accounts are made either through the sign-up form or directly through call(), which posts to the
 * same web API the app uses, and unique() gives each one a fresh name. alert() consumes alerts in
 * order past the counter seen and keeps the latest in lastAlert, so ok() must follow the alert()
 * it answers. Screen changes and server answers arrive asynchronously, so checks that follow a
 * click wait through TestSupport.waitFor.
 */
package com.calrobex.smithfishchip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.adapters.PreferencesAdapter;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.BeanSlideMenu;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.fragment.ChangePasswordFragment;
import com.calrobex.smithfishchip.fragment.LoginFragment;
import com.calrobex.smithfishchip.fragment.SignUpFragment;
import com.calrobex.smithfishchip.fragment.SlidingListFragment;
import com.calrobex.smithfishchip.fragment.TermsFragment;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.stubserver.StubServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, sign in, sign out, profile, preferences at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServer server;
    /**
     * The alert alert() returned last. ok() presses its positive button, so this is null until
     * alert() has run.
     */
    private AlertDialog lastAlert;
    /**
     * How many alerts this test has already consumed. JUnit makes a new instance per test, so it
     * starts at 0 each time.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetAppender();
    }

    @Test
    public void signUpNeedsTermsThenCreatesAccount() throws Exception {
        Activity a = showSignUp();
        String name = unique();
        fillSignUp(a, name);
        click(a, R.id.btnSignUp);
        // With the terms switch off, sign-up stops at a prompt and nothing reaches the server, as
        // the null user shows.
        assertEquals(a.getString(R.string.lo_tandc_accept), alert());
        assertEquals(null, server.user(name));

        click(a, R.id.switch1);
        click(a, R.id.btnSignUp);
        assertEquals(a.getString(R.string.msg_signup_success), alert());
        assertEquals(name + "@x.io", server.user(name).get("email"));
        // The login form is awaited only after the success alert is dismissed.
        ok();
        TestSupport.waitFor(() -> shown(a) instanceof LoginFragment);
    }

    @Test
    public void signUpWithTakenUsernameShowsServerMessage() throws Exception {
        Activity a = showSignUp();
        // The server already holds "demo", so its own error text is expected verbatim.
        fillSignUp(a, "demo");
        click(a, R.id.switch1);
        click(a, R.id.btnSignUp);
        assertEquals("Username already taken", alert());
    }

    @Test
    public void termsLinkShowsTerms() throws Exception {
        Activity a = showSignUp();
        click(a, R.id.tv2);
        TestSupport.waitFor(() -> shown(a) instanceof TermsFragment);
        assertEquals(a.getString(R.string.acc_terms_text), text(a, R.id.tvTerms));
    }

    @Test
    public void signInKeepsSessionAndMenuOffersSignOut() throws Exception {
        String name = unique();
        int id = createUser(name);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same login form is reused: first the wrong password and its error, then the right
        // one.
        signInWith(a, name, "wrong");
        assertEquals("Invalid username or password", alert());

        signInWith(a, name, "pw1");
        // The stored user id must equal the id the server returned at sign-up, which ties the
        // session to this login.
        TestSupport.waitFor(() -> SharedPref.getInteger(a, SharedPref.USERID_KEY, 0) == id);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Once signed in, the first side-menu entry reads sign out.
        assertEquals(main.getString(R.string.sm_signout), menuEntry(main));
    }

    @Test
    public void signOutClearsSessionAndRegistersDeviceWithoutUser() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.signIn(main, 1, "Demo");
        SharedPref.getPref(main).edit().putString(SharedPref.COMPANY_ID_KEY, "c-out")
                .putString(SharedPref.APPID_KEY, "a-out").commit();
        // The session is written directly, so the menu is rebuilt by hand before its first entry,
        // sign out, is clicked.
        menu(main).refreshSideMenu();
        menu(main).getListView().performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.msg_signout_confirmation), alert());
        ok();
        // Confirming removes the stored username. The device is then registered again with the
        // kept company and app ids but user id 0.
        assertFalse(SharedPref.getPref(main).contains(SharedPref.USERNAME_KEY));
        assertEquals(main.getString(R.string.sm_signin), menuEntry(main));
        TestSupport.waitFor(() -> server.devices().stream().anyMatch(d -> "c-out".equals(d.get("company_id"))
                && "a-out".equals(d.get("app_id")) && Integer.valueOf(0).equals(d.get("user_id"))));
    }

    @Test
    public void profileUpdatesAndRefusesBadEmail() throws Exception {
        String name = unique();
        Activity a = settings(createUser(name));
        openProfile(a, name);
        setText(a, R.id.etFname, "Changed");
        // The date is typed in display form and stored by the server as year-month-day. It is
        // shown in display form again when the profile is reopened.
        setText(a, R.id.etDob, "3 Feb 1985");
        click(a, R.id.btnUpdateProfile);
        assertEquals(a.getString(R.string.sf_profile_update_success), alert());
        assertEquals("1985-02-03", server.user(name).get("dob"));

        openProfile(a, name);
        assertEquals("Changed", text(a, R.id.etFname));
        assertEquals("3 Feb 1985", text(a, R.id.etDob));
        // A bad email is refused with the server's message, and the stored email stays as created.
        setText(a, R.id.etEmail, "not-an-email");
        click(a, R.id.btnUpdateProfile);
        assertEquals("Invalid email address", alert());
        assertEquals(name + "@x.io", server.user(name).get("email"));
    }

    @Test
    public void changePasswordChecksCurrentOne() throws Exception {
        String name = unique();
        Activity a = settings(createUser(name));
        openProfile(a, name);
        click(a, R.id.btnChangePassword);
        TestSupport.waitFor(() -> shown(a) instanceof ChangePasswordFragment);
        // Both attempts use the same form: fill overwrites all three fields each time, and only
        // the right current password changes it.
        assertEquals("Current password is incorrect", changePassword(a, "wrong"));
        assertEquals(a.getString(R.string.acc_password_changed), changePassword(a, "pw1"));
        // Checked straight against the server: the old password now fails and the new one works.
        assertTrue(login(name, "pw1").error);
        assertFalse(login(name, "new2").error);
    }

    @Test
    public void preferencesToggleSubmitAndReload() throws Exception {
        Activity a = settings(createUser(unique()));
        PreferencesAdapter loaded = openPreferences(a, null);
        assertEquals(3, loaded.getCount());
        boolean before = loaded.getSp().get(1).getStatus();
        ListView lv = (ListView) a.findViewById(R.id.listViewPref);
        // The row is made with getView so its switch can be clicked. The click flips the status in
        // the adapter's own list at once, before any submit.
        loaded.getView(1, null, lv).findViewById(R.id.switchPref).performClick();
        assertEquals(!before, loaded.getSp().get(1).getStatus());
        click(a, R.id.btnSubmit);
        // A different adapter on the list shows the submit finished and the screen reloaded.
        TestSupport.waitFor(() -> lv.getAdapter() != loaded);

        // Passing the current adapter makes openPreferences wait for a further, freshly loaded
        // one, so the status read here comes back from the server.
        PreferencesAdapter reloaded = openPreferences(a, lv.getAdapter());
        assertEquals(!before, reloaded.getSp().get(1).getStatus());
    }

    @Test
    public void preferencesLeftBeforeTheServerAnswersReportNothing() throws Exception {
        // The server refuses an unknown account, and answers only after the screen has gone.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        TestSupport.signIn(c.get(), 999999, "F");
        // The click, the idle that sends the request, and the destroy all run inside this block.
        synchronized (server) {
            click(c.get(), R.id.btnPreferences);
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
        }
        // Once every background task has finished, no alert may have appeared for the destroyed
        // screen.
        TestSupport.waitForTasks();
        assertTrue(alerts().isEmpty());
    }

    private Activity showSignUp() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tvNewAccount);
        TestSupport.waitFor(() -> shown(a) instanceof SignUpFragment);
        return a;
    }

    private void fillSignUp(Activity a, String name) {
        fill(a, new int[]{R.id.etUserName, R.id.etPassword, R.id.etPasswordConfirmation, R.id.etEmail, R.id.etFname,
                R.id.etFamilyName, R.id.etMobile}, name, "pw1", "pw1", name + "@x.io", "F", "G", "0123");
    }

    /**
     * Sets the given current password and new2 in both new fields, then returns the message of the
     * alert that follows.
     */
    private String changePassword(Activity a, String current) throws Exception {
        fill(a, new int[]{R.id.etCurrentPassword, R.id.etNewPassword, R.id.etNewPasswordConfirmation}, current, "new2", "new2");
        click(a, R.id.btnSavePassword);
        return alert();
    }

    private void signInWith(Activity a, String name, String password) {
        fill(a, new int[]{R.id.etUserName, R.id.etPassword}, name, password);
        click(a, R.id.btnSubmit);
    }

    private String menuEntry(Activity main) throws Exception {
        // Idling runs pending menu updates before item 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BeanSlideMenu) menu(main).getListAdapter().getItem(0)).getName();
    }

    private static SlidingListFragment menu(Activity main) {
        return (SlidingListFragment) main.getFragmentManager().findFragmentById(R.id.menu_frame);
    }

    /**
     * The screen is built first and the session for userId is stored afterwards, before any
     * sub-screen is opened by a click.
     */
    private Activity settings(int userId) {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestSupport.signIn(a, userId, "F");
        return a;
    }

    private void openProfile(Activity a, String name) throws Exception {
        click(a, R.id.btnProfile);
        // Waiting for the username to match means the profile data has loaded, not just the
        // fragment.
        TestSupport.waitFor(() -> a.findViewById(R.id.txtUserName) != null && name.equals(text(a, R.id.txtUserName)));
    }

    /**
     * old is the adapter to treat as stale: the wait ends only on a PreferencesAdapter other than
     * it, and null accepts the first. The Callable reads the list's adapter afresh on each check.
     */
    private PreferencesAdapter openPreferences(Activity a, Object old) throws Exception {
        click(a, R.id.btnPreferences);
        Callable<Object> adapter = () -> ((ListView) a.findViewById(R.id.listViewPref)).getAdapter();
        TestSupport.waitFor(() -> adapter.call() instanceof PreferencesAdapter && adapter.call() != old);
        return (PreferencesAdapter) adapter.call();
    }

    /** Waits for the next alert, not a progress dialog, and returns its message. */
    private String alert() throws Exception {
        // Shown dialogs accumulate over the test, so reading at index seen skips alerts that
        // earlier steps already checked.
        TestSupport.waitFor(() -> alerts().size() > seen);
        lastAlert = alerts().get(seen++);
        return shadowOf(lastAlert).getMessage().toString();
    }

    private void ok() {
        lastAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click, such as a screen change, run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AlertDialog> alerts() {
        // ProgressDialog extends AlertDialog, so it is filtered out to keep only message alerts.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog))
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.container);
    }

    private static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Ids and values pair by index; values needs at least as many entries as ids.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            setText(a, ids[i], values[i]);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String unique() {
        // nanoTime differs between calls, so each test's user gets a name no earlier call
        // produced.
        return "u" + System.nanoTime();
    }

    /**
     * pairs alternate name and value, so an odd count runs past the end. The empty anonymous
     * subclass keeps ServiceResponse<BeanLogin> as a runtime type for mapping the reply.
     */
    private static ServiceResponse<BeanLogin> call(RMSMobileUserApi api, String... pairs) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return WebUtil.callService(RuntimeEnvironment.getApplication(),
                new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST").addServiceCategory(api.val()).build(), params,
                new ParameterizedTypeReference<ServiceResponse<BeanLogin>>() {
                });
    }

    private static int createUser(String name) {
        // Creates the account straight on the server with password pw1 and returns the id from the
        // response.
        return call(RMSMobileUserApi.SIGN_UP, "username", name, "password", "pw1", "password_confirmation", "pw1",
                "email", name + "@x.io", "firstname", "F", "surname", "G", "mobilenumber", "0123").getResponse().getId();
    }

    private static ServiceResponse<BeanLogin> login(String name, String password) {
        return call(RMSMobileUserApi.LOGIN, "username", name, "password", password);
    }
}
