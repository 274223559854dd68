/*
 * Draws a two-state switch itself instead of using a drawable. CompoundButton keeps the checked
 * state and toggles it on click, setChecked forces a redraw, onMeasure asks for 64 by 30 dp, and
 * onDraw paints the track, thumb and label from the current size and state. All sizes scale by the
 * display density, read once in the constructor.
 */
package com.calrobex.smithfishchip.util.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A plain on/off switch: a rounded track, green with "ON" on the left and the thumb on the right
 * when checked, grey with "OFF" on the right and the thumb on the left when not. A click toggles
 * it (CompoundButton.performClick).
 */
public class SwitchButton extends CompoundButton {

    /**
     * One Paint is reused for the track, thumb and text, so each shape sets its colour just before
     * it is drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
    }

    @Override
    public void setChecked(boolean checked) {
        // The parent runs first, so isChecked already returns the new value when the invalidate
        // below triggers onDraw.
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred 64 by 30 dp unless the spec is exact or sets a smaller
        // limit. At density 2 that asks for 128 by 60 pixels.
        setMeasuredDimension(resolveSize((int) (64 * mDensity), widthMeasureSpec),
                resolveSize((int) (30 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean on = isChecked();
        mPaint.setColor(on ? 0xFF2E7D32 : 0xFF757575);
        mRect.set(0, 0, w, h);
        // A corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb's centre sits one radius in from one end. For w 128 and h 60 it is at 98 when
        // on and 30 when off, with a radius of 30 minus 3 dp.
        float thumbX = on ? w - h / 2 : h / 2;
        canvas.drawCircle(thumbX, h / 2, h / 2 - 3 * mDensity, mPaint);
        // Moves the baseline so the text's middle sits on h / 2. Because ascent is negative, this
        // adds about half the text's height.
        float textY = h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        // The white label is centred in the part of the track the thumb does not cover: at (w - h)
        // / 2 on the left when on, and at (w + h) / 2 on the right when off.
        canvas.drawText(on ? "ON" : "OFF", on ? (w - h) / 2 : (w + h) / 2, textY, mPaint);
    }
}
