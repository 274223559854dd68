/*
 * Collects static helpers shared by the screens and WebUtil: a connectivity check, AlertDialog
 * builders that route the positive button to a ConfirmListener, the ANDROID_ID used as the device
 * id, conversion between the server's and the display date formats, reading the nationality list
 * from assets, and the package's version code. None of them keeps state; each call works from the
 * Context or Activity passed in.
 */
package com.calrobex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calrobex.smithfishchip.constant.AppConst;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide helpers: network state, dialogs, the device id, dates and the nationality list.
 */
public class AppUtil {

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String NATIONALITY_FILE = "nationality.json";

    public interface ConfirmListener {
        void onYes();
    }

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires isConnected, not just an active network, so a network that is still connecting
        // returns false.
        return info != null && info.isConnected();
    }

    public static void confirm(Activity activity, String title, String message, ConfirmListener listener,
                               DialogInterface.OnClickListener onNo) {
        // The two-label version, with the platform's OK and Cancel strings.
        confirm(activity, title, message, listener, onNo, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel));
    }

    /**
     * Asks the question with the two given labels; the positive one calls listener.onYes.
     */
    public static void confirm(Activity activity, String title, String message, final ConfirmListener listener,
                               DialogInterface.OnClickListener onNo, String positiveLabel, String negativeLabel) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so it must not be null. onNo
                        // may be null, in which case the negative button just closes the dialog.
                        listener.onYes();
                    }
                })
                .setNegativeButton(negativeLabel, onNo).show();
    }

    public static void showAlert(Activity activity, String title, String message,
                                 DialogInterface.OnClickListener onOk) {
        // A null onOk just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    /**
     * Opens the system's network settings, where the user can turn the connection on.
     */
    public static void showSystemSettingsDialog(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void hideDefaultKeyboard(Activity activity) {
        // There is nothing to hide when activity is null or no view has focus; the focused view
        // supplies the window token.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getDeviceId(Context context) {
        // WebUtil sends this value as the Udid header, as the device record's id and as the
        // analytics device_id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the server's "yyyy-MM-dd" date as "d MMM yyyy"; an unreadable date as it is.
     */
    public static String convertDate(Activity activity, String serverDate, boolean withTime) {
        return reformat(serverDate, SERVER_DATE, AppConst.DATE_JSON);
    }

    /**
     * @return the shown "d MMM yyyy" date as the server's "yyyy-MM-dd"; an unreadable date as it is.
     */
    public static String convertDateToServerFormat(Activity activity, String displayDate, boolean withTime) {
        return reformat(displayDate, AppConst.DATE_JSON, SERVER_DATE);
    }

    private static String reformat(String date, String from, String to) {
        try {
            // Locale.ENGLISH keeps month names parsed and printed the same in any device language.
            // Fresh formatters are made on every call because SimpleDateFormat is not thread-safe.
            // Any failure, including a null date, returns the input unchanged.
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static String getNationalityJSON(Activity activity) throws IOException {
        InputStream in = activity.getAssets().open(NATIONALITY_FILE);
        try {
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            // A read that returns -1 at the end of the stream gives an empty string, through
            // Math.max.
            return new String(buffer, 0, Math.max(read, 0), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * @return the app's version code, 0 when the package can't be read.
     */
    public static int getAppVersion(Context context) {
        try {
            // UiUtils.getPackageData supplies the package info; any exception there yields 0,
            // which WebUtil then sends as the version.
            return UiUtils.getPackageData(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
