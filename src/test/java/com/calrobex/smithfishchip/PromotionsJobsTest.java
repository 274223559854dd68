/*
 * Drives PromotionsActivity under Robolectric against StubServer, with user 1 signed in and the
 * promotion list already loaded by setUp. Each test opens a promotion through open(), which clicks
 * a list row and waits for the details view, and accepts the redeem prompt through confirm().
 * decode() turns the shown QR bitmap back into text with ZXing. closeLoop() calls the close-loop
 * service straight from the test thread, so the server's record of a code the app already reported
 * can be checked.
 */
package com.calrobex.smithfishchip;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotionCode;
import com.calrobex.smithfishchip.dto.BeanPromotionItem;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.fragment.PromotionsDetailsFragment;
import com.calrobex.smithfishchip.util.WebUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Promotions: the list from the server, a promotion's details, redeeming it for a code shown
 * as a QR code, and the close-loop report of that code.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsJobsTest {

    private PromotionsActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // server() has to run before signIn and before the activity is built, so the server system
        // properties already point at StubServer when the first call goes out.
        TestSupport.server();
        // The bare Activity serves only as a Context for the SharedPref writes; user id 1 is also
        // the user_id that closeLoop posts.
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).create().get(), 1, "Demo");
        activity = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listViewPromotions);
        // The adapter is set only after the list reply is handed back to the main thread, which
        // happens only while waitFor idles the main looper.
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void redeemShowsServerCodeAsQrAndClosesLoop() throws Exception {
        // Two promotions come back: row 0 can be redeemed, and row 1 is the one whose details hide
        // the redeem button.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Free Chips Friday", text(row, R.id.tvPromoTitle));
        assertEquals("Valid from 2015-01-01 to 2099-12-31", text(row, R.id.tvPromoValidity));

        open(0);
        // The details view formats the same dates as the list row, but with labels, colons and a
        // tab between the two dates.
        assertEquals("Valid from : 2015-01-01\tValid to : 2099-12-31", text(activity.getWindow().getDecorView(), R.id.textViewValidity));
        assertEquals("A free basket of chips with any fish on Fridays.", text(activity.getWindow().getDecorView(), R.id.textViewContent));
        activity.findViewById(R.id.btnRedeem).performClick();
        confirm();
        // imgQrCode exists only once the redeem reply has come back and the code view has been
        // loaded.
        TestSupport.waitFor(() -> activity.findViewById(R.id.imgQrCode) != null);

        String code = ((TextView) activity.findViewById(R.id.tv2)).getText().toString();
        assertEquals(8, code.length());
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgQrCode)).getDrawable()).getBitmap();
        // The QR payload is a JSON object that wraps the shown code, so the decoded text must be
        // exactly {"code":"…"} holding the same 8 characters as tv2.
        assertEquals("{\"code\":\"" + code + "\"}", decode(qr));

        // The shown code has been reported: the server now refuses to close it a second time.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("CloseLoopAsyncTask").isEmpty());
        // Promotion id 1 and the same code must now be refused, because the app's own close-loop
        // call (seen through the log wait above) has already used the code.
        ServiceResponse<BeanPromotionCode> again = closeLoop(1, code);
        assertTrue(again.error);
        assertEquals("Code already used", again.getError_message());
    }

    @Test
    public void methodNoneHasNoRedeemButton() throws Exception {
        open(1);
        assertEquals("Four fish meals and a jug of lemonade at a set price.",
                text(activity.getWindow().getDecorView(), R.id.textViewContent));
        // GONE rather than INVISIBLE, so the button takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.btnRedeem).getVisibility());
    }

    @Test
    public void expiredPromotionIsRefusedWithServerMessage() throws Exception {
        // The item is built here, with id 3 and an end date in the past, rather than taken from
        // the list, so the refusal can only come from the server's answer to the redeem call.
        BeanPromotionItem expired = new BeanPromotionItem(3, "Launch Week");
        expired.setStartdate("2015-03-01");
        expired.setEnddate("2015-03-08");
        expired.setType("code");
        activity.loadFragment(PromotionsDetailsFragment.newInstance(expired), null);
        TestSupport.waitFor(() -> activity.findViewById(R.id.btnRedeem) != null);
        activity.findViewById(R.id.btnRedeem).performClick();
        confirm();
        // The latest alert must carry the server's expiry text, and no QR view may appear after
        // it.
        TestSupport.waitFor(() -> "Promotion has expired".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(null, activity.findViewById(R.id.imgQrCode));
    }

    private void open(int position) throws Exception {
        // The position is passed as the row id as well; the wait for the validity view marks the
        // details as loaded.
        list.performItemClick(null, position, position);
        TestSupport.waitFor(() -> activity.findViewById(R.id.textViewValidity) != null);
    }

    /** Answers "Yes, redeem now" in the confirm dialog. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the label before the click makes a different dialog fail here, instead of some
        // other action being pressed.
        assertEquals("Yes, redeem now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String decode(Bitmap bm) throws Exception {
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        // Copies the ARGB pixels row by row with a stride equal to the width; a 300×300 bitmap
        // fills a 90000-int array.
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // HybridBinarizer thresholds the luminance, and QRCodeReader throws if it finds no code,
        // which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
    }

    private ServiceResponse<BeanPromotionCode> closeLoop(int promoId, String code) {
        // The promotion id travels through setParams on a POST built from AppConst.CURRENT_SERVER.
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSLoyaltyApi.PROMOTION_CLOSE_LOOP.val()).setParams(String.valueOf(promoId)).build();
        ArrayList<NameValuePair> params = new ArrayList<>();
        // "1" matches the user signed in by setUp, so the server sees the same user as the app.
        params.add(new BasicNameValuePair("user_id", "1"));
        params.add(new BasicNameValuePair("platform", "ANDROID"));
        params.add(new BasicNameValuePair("code", code));
        // Runs on the test thread and returns the parsed response directly, without waiting on the
        // main looper.
        return WebUtil.callService(activity, api, params,
                new ParameterizedTypeReference<ServiceResponse<BeanPromotionCode>>() {
                });
    }
}
