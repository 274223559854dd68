/*
 * Binds the promotions list fragment's views: inject finds the list view and the empty placeholder
 * in the source by resource id and stores them on the target, and reset clears both fields again.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class PromotionsListFragment$$ViewInjector<T extends PromotionsListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewPromotions, "field 'lvPromotions'");
    target.lvPromotions = finder.castView(view, R.id.listViewPromotions, "field 'lvPromotions'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.lvPromotions = null;
    target.emptyView = null;
  }
}
