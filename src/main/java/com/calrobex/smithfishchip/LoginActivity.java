/*
 * Hosts the login screen. onCreate sets the layout, binds views, titles the action bar and loads a
 * LoginFragment that is built with two null arguments. Interaction callbacks from the terms,
 * sign-up and login fragments arrive here and are ignored.
 */
package com.calrobex.smithfishchip;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.fragment.LoginFragment;
import com.calrobex.smithfishchip.fragment.SignUpFragment;
import com.calrobex.smithfishchip.fragment.TermsFragment;

public class LoginActivity extends BaseActivity implements TermsFragment.OnFragmentInteractionListener,
        SignUpFragment.OnFragmentInteractionListener, LoginFragment.OnFragmentInteractionListener {


    public LoginActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        setActionBar(getString(R.string.sf_login));

        // loadFragment comes from BaseActivity; here it receives the new fragment and a null
        // second argument.
        loadFragment(LoginFragment.newInstance(null, null), null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_generics, menu);
        return true;
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
