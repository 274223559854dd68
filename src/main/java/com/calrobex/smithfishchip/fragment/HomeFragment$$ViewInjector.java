/*
 * Binds the views of a HomeFragment layout to the fragment's fields through ButterKnife, then
 * clears them again on reset.
 */
package com.calrobex.smithfishchip.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * One injector serves any HomeFragment subtype, so the fields it sets must stay non-private in
 * HomeFragment.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is found by its resource id in source and then cast to the field's type.
   * findRequiredView fails with an exception naming the field if the id is absent, and castView
   * does the same if the view has another type, so a layout change shows up at inject time.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvMenu, "field 'tvMenu'");
    target.tvMenu = (TextView) finder.castView(view, R.id.tvMenu, "field 'tvMenu'");
    view = (View) finder.findRequiredView(source, R.id.tvStores, "field 'tvStores'");
    target.tvStores = (TextView) finder.castView(view, R.id.tvStores, "field 'tvStores'");
    view = (View) finder.findRequiredView(source, R.id.tvPromotions, "field 'tvPromotions'");
    target.tvPromotions = (TextView) finder.castView(view, R.id.tvPromotions, "field 'tvPromotions'");
    view = (View) finder.findRequiredView(source, R.id.tvRewards, "field 'tvRewards'");
    target.tvRewards = (TextView) finder.castView(view, R.id.tvRewards, "field 'tvRewards'");
    view = (View) finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
    view = (View) finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.tv2, "field 'tv2'");
    view = (View) finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.tv3, "field 'tv3'");
    view = (View) finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) finder.castView(view, R.id.tv4, "field 'tv4'");
    view = (View) finder.findRequiredView(source, R.id.LLMenu1, "field 'LLMenu1'");
    target.LLMenu1 = (LinearLayout) finder.castView(view, R.id.LLMenu1, "field 'LLMenu1'");
    view = (View) finder.findRequiredView(source, R.id.LLMenu2, "field 'LLMenu2'");
    target.LLMenu2 = (LinearLayout) finder.castView(view, R.id.LLMenu2, "field 'LLMenu2'");
    view = (View) finder.findRequiredView(source, R.id.LLMenu3, "field 'LLMenu3'");
    target.LLMenu3 = (LinearLayout) finder.castView(view, R.id.LLMenu3, "field 'LLMenu3'");
    view = (View) finder.findRequiredView(source, R.id.LLMenu4, "field 'LLMenu4'");
    target.LLMenu4 = (LinearLayout) finder.castView(view, R.id.LLMenu4, "field 'LLMenu4'");
    // The field names differ from the ids here: indicatorActive goes to indicator and vpActive to
    // vp.
    view = (View) finder.findRequiredView(source, R.id.indicatorActive, "field 'indicator'");
    target.indicator = (CirclePageIndicator) finder.castView(view, R.id.indicatorActive, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.vpActive, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vpActive, "field 'vp'");
  }

  /**
   * Sets every injected field back to null so that the fragment keeps no reference to a view
   * hierarchy that has been destroyed.
   */
  @Override public void reset(T target) {
    target.tvMenu = null;
    target.tvStores = null;
    target.tvPromotions = null;
    target.tvRewards = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.LLMenu1 = null;
    target.LLMenu2 = null;
    target.LLMenu3 = null;
    target.LLMenu4 = null;
    target.indicator = null;
    target.vp = null;
  }
}
