/*
 * Shows the product list inside the base screen. The title is replaced with the menu string after
 * the base class has set its own.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;

import com.calrobex.smithfishchip.fragment.ProductListFragment;

/**
 * The menu: the product list, and the details of a product on top of it (ProductListFragment
 * loads those itself).
 */
public class ProductsActivity extends BaseActivity implements ProductListFragment.OnFragmentInteractionListener {

    public ProductsActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setActionBar(getString(R.string.menu_menu));

        // true makes the list fetch from the server; a recreated activity keeps its fragments.
        if (savedInstanceState == null) {
            loadFragment(ProductListFragment.newInstance(null, true), null);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
