/*
 * Looks up the splash activity's controls and content views by id through the ButterKnife finder
 * and assigns them to its fields; reset sets both fields back to null.
 */
package com.calrobex.smithfishchip;

import android.view.View;

import butterknife.ButterKnife;

public class SplashActivity$$ViewInjector<T extends com.calrobex.smithfishchip.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullscreen_content_controls, "field 'controlsView'");
    target.controlsView = view;
    view = finder.findRequiredView(source, R.id.fullscreen_content, "field 'contentView'");
    target.contentView = view;
  }

  @Override public void reset(T target) {
    target.controlsView = null;
    target.contentView = null;
  }
}
