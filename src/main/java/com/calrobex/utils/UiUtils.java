/*
 * Static helpers that size views from the current display, always read from the activity's
 * DisplayMetrics: text sizes in raw pixels from the shorter side, heights and margins from the
 * height. The Button and EditText variants only forward to the TextView methods. The text, package
 * and device-name helpers share no state with them.
 */
package com.calrobex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Sizes that follow the screen: a font size is the screen's shorter side divided by the given
 * number (AppConst.FONT_SIZE_LARGE 18 gives the largest text), heights and margins are fractions of
 * the screen height.
 */
public class UiUtils {

    /**
     * Null and whitespace-only text both count as empty, since the text is trimmed before its
     * length is checked.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The size is a divisor, not points. On a 1080 by 1920 screen a size of 18 gives 1080 / 18 =
     * 60 px, and a larger size gives smaller text.
     */
    public static void setTextViewFontSizeBasedOnScreenDensity(Activity activity, TextView view, double size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (shorterSide(activity) / size));
    }

    public static void setTextViewFontSizeBasedOnScreenDensity(Activity activity, TextView view, double size,
                                                               int typefaceStyle) {
        setTextViewFontSizeBasedOnScreenDensity(activity, view, size);
        // Passing the current typeface keeps its family and changes only the style.
        view.setTypeface(view.getTypeface(), typefaceStyle);
    }

    public static void setButtonFontSizeBasedOnScreenDensity(Activity activity, Button view, double size,
                                                             int typefaceStyle) {
        setTextViewFontSizeBasedOnScreenDensity(activity, view, size, typefaceStyle);
    }

    public static void setEditTextFontSizeBasedOnScreenDensity(Activity activity, EditText view, double size) {
        setTextViewFontSizeBasedOnScreenDensity(activity, view, size);
    }

    public static void setHeightByPercent(Activity activity, View view, float fraction) {
        // The view needs layout params already set. The fraction is of the full display height, so
        // 0.1 on a 1920 px screen gives 192 px.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (metrics(activity).heightPixels * fraction);
        view.setLayoutParams(params);
    }

    public static void setMarginByPercent(Activity activity, View view, float fraction) {
        // The cast needs params that carry margins. All four margins use the height, so 0.02 on a
        // 1920 px screen gives (int) 38.4 = 38 px on every side.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int margin = (int) (metrics(activity).heightPixels * fraction);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    public static PackageInfo getPackageData(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getDeviceName() {
        // Model "M 5" with manufacturer "M" stays "M 5", while model "5" becomes "M 5".
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    private static int shorterSide(Activity activity) {
        DisplayMetrics metrics = metrics(activity);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
