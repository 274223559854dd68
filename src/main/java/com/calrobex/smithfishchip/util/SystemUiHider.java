/*
 * Keeps a visible flag in step with the system UI flags it sets on one anchor view. hide and show
 * write the flags and then call setVisible, which records the new state and notifies the listener.
 * toggle picks between hide and show from that recorded state. setup lays the content out so it
 * keeps its place as the bars come and go. Only the anchor view and the flags are kept; the
 * activity passed to getInstance is not.
 */
package com.calrobex.smithfishchip.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system UI (status and navigation bars) over an anchor view, and tells a
 * listener each time the UI's visibility changes.
 */
public class SystemUiHider {
    /**
     * Hide the status bar.
     */
    public static final int FLAG_FULLSCREEN = 0x2;
    /**
     * Hide the navigation bar as well as the status bar.
     */
    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    private final View mAnchorView;
    private final int mFlags;
    /**
     * Starts as true, so the first toggle hides. It tracks only this class's own calls, not
     * visibility changes the system makes by itself.
     */
    private boolean mVisible = true;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private SystemUiHider(View anchorView, int flags) {
        mAnchorView = anchorView;
        mFlags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    /**
     * Lays the content out below the system UI so that hiding it does not move the content.
     */
    public void setup() {
        // Writes layout flags only, so nothing is hidden yet and mVisible stays true.
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void hide() {
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Both bits of FLAG_HIDE_NAVIGATION must be present. Flags of FLAG_FULLSCREEN alone mask
        // to FLAG_FULLSCREEN and fail this test, so only the status bar is hidden.
        if ((mFlags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            hidden |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mAnchorView.setSystemUiVisibility(hidden);
        setVisible(false);
    }

    public void show() {
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setVisible(true);
    }

    public void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    private void setVisible(boolean visible) {
        mVisible = visible;
        // The listener is optional; with none set, only mVisible changes. When one is set, it is
        // called on every hide or show, even if the state did not change.
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(visible);
        }
    }
}
