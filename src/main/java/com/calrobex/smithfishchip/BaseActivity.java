/*
 * Gives every screen a side menu behind its content and a home button that toggles it, plus a
 * helper that swaps fragments into the content container. Subclasses pass a title resource to the
 * constructor and call super.onCreate before setContentView; after that they use loadFragment.
 */
package com.calrobex.smithfishchip;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.calrobex.smithfishchip.fragment.SlidingListFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the app's screens: the side menu (SlidingListFragment) lies behind the content and the
 * action bar's home button opens and closes it; screens show their fragments in R.id.container.
 */
public class BaseActivity extends SlidingFragmentActivity {

    /**
     * Title resource applied in onCreate; subclasses may replace the title afterwards through
     * setActionBar.
     */
    private final int mTitleRes;

    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);
        setBehindContentView(R.layout.menu_frame);
        // This runs only on a fresh start. After re-creation the fragment manager restores the
        // menu fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingListFragment()).commit();
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setActionBar(String title) {
        getActionBar().setTitle(title);
    }

    /**
     * Shows fragment in R.id.container; Back returns to the fragment shown before it, if any.
     */
    public void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag);
        // The first fragment placed in an empty container is left off the back stack, so Back from
        // it leaves the activity rather than showing an empty container.
        if (getFragmentManager().findFragmentById(R.id.container) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
