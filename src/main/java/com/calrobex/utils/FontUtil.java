/*
 * Loads one typeface from the app's assets once, in the constructor, and applies that same
 * Typeface object to every TextView passed to setFontRegularType.
 */
package com.calrobex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a font kept in the app's assets on text views.
 */
public class FontUtil {

    private final Typeface regular;

    public FontUtil(Context context, String fontAssetName) {
        regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
    }

    public void setFontRegularType(TextView view) {
        view.setTypeface(regular);
    }
}
