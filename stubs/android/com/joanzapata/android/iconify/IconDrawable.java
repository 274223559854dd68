// Stand-in for com.joanzapata.android.iconify.IconDrawable (the customised Iconify library).
// Draws its icon as one plain shape (see Iconify.IconValue) in the paint's colour and style, no font.
package com.joanzapata.android.iconify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Unlike Iconify, which draws the icon's character as text in its icon font, this scales the
 * icon's polygon into the largest square centred in the bounds, uses a twelfth of that side as
 * stroke width, and draws an icon with no points as a circle of radius 0.42 side.
 */
public class IconDrawable extends Drawable {
    public static final int ANDROID_ACTIONBAR_ICON_SIZE_DP = 24;

    private final Context context;
    private final Iconify.IconValue icon;
    private final Paint paint;
    // -1 until a size is set: no intrinsic size, the icon fills whatever bounds it gets.
    private int size = -1;

    public IconDrawable(Context context, Iconify.IconValue icon) {
        this(context, icon, Color.BLACK);
    }

    public IconDrawable(Context context, Iconify.IconValue icon, int color) {
        this.context = context;
        this.icon = icon;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /** Sets the size to that of an action bar icon. */
    public IconDrawable actionBarSize() {
        return sizeDp(ANDROID_ACTIONBAR_ICON_SIZE_DP);
    }

    public IconDrawable sizeDp(int sizeDp) {
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics()));
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    @SuppressWarnings("deprecation")
    public IconDrawable colorRes(int colorRes) {
        paint.setColor(context.getResources().getColor(colorRes));
        invalidateSelf();
        return this;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float side = Math.min(b.width(), b.height());
        float left = b.exactCenterX() - side / 2;
        float top = b.exactCenterY() - side / 2;
        paint.setStrokeWidth(side / 12);
        float[] p = icon.points;
        if (p.length == 0) {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), side * 0.42f, paint);
            return;
        }
        Path path = new Path();
        path.moveTo(left + p[0] * side, top + p[1] * side);
        for (int i = 2; i < p.length; i += 2) {
            path.lineTo(left + p[i] * side, top + p[i + 1] * side);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
