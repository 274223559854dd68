// Stand-in for com.joanzapata.android.iconify.Iconify (a customised copy of the Iconify library with sm_* icons).
// No icon font here: each icon is one plain shape, given as a polygon in a unit square (no points: a circle).
package com.joanzapata.android.iconify;

public final class Iconify {

    private Iconify() {
    }

    public enum IconValue {
        sm_menu(0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f),
        sm_store(0.5f, 0.1f, 0.9f, 0.45f, 0.9f, 0.9f, 0.1f, 0.9f, 0.1f, 0.45f),
        sm_promotions(0.5f, 0.05f, 0.95f, 0.5f, 0.5f, 0.95f, 0.05f, 0.5f),
        sm_rewards(),
        sm_login(0.15f, 0.1f, 0.9f, 0.5f, 0.15f, 0.9f),
        sm_logout(0.85f, 0.1f, 0.1f, 0.5f, 0.85f, 0.9f),
        sm_feedback(0.05f, 0.2f, 0.95f, 0.2f, 0.95f, 0.8f, 0.05f, 0.8f),
        sm_settings(0.3f, 0.08f, 0.7f, 0.08f, 0.92f, 0.5f, 0.7f, 0.92f, 0.3f, 0.92f, 0.08f, 0.5f),
        sm_down(0.1f, 0.2f, 0.9f, 0.2f, 0.5f, 0.85f),
        sm_info(0.38f, 0.1f, 0.62f, 0.1f, 0.62f, 0.9f, 0.38f, 0.9f);

        final float[] points;

        IconValue(float... points) {
            this.points = points;
        }
    }
}
