package com.calrobex.smithfishchip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.asynctask.DevicesAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.SystemUiHider;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.utils.AppUtil;

/**
 * Splash screen shown until the first scheduled hide runs. That run opens MainActivity as a fresh
 * task, so Back does not return here.
 */
public class SplashActivity extends Activity {
    /**
     * Whether or not the system UI should be auto-hidden after
     * {@link #AUTO_HIDE_DELAY_MILLIS} milliseconds.
     */
    private static final boolean AUTO_HIDE = true;
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * If {@link #AUTO_HIDE} is set, the number of milliseconds to wait after
     * user interaction before hiding the system UI.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    @InjectView(R.id.fullscreen_content)
    View contentView;
    @InjectView(R.id.fullscreen_content_controls)
    View controlsView;
    /**
     * Passed unchanged to SystemUiHider.getInstance.
     */
    private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;
    /**
     * Whether a click on the content toggles the system UI instead of only
     * showing it.
     */
    private static final boolean TOGGLE_ON_CLICK = true;
    /**
     * The instance of the {@link SystemUiHider} for this activity.
     */
    private SystemUiHider mSystemUiHider;
    /**
     * On touch listener to use for automatic hiding of the controls.
     */
    View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            // Returning false leaves the touch unconsumed, so the view's own click handling still
            // runs after the countdown restarts.
            return false;
        }
    };
    Handler mHideHandler = new Handler();
    /**
     * Every scheduled hide ends here. NEW_TASK with CLEAR_TASK removes this activity's task before
     * MainActivity starts, so any pending hide, even one set by a tap, navigates away.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mSystemUiHider.hide();
            startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_splash);

        // Injection must follow setContentView so the ids resolve; contentView and controlsView
        // are null until then and are used right below.
        ButterKnife.inject(this);

        // Set up an instance of SystemUiHider to control the system UI for
        // this activity.
        mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
        mSystemUiHider.setup();
        mSystemUiHider
                .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
                    // Cached values.
                    int mControlsHeight;
                    int mShortAnimTime;

                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
                    public void onVisibilityChange(boolean visible) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            // If the ViewPropertyAnimator API is available
                            // (Honeycomb MR2 and later), use it to animate the
                            // in-layout UI controls at the bottom of the
                            // screen.
                            if (mControlsHeight == 0) {
                                // Zero doubles as "not read yet", so the height is read again on
                                // each call until layout yields a nonzero value.
                                mControlsHeight = controlsView.getHeight();
                            }
                            if (mShortAnimTime == 0) {
                                mShortAnimTime = getResources().getInteger(
                                        android.R.integer.config_shortAnimTime);
                            }
                            // When hidden, the controls slide down by their own height; when
                            // shown, they slide back to zero offset.
                            controlsView.animate()
                                    .translationY(visible ? 0 : mControlsHeight)
                                    .setDuration(mShortAnimTime);
                        } else {
                            // If the ViewPropertyAnimator APIs aren't
                            // available, simply show or hide the in-layout UI
                            // controls.
                            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }

                        // Each time the UI becomes visible a new countdown starts, and it ends in
                        // the switch to MainActivity.
                        if (visible && AUTO_HIDE) {
                            // Schedule a hide().
                            delayedHide(AUTO_HIDE_DELAY_MILLIS);
                        }
                    }
                });

        // Set up the user interaction to manually show or hide the system UI.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TOGGLE_ON_CLICK) {
                    mSystemUiHider.toggle();
                } else {
                    mSystemUiHider.show();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();


        // Registration runs on every resume, but only with a connection; an offline resume sends
        // nothing and nothing retries later.
        if (AppUtil.checkNetworkConnection(getApplicationContext())) {

            callDeviceRegApi();

        }

    }


    private void callDeviceRegApi() {

        // Before a profile update stores these keys, the defaults "0", "0" and 0 are sent.
        BeanDevice data = WebUtil.calculateDeviceRegData(this, SharedPref.getString(this,
                SharedPref.COMPANY_ID_KEY, "0"), SharedPref.getString(this,
                SharedPref.APPID_KEY, "0"), SharedPref.getInteger(this,
                SharedPref.USERID_KEY, 0));


        DevicesAsyncTask mDeviceTask = new DevicesAsyncTask(getApplicationContext(), data);
        mDeviceTask.execute((Void) null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The first hide is scheduled SPLASH_DELAY ms after creation. Touches or visibility
        // changes push it back, and onStop cancels it.
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        delayedHide(AppConst.SPLASH_DELAY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A user who leaves (Back or Home) is not taken to MainActivity later; onRestart counts
        // down again.
        mHideHandler.removeCallbacks(mHideRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delayedHide(AppConst.SPLASH_DELAY);
    }

    /**
     * Schedules mHideRunnable in [delayMillis] milliseconds, canceling any
     * previously scheduled run.
     */
    private void delayedHide(int delayMillis) {
        // Removing first keeps at most one pending run, so repeated calls postpone the navigation
        // instead of stacking it.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }
}
