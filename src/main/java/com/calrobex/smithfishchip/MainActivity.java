/*
 * Opens the app on the home screen. The base class builds the side menu, then this activity sets
 * its layout and title and shows HomeFragment.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;

import com.calrobex.smithfishchip.fragment.HomeFragment;

/**
 * Home screen: HomeFragment in the container, with the side menu of BaseActivity behind it.
 */
public class MainActivity extends BaseActivity implements HomeFragment.OnFragmentInteractionListener {

    public MainActivity() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBar(getString(R.string.app_name));

        // On a re-creation the fragment manager restores the home fragment itself.
        if (savedInstanceState == null) {
            loadFragment(HomeFragment.newInstance(null, null), null);
        }
    }

    /**
     * Required by HomeFragment's listener interface; the events it sends are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
