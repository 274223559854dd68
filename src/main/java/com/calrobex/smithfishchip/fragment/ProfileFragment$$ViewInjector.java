/*
 * Binds the twelve views of the profile layout to ProfileFragment's package-visible fields and
 * clears those fields again. inject resolves each id in source through the ButterKnife finder and
 * casts the view to the field's declared type. reset nulls the same twelve fields, so the fragment
 * stops holding the views. inject can only work once the layout holding these ids has been
 * inflated.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, so a layout missing any of these
   * views stops injection at that view. The quoted string names the field in that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids and field names need not match: R.id.btnUpdateProfile fills btnProfileUpdate, and
    // further down R.id.etFname fills etFirstName.
    view = finder.findRequiredView(source, R.id.btnUpdateProfile, "field 'btnProfileUpdate'");
    target.btnProfileUpdate = finder.castView(view, R.id.btnUpdateProfile, "field 'btnProfileUpdate'");
    view = finder.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword'");
    target.btnChangePassword = finder.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'");
    view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etFname, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.etFname, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.etFamilyName, "field 'etFamilyName'");
    target.etFamilyName = finder.castView(view, R.id.etFamilyName, "field 'etFamilyName'");
    view = finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.etMobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.etPostalCode, "field 'etPostalCode'");
    target.etPostalCode = finder.castView(view, R.id.etPostalCode, "field 'etPostalCode'");
    view = finder.findRequiredView(source, R.id.etDob, "field 'etDob'");
    target.etDob = finder.castView(view, R.id.etDob, "field 'etDob'");
    view = finder.findRequiredView(source, R.id.etGender, "field 'etGender'");
    target.etGender = finder.castView(view, R.id.etGender, "field 'etGender'");
    view = finder.findRequiredView(source, R.id.etNationality, "field 'etNationality'");
    target.etNationality = finder.castView(view, R.id.etNationality, "field 'etNationality'");
    view = finder.findRequiredView(source, R.id.etIdNo, "field 'etIdNo'");
    target.etIdNo = finder.castView(view, R.id.etIdNo, "field 'etIdNo'");
  }

  /**
   * Clears every field inject set, in the same order, and does nothing to the views themselves.
   */
  @Override public void reset(T target) {
    target.btnProfileUpdate = null;
    target.btnChangePassword = null;
    target.txtUserName = null;
    target.etEmail = null;
    target.etFirstName = null;
    target.etFamilyName = null;
    target.etMobile = null;
    target.etPostalCode = null;
    target.etDob = null;
    target.etGender = null;
    target.etNationality = null;
    target.etIdNo = null;
  }
}
