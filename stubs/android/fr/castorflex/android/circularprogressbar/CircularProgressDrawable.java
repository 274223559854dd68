// Stand-in for fr.castorflex.android.circularprogressbar.CircularProgressDrawable (CircularProgressBar library).
// An indeterminate spinner: an arc that turns, grows and shrinks, taking the next colour on each cycle.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class CircularProgressDrawable extends Drawable implements Animatable {

    public enum Style { NORMAL, ROUNDED }

    // One grow-and-shrink cycle of the arc at sweep speed 1.
    private static final float CYCLE_MS = 1300f;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 280f;
    private static final long FRAME_MS = 16;

    private final int[] mColors;
    private final float mSweepSpeed;
    private final float mStrokeWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private int mAlpha = 255;
    private boolean mRunning;
    private long mStartTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    private CircularProgressDrawable(int[] colors, float sweepSpeed, float strokeWidth, Style style) {
        mColors = colors;
        mSweepSpeed = sweepSpeed;
        mStrokeWidth = strokeWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float inset = mStrokeWidth / 2 + 0.5f;
        mArc.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        float cycles = mRunning ? (SystemClock.uptimeMillis() - mStartTime) * mSweepSpeed / CYCLE_MS : 0f;
        int cycle = (int) cycles;
        float f = cycles - cycle;
        // The head runs ahead in the first half of a cycle, the tail catches up in the second.
        float grow = f < 0.5f ? f * 2 : 1f;
        float shrink = f < 0.5f ? 0f : (f - 0.5f) * 2;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (grow - shrink);
        float start = cycles * 120f + cycle * (MAX_SWEEP - MIN_SWEEP) + (MAX_SWEEP - MIN_SWEEP) * shrink;
        int color = mColors[cycle % mColors.length];
        mPaint.setColor(color);
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawArc(mArc, start % 360f, sweep, false, mPaint);
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        scheduleSelf(mFrame, mStartTime + FRAME_MS);
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mFrame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int[] mColors = {0xFF33B5E5};
        private float mSweepSpeed = 1f;
        private float mStrokeWidth;
        private Style mStyle = Style.NORMAL;

        public Builder(Context context) {
            mStrokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        /**
         * Any array is kept as given, null or empty included, with no check; the library's Builder
         * checks the colours and throws IllegalArgumentException for a null or empty array.
         */
        public Builder colors(int[] colors) {
            mColors = colors;
            return this;
        }

        /**
         * The speed is kept without a range check, unlike the library's Builder, which throws
         * IllegalArgumentException for a speed that is not above zero.
         */
        public Builder sweepSpeed(float sweepSpeed) {
            mSweepSpeed = sweepSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            mStrokeWidth = strokeWidth;
            return this;
        }

        public Builder style(Style style) {
            mStyle = style;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(mColors, mSweepSpeed, mStrokeWidth, mStyle);
        }
    }
}
