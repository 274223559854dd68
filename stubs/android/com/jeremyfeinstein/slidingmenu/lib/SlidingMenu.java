// Stand-in for SlidingMenu (SlidingMenu library).
// A FrameLayout with the menu ("behind") view under the content ("above") view. Showing the menu slides
// the content to the right by most of the width, uncovering the menu; a tap on the strip of content
// still in sight, or showContent(), slides it back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    // Share of the width the content moves aside when the menu shows.
    private static final float MENU_WIDTH_FRACTION = 0.8f;
    private static final long SLIDE_MS = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        mAbove = new FrameLayout(context);
        // The content gets the window background, so the menu does not show through it.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        mAbove.setBackground(a.getDrawable(0));
        a.recycle();
        addView(mBehind, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mAbove, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Puts view behind the content as the menu; params may be null. */
    public void setMenu(View view, ViewGroup.LayoutParams params) {
        mBehind.removeAllViews();
        addTo(mBehind, view, params);
    }

    /** Puts view in front as the content; params may be null. */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        addTo(mAbove, view, params);
    }

    private static void addTo(FrameLayout parent, View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            parent.addView(view);
        } else {
            parent.addView(view, params);
        }
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(VISIBLE);
        slide();
    }

    public void showContent() {
        mMenuShowing = false;
        slide();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    private float contentOffset() {
        return mMenuShowing ? getWidth() * MENU_WIDTH_FRACTION : 0f;
    }

    private void slide() {
        mAbove.animate().cancel();
        mAbove.animate().translationX(contentOffset()).setDuration(SLIDE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mMenuShowing) {
                    mBehind.setVisibility(INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAbove.animate().cancel();
        mAbove.setTranslationX(contentOffset());
    }

    // While the menu shows, a touch on the content closes the menu instead of reaching the content.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mMenuShowing && ev.getX() >= mAbove.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The library also lets a drag open or close the menu; here no drag does either, only a
        // tap on the content or the show methods.
        if (!mMenuShowing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }
}
