/*
 * Shows the terms screen. onCreateView titles the action bar with acc_terms_title and inflates a
 * fixed layout that carries the text itself. newInstance stores its one string in the arguments
 * under ARG_PARAM1.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;

/**
 * Shows the terms and conditions, a fixed text from the string resources. Opened from the
 * sign-up screen.
 */
public class TermsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    public static TermsFragment newInstance(String param1) {
        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public TermsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setActionBar(getString(R.string.acc_terms_title));
        // The title is set just above, before inflation. The host must be a BaseActivity, or that
        // cast throws ClassCastException before any view exists.
        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    /**
     * Implemented by the host activity, like the listeners of the other fragments.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
