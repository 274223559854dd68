/*
 * Feeds a pager one page per fragment in the given list, in list order. getItem returns the stored
 * instance, and the state-saving base class may destroy pages and later ask for them again by
 * position.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a fixed list of framework fragments, in list order.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mFragments;

    public TabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
