/*
 * Binds the views of RewardDetailFragment's layout to its fields, and clears them again. inject
 * finds each id in the source through the ButterKnife Finder and casts it to the field's type.
 * reset sets the same ten fields back to null. A fragment must be injected before any of these
 * fields is read.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class RewardDetailFragment$$ViewInjector<T extends com.calrobex.smithfishchip.fragment.RewardDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when the layout lacks the id.
   * castView fails the same way when the view has another type. So a missing or mistyped view
   * stops injection at that field, and the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = (GridView) finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.imgScheme, "field 'imgScheme'");
    target.imgScheme = (ImageView) finder.castView(view, R.id.imgScheme, "field 'imgScheme'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = (TextView) finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.LLEarnButton, "field 'LLEarnButton'");
    target.LLEarnButton = (LinearLayout) finder.castView(view, R.id.LLEarnButton, "field 'LLEarnButton'");
    view = finder.findRequiredView(source, R.id.LLRedeemButton, "field 'LLRedeemButton'");
    target.LLRedeemButton = (LinearLayout) finder.castView(view, R.id.LLRedeemButton, "field 'LLRedeemButton'");
    view = finder.findRequiredView(source, R.id.LLButtonView, "field 'LLButtonView'");
    target.LLButtonView = (LinearLayout) finder.castView(view, R.id.LLButtonView, "field 'LLButtonView'");
  }

  /**
   * Nulls every field that inject set, so the fragment holds no view references once its views are
   * gone.
   */
  @Override public void reset(T target) {
    target.gridView1 = null;
    target.imgScheme = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.LLEarnButton = null;
    target.LLRedeemButton = null;
    target.LLButtonView = null;
  }
}
