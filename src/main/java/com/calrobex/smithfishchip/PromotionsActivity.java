/*
 * Starts the promotions flow by placing the list fragment in the empty container, which keeps it
 * off the back stack. The details and redeem fragments later use the same container. This activity
 * implements their listener interfaces so that each of them can call back to it.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;

import com.calrobex.smithfishchip.fragment.PromotionRedeemFragment;
import com.calrobex.smithfishchip.fragment.PromotionsDetailsFragment;
import com.calrobex.smithfishchip.fragment.PromotionsListFragment;

/**
 * Hosts the promotions list, a promotion's details and its redemption code, one after the other in
 * the container.
 */
public class PromotionsActivity extends BaseActivity implements PromotionsListFragment.OnFragmentInteractionListener,
        PromotionsDetailsFragment.OnFragmentInteractionListener, PromotionRedeemFragment.OnFragmentInteractionListener {

    public PromotionsActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        // The list fragment sets the title and fetches the promotions itself.
        loadFragment(PromotionsListFragment.newInstance(null, null), null);
    }

    /**
     * One empty method satisfies all three listener interfaces because they share this signature;
     * every callback is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
