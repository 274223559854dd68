/*
 * Shows the rewards scheme page: the action bar takes the rw_scheme_title string, and the layout's
 * one text view shows rw_scheme_text rendered from HTML markup. The fragment takes no arguments
 * and keeps no state.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;

/**
 * Explains the rewards scheme: how stamps are earned and what they are redeemed for.
 */
public class RewardFragment extends Fragment {

    /**
     * The parameters are not used; the caller passes (null, null).
     */
    public static RewardFragment newInstance(String param1, String param2) {
        // No Bundle is set, so getArguments stays null for this fragment.
        return new RewardFragment();
    }

    public RewardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reward, container, false);
        ((BaseActivity) getActivity()).setActionBar(getString(R.string.rw_scheme_title));
        ((TextView) v.findViewById(R.id.tvSchemeText)).setText(Html.fromHtml(getString(R.string.rw_scheme_text)));
        return v;
    }
}
