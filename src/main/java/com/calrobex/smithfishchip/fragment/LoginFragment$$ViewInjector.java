/*
 * Binds the login form's four views from an inflated layout into the fragment's fields, and clears
 * them again in reset. inject must run on the fragment's root view before any of those fields is
 * read.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment$$ViewInjector<T extends com.calrobex.smithfishchip.fragment.LoginFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by resource id and then cast to the field's declared type.
   * findRequiredView fails, naming the quoted field, when the layout lacks the id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    // The id and the field name differ here: the btnSubmit view fills btnSignIn, and below it
    // tvNewAccount fills tvSignUp.
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSignIn'");
    target.btnSignIn = finder.castView(view, R.id.btnSubmit, "field 'btnSignIn'");
    view = finder.findRequiredView(source, R.id.tvNewAccount, "field 'tvSignUp'");
    target.tvSignUp = finder.castView(view, R.id.tvNewAccount, "field 'tvSignUp'");
  }

  @Override public void reset(T target) {
    target.etUserName = null;
    target.etPassword = null;
    target.btnSignIn = null;
    target.tvSignUp = null;
  }
}
