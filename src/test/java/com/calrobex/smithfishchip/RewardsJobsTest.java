/*
 * Covers RewardManageActivity, RewardsActivity and FeedbackActivity. rewardsOf starts StubServer,
 * signs a user in, opens the rewards screen and waits for the stamp grid; user 1 and user 2 get
 * different stamp cards back. The rules test swaps StubServer catalogue entries through
 * TestSupport.serve and restores them in finally, because one server serves every test in the JVM.
 * The feedback tests register mail and photo apps with the shadow package manager through app(),
 * and register Gallery, whose static path decides what a picked content URI resolves to.
 */
package com.calrobex.smithfishchip;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewards: the stamp card from the server and the card's QR code; rewards information;
 * feedback handed to a mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RewardManageActivity rewardsOf(int userId, String name) throws Exception {
        TestSupport.server();
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).create().get(), userId, name);
        RewardManageActivity a = Robolectric.buildActivity(RewardManageActivity.class).setup().get();
        // The grid gets its adapter only after the stamp card reply is posted back to the main
        // looper.
        TestSupport.waitFor(() -> ((GridView) a.findViewById(R.id.gridView1)).getAdapter() != null);
        return a;
    }

    @Test
    public void stampCardAndRedeemShowsCardAsQr() throws Exception {
        RewardManageActivity a = rewardsOf(1, "Demo");
        // The greeting comes out lower-case even though signIn saved "Demo"; the card holder line
        // below keeps "Demo".
        assertEquals("Hi demo", text(a, R.id.tv1));
        assertEquals("Stamp balance: 12", text(a, R.id.tv2));
        // One grid cell per stamp: a balance of 12 gives 12 cells.
        assertEquals(12, ((GridView) a.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("Free meals to redeem: 1", text(a, R.id.tv3));
        // Clickable here, where a free meal can be redeemed, and not clickable for user 2 in
        // belowLimitTellsStampsNeeded.
        assertTrue(a.findViewById(R.id.LLRedeemButton).isClickable());

        a.findViewById(R.id.LLRedeemButton).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.tvCardNumber) != null);
        assertEquals("6001000000000001", text(a, R.id.tvCardNumber));
        assertEquals("Card holder: Demo", text(a, R.id.tvCardUser));
        Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgCardQrCode)).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // The card QR holds the bare card number, unlike the JSON payload of a promotion code.
        assertEquals("6001000000000001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText());
    }

    @Test
    public void belowLimitTellsStampsNeeded() throws Exception {
        RewardManageActivity a = rewardsOf(2, "New");
        assertEquals("7 more stamps to your next free meal", text(a, R.id.tv3));
        assertFalse(a.findViewById(R.id.LLRedeemButton).isClickable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unusableRulesAreReportedAndCloseTheDialog() throws Exception {
        TestSupport.server();
        // serve returns the old value, so putting an empty list here reads the original burn
        // rules, which the loop and the finally block use.
        List<Map<String, Object>> burn = (List<Map<String, Object>>) TestSupport.serve("burn_rules", List.of());
        // A copy, so the original rule map, restored later, is not changed.
        Map<String, Object> zeroLimit = new LinkedHashMap<>(burn.get(0));
        // The limit goes in as the string "0", the same type the catalogue uses.
        zeroLimit.put("spendxearny_spendx", "0");
        // earn_rules is set to null for the whole loop, and the old value is kept for the restore.
        Object earn = TestSupport.serve("earn_rules", null);
        try {
            // No burn rule, a burn rule with a zero limit, then good burn rules but no earn rule.
            for (Object rules : new Object[] {List.of(), List.of(zeroLimit), burn}) {
                TestSupport.serve("burn_rules", rules);
                // Both resets are needed so that the "latest" dialogs checked below come from this
                // round only.
                ShadowDialog.reset();
                ShadowAlertDialog.reset();
                TestSupport.signIn(Robolectric.buildActivity(Activity.class).create().get(), 1, "Demo");
                RewardManageActivity a = Robolectric.buildActivity(RewardManageActivity.class).setup().get();
                // ProgressDialog is itself an AlertDialog, so the latest alert may be the loading
                // spinner; the wait holds out for a real message.
                TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
                assertEquals(a.getString(R.string.msg_operation_fail),
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // The failure must also close the loading dialog; no ProgressDialog may still
                    // be showing behind the message.
                    assertFalse(d instanceof ProgressDialog && d.isShowing());
                }
            }
        } finally {
            // Restoring in finally keeps later tests in the same JVM from getting the altered
            // rules.
            TestSupport.serve("burn_rules", burn);
            TestSupport.serve("earn_rules", earn);
        }
    }

    @Test
    public void infoIconOpensScheme() throws Exception {
        RewardManageActivity a = rewardsOf(2, "New");
        shadowOf(a).clickMenuItem(R.id.rewards_ic);
        TestSupport.waitFor(() -> a.findViewById(R.id.tvSchemeText) != null);
        // Both sides go through Html.fromHtml, so markup in the string resource does not affect
        // the comparison.
        assertEquals(Html.fromHtml(a.getString(R.string.rw_scheme_text)).toString(), text(a, R.id.tvSchemeText));
    }

    @Test
    public void rewardsInformationShown() {
        RewardsActivity a = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        assertEquals(Html.fromHtml(a.getString(R.string.reward_title)).toString(), text(a, R.id.tv_reward_title));
        assertEquals(Html.fromHtml(a.getString(R.string.reward_info)).toString(), text(a, R.id.tv_reward_info));
    }

    /** Hands back the picked image's file through the DATA column, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it without holding the provider instance; null makes query
         * return an empty cursor.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Whatever the query asks for, the cursor has the single DATA column, with at most one
            // row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static FeedbackActivity feedback(boolean withApps) {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        if (withApps) {
            // The mail app answers SEND for rfc822 and PNG types, and the photo app answers PICK.
            app(a, "Mail", Intent.ACTION_SEND, "message/rfc822", "image/png");
            app(a, "Photos", Intent.ACTION_PICK);
        }
        return a;
    }

    private static void app(Activity a, String name, String action, String... types) {
        // The package comes from the name, so "Mail" becomes com.example.mail with class name
        // "Mail".
        ComponentName c = new ComponentName("com.example." + name.toLowerCase(), name);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked MalformedMimeTypeException, which is turned into an
            // AssertionError so a bad type fails the test.
            for (String t : types) f.addDataType(t);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // A filter with no type gets the content scheme instead, so it matches intents whose data
        // is a content URI.
        if (types.length == 0) f.addDataScheme("content");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        // The activity has to be known to the package manager before a filter can be attached to
        // it.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private static void pick(int item) {
        // Clicks the list item at that index in the newest alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static Intent submit(FeedbackActivity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        // Taking the next started activity removes it from the shadow's record, so each submit
        // sees only the intent it produced.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void feedbackHandsMailWithTopicAndBody() {
        FeedbackActivity a = feedback(true);
        a.findViewById(R.id.etTopics).performClick();
        // Item 3 is the topic that the subject below names, "Pricing of Products".
        pick(3);
        ((TextView) a.findViewById(R.id.etFeedback)).setText("The cod was cold");
        Intent mail = submit(a);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject is "Fish Shop : " followed by the chosen topic.
        assertEquals("Fish Shop : Pricing of Products", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Feedback Category : \nPricing of Products\n\nDescription : \nThe cod was cold\n\n"
                + "Application Data : \nName - " + a.getString(R.string.app_name)));
        assertTrue(body.contains("Device Data : \n"));
        // Nothing was picked, so no attachment stream is sent.
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pickedImageGoesWithMailUntilCancelled() throws Exception {
        File img = File.createTempFile("catch", ".png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // Writes a real 4×4 PNG, so a file exists at the path the provider hands back.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority test.gallery matches the content URI that pickFromGallery returns, so the
        // activity's lookup reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        FeedbackActivity a = feedback(true);
        // A pick that the store has no row for attaches nothing.
        Gallery.path = null;
        pickFromGallery(a);
        // With no row returned, the attach field stays visible and nothing is attached.
        assertEquals(View.VISIBLE, a.findViewById(R.id.etAttachScreenshot).getVisibility());
        assertNull(submit(a).getParcelableExtra(Intent.EXTRA_STREAM));

        Gallery.path = img.getAbsolutePath();
        pickFromGallery(a);

        assertEquals(img.getName(), text(a, R.id.tvImageName));
        assertEquals(View.VISIBLE, a.findViewById(R.id.LLImageContainer).getVisibility());
        // The attachment is the file URI of the path from DATA, not the content URI that was
        // picked.
        assertEquals(Uri.fromFile(img), submit(a).getParcelableExtra(Intent.EXTRA_STREAM));

        // Cancel removes the attachment and shows the attach field again.
        a.findViewById(R.id.tvCancel).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.etAttachScreenshot).getVisibility());
        assertNull(submit(a).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void pickFromGallery(FeedbackActivity a) {
        a.findViewById(R.id.etAttachScreenshot).performClick();
        // Item 1 of the attach chooser is the one that starts ACTION_PICK, as checked next.
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Delivers RESULT_OK with a content URI whose authority routes the lookup to Gallery.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
    }

    @Test
    public void noMailAppShowsToast() {
        FeedbackActivity a = feedback(false);
        a.findViewById(R.id.btnSubmit).performClick();
        // With no app resolving SEND, no activity starts and only the toast appears.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("No application available to complete this action", ShadowToast.getTextOfLatestToast());
    }
}
