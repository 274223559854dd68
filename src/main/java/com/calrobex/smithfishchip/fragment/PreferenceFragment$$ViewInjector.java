/*
 * Binds the preference screen's list, submit button, empty-list stub and two layouts from the
 * inflated view into the fragment, and nulls them in reset.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

// Generated code from Butter Knife. Do not modify!
public class PreferenceFragment$$ViewInjector<T extends com.calrobex.smithfishchip.fragment.PreferenceFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up with findRequiredView, which fails with the quoted field name when the
   * layout lacks it, then cast to the field's type. So the emptyView id must be a ViewStub in the
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewPref, "field 'lvPreference'");
    target.lvPreference = finder.castView(view, R.id.listViewPref, "field 'lvPreference'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.LLMain, "field 'LLMain'");
    target.LLMain = finder.castView(view, R.id.LLMain, "field 'LLMain'");
    view = finder.findRequiredView(source, R.id.LLButtonView, "field 'LLButtonView'");
    target.LLButtonView = finder.castView(view, R.id.LLButtonView, "field 'LLButtonView'");
  }

  /**
   * Nulls all five bound fields, so none of them still points at the old layout afterwards.
   */
  @Override public void reset(T target) {
    target.lvPreference = null;
    target.btnSubmit = null;
    target.emptyView = null;
    target.LLMain = null;
    target.LLButtonView = null;
  }
}
