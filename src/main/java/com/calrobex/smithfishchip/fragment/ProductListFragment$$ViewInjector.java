/*
 * Binds ProductListFragment's view fields to the views with matching ids in a given source, and
 * clears them again. inject looks up each required view by id and casts it to the field's type.
 * reset sets the same six fields back to null.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class ProductListFragment$$ViewInjector<T extends ProductListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given the field description so that, when the id is absent, the error it
    // raises names the field.
    view = (View) finder.findRequiredView(source, R.id.txtMenu, "field 'txtMenu'");
    target.txtMenu = (TextView) finder.castView(view, R.id.txtMenu, "field 'txtMenu'");
    view = (View) finder.findRequiredView(source, R.id.tvCategory, "field 'tvCategory'");
    target.tvCategory = (TextView) finder.castView(view, R.id.tvCategory, "field 'tvCategory'");
    view = (View) finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = (View) finder.findRequiredView(source, R.id.listViewMenu, "field 'lvMenu'");
    target.lvMenu = (ListView) finder.castView(view, R.id.listViewMenu, "field 'lvMenu'");
    view = (View) finder.findRequiredView(source, R.id.LLFilterMenu, "field 'LLFilterMenu'");
    target.LLFilterMenu = (LinearLayout) finder.castView(view, R.id.LLFilterMenu, "field 'LLFilterMenu'");
    // The empty view is stored uncast as a plain View, so a widget of any type can carry the
    // platform's empty id.
    view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.txtMenu = null;
    target.tvCategory = null;
    target.tvCount = null;
    target.lvMenu = null;
    target.LLFilterMenu = null;
    target.emptyView = null;
  }
}
