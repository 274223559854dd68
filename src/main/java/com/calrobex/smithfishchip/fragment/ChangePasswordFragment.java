/*
 * Sends the current, new and confirming passwords to the change-password endpoint for the stored
 * user id. A tap on save first checks the network and offers the system settings when there is
 * none. It then builds the form and the request, shows a blocking progress dialog and runs the
 * call on an AsyncTask. The reply's error flag decides between showing the server's message and
 * confirming the change before returning to the previous screen.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.utils.AppUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Changes the signed-in user's password. The server checks the current password and that the
 * new one matches its confirmation; its message is shown when it refuses.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText etCurrentPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordConfirmation;

    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        ((BaseActivity) getActivity()).setActionBar(getString(R.string.acc_change_password));
        etCurrentPassword = (EditText) v.findViewById(R.id.etCurrentPassword);
        etNewPassword = (EditText) v.findViewById(R.id.etNewPassword);
        etNewPasswordConfirmation = (EditText) v.findViewById(R.id.etNewPasswordConfirmation);
        // The fragment itself handles the save tap, in onClick.
        v.findViewById(R.id.btnSavePassword).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Final because the confirm listener and the AsyncTask both use it after onClick returns.
        final Activity activity = getActivity();
        // Closes the keyboard so it doesn't cover the dialogs that follow.
        AppUtil.hideDefaultKeyboard(activity);
        // With no connection nothing is sent; the user can open the system settings, but must tap
        // save again afterwards.
        if (!AppUtil.checkNetworkConnection(activity)) {
            AppUtil.confirm(activity, getString(R.string.app_name), getString(R.string.msg_turn_on_network),
                    new AppUtil.ConfirmListener() {
                        @Override
                        public void onYes() {
                            AppUtil.showSystemSettingsDialog(activity);
                        }
                    }, null);
            return;
        }
        // The fields are sent as typed, with no client-side check, since the server checks the
        // current password and compares the new one with its confirmation.
        final ArrayList<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("current_password", etCurrentPassword.getText().toString()));
        values.add(new BasicNameValuePair("password", etNewPassword.getText().toString()));
        values.add(new BasicNameValuePair("password_confirmation", etNewPasswordConfirmation.getText().toString()));
        // A POST to the change-password category with the stored user id as its parameter; 0 is
        // used when no id is stored.
        final WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSMobileUserApi.CHANGE_PASSWORD.val())
                .setParams(String.valueOf(SharedPref.getInteger(activity, SharedPref.USERID_KEY, 0))).build();
        // Indeterminate and not cancelable, so back can't dismiss it while the call runs; it
        // closes only in onPostExecute.
        final ProgressDialog progress = ProgressDialog.show(activity, null, getString(R.string.acc_please_wait), true, false);
        new AsyncTask<Void, Void, ServiceResponse<BeanLogin>>() {
            @Override
            protected ServiceResponse<BeanLogin> doInBackground(Void... params) {
                // Runs on a background thread; the anonymous ParameterizedTypeReference subclass
                // keeps ServiceResponse<BeanLogin> at runtime, so the reply maps to that envelope.
                return WebUtil.callService(activity, api, values, new ParameterizedTypeReference<ServiceResponse<BeanLogin>>() {
                });
            }

            @Override
            protected void onPostExecute(ServiceResponse<BeanLogin> result) {
                // Dismissed before either alert so the alert is not left behind it.
                progress.dismiss();
                // Reads the public error field: true means the server refused, and its
                // error_message is shown as sent.
                if (result.error) {
                    AppUtil.showAlert(activity, activity.getString(R.string.app_name), result.getError_message(), null);
                } else {
                    // Back to the profile once the new password is stored.
                    AppUtil.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.acc_password_changed), null);
                    activity.getFragmentManager().popBackStack();
                }
            }
        }.execute((Void) null);
    }
}
