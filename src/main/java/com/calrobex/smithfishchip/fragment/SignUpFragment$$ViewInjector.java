/*
 * Binds the sign-up form's views onto a SignUpFragment: inject finds each view in the source by
 * resource id and casts it into the matching field, and reset nulls the same eleven fields.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.util.switchbutton.SwitchButton;

public class SignUpFragment$$ViewInjector<T extends SignUpFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails with the given description, e.g. "field
   * 'etPasswordConf'" for R.id.etPasswordConfirmation, when the view is missing. Several ids
   * differ from their field names, such as etFname feeding etFirstName and etFamilyName feeding
   * etFamilyName's surname field, so match by the id argument, not by name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etPasswordConfirmation, "field 'etPasswordConf'");
    target.etPasswordConf = finder.castView(view, R.id.etPasswordConfirmation, "field 'etPasswordConf'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etFname, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.etFname, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.etFamilyName, "field 'etFamilyName'");
    target.etFamilyName = finder.castView(view, R.id.etFamilyName, "field 'etFamilyName'");
    view = finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.etMobile, "field 'etMobile'");
    // The view is cast to the project's SwitchButton type, so the layout element with this id must
    // be one.
    view = finder.findRequiredView(source, R.id.switch1, "field 'switch1'");
    target.switch1 = finder.castView(view, R.id.switch1, "field 'switch1'");
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp'");
    target.btnSignUp = finder.castView(view, R.id.btnSignUp, "field 'btnSignUp'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
  }

  /**
   * Releases every bound view so the fragment keeps no references after its view is gone; the list
   * must stay in step with the fields set in inject.
   */
  @Override public void reset(T target) {
    target.etUserName = null;
    target.etPassword = null;
    target.etPasswordConf = null;
    target.etEmail = null;
    target.etFirstName = null;
    target.etFamilyName = null;
    target.etMobile = null;
    target.switch1 = null;
    target.btnSignUp = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
