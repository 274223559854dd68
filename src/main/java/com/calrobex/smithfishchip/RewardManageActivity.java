/*
 * Builds the base screen with its side menu, then places RewardDetailFragment in the empty
 * container, which keeps it off the back stack.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;

import com.calrobex.smithfishchip.fragment.RewardDetailFragment;

/**
 * Hosts the signed-in user's stamp card, the rewards scheme and the card's QR code.
 */
public class RewardManageActivity extends BaseActivity implements RewardDetailFragment.OnFragmentInteractionListener {

    public RewardManageActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manage);
        // The detail fragment sets the title and loads the loyalty account itself.
        loadFragment(RewardDetailFragment.newInstance(null, null), null);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
