/*
 * Shows two entries and swaps the profile fragment or the preference fragment into the container
 * when one is tapped. The activity itself listens for clicks on both entries.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calrobex.smithfishchip.fragment.PreferenceFragment;
import com.calrobex.smithfishchip.fragment.ProfileFragment;

/**
 * Offers the profile and the preferences; each entry opens its fragment in the container below
 * the entries. One method serves as the listener of both fragments.
 */
public class SettingsActivity extends BaseActivity implements ProfileFragment.OnFragmentInteractionListener,
        PreferenceFragment.OnFragmentInteractionListener, View.OnClickListener {

    public SettingsActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setActionBar(getString(R.string.sm_settings));
        findViewById(R.id.btnProfile).setOnClickListener(this);
        findViewById(R.id.btnPreferences).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not from the profile entry opens the preferences, so only the two
        // registered views can reach here. The first tap fills the empty container without a
        // back-stack entry; later taps are pushed onto the stack, so Back steps through earlier
        // choices.
        if (v.getId() == R.id.btnProfile) {
            loadFragment(ProfileFragment.newInstance(null, null), null);
        } else {
            loadFragment(PreferenceFragment.newInstance(null, null), null);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
