/*
 * Presents a sign-up form and submits it to a remote service. After the views are bound,
 * onViewCreated scales fonts and field heights to the screen and routes clicks to onClick, where
 * the terms link opens a TermsFragment and the button calls signUp. signUp requires the terms
 * switch to be on and a network connection, copies the trimmed fields into a BeanSignUp and runs a
 * SignUpAsyncTask that reports to processFinish. On success the user confirms a dialog, which
 * registers the device when online and pops the back stack; failures show an alert. The host
 * activity must be a BaseActivity that implements OnFragmentInteractionListener.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.DevicesAsyncTask;
import com.calrobex.smithfishchip.asynctask.SignUpAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.BeanSignUp;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.util.switchbutton.SwitchButton;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SignUpFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SignUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AsyncResponse<ServiceResponse<BeanLogin>> {
    private static final String TAG = SignUpFragment.class.getSimpleName();

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onResume; if getInstance throws, the error is only logged and this stays null, yet
     * processFinish uses it after a successful sign-up.
     */
    private AnaylaticsAppender mAppender = null;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SignUpFragment.
     */
    public static SignUpFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments bundle so they survive re-creation through the
        // empty constructor; onCreate copies them into mParam1 and mParam2.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor directly, leaving
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure here is only logged, so the fragment keeps working without analytics.
            mAppender = AnaylaticsAppender.getInstance(getActivity());
        }catch (Exception e){
            Log.d(TAG, "Error "+e.getMessage());
        }
    }
    /**
     * These fields are filled by ButterKnife.inject in onCreateView and cleared by the injector's
     * reset, so they are only usable while the view exists.
     */
    @InjectView(R.id.etUserName)
    EditText etUserName;
    @InjectView(R.id.etPassword)
    EditText etPassword;
    @InjectView(R.id.etPasswordConfirmation)
    EditText etPasswordConf;
    @InjectView(R.id.etEmail)
    EditText etEmail;
    @InjectView(R.id.etFname)
    EditText etFirstName;
    @InjectView(R.id.etFamilyName)
    EditText etFamilyName;
    @InjectView(R.id.etMobile)
    EditText etMobile;
    /**
     * Its checked state is what signUp tests before anything is sent.
     */
    @InjectView(R.id.switch1)
    SwitchButton switch1;
    @InjectView(R.id.btnSignUp)
    Button btnSignUp;

    @InjectView(R.id.tv1)
    TextView tv1;
    /**
     * Acts as the terms link: it is underlined in onViewCreated and its clicks go to onClick.
     */
    @InjectView(R.id.tv2)
    TextView tv2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Injection has to come before onViewCreated, which uses every bound field.
        ButterKnife.inject(this, v);
        ((BaseActivity)getActivity()).setActionBar(getString(R.string.sf_signup));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text sizes go through the density-scaling helpers with FONT_SIZE_MEDIUM for text and
        // FONT_SIZE_LARGE for the button, rather than fixed sizes.
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv2, AppConst.FONT_SIZE_MEDIUM);
        // OR-ing keeps the view's existing paint flags and only adds underlining.
        tv2.setPaintFlags(tv2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnSignUp, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        // The button and all seven input fields get the same 0.08f height fraction, so they stay
        // uniform across screens.
        UiUtils.setHeightByPercent(getActivity(), btnSignUp, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etUserName, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etPassword, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etPasswordConf, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etEmail, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etFirstName, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etFamilyName, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etMobile, 0.08f);

        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etUserName, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etPassword, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etPasswordConf, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etEmail, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etFirstName, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etFamilyName, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etMobile, AppConst.FONT_SIZE_MEDIUM);
        // All three listeners point at this fragment; onClick tells the link from the button by
        // view id.
        tv2.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        switch1.setOnCheckedChangeListener(this);

    }

    /**
     * Forwards the URI to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        switch (v.getId()){
            case R.id.tv2:
                ((BaseActivity)getActivity()).loadFragment(TermsFragment.newInstance("terms"), null);
                break;
            case R.id.btnSignUp:
                signUp();
                break;
        }
    }

    /**
     * The keyboard is hidden first so that the alert or dialog that follows is not covered by it.
     */
    private void signUp() {
        AppUtil.hideDefaultKeyboard(getActivity());
        // With the switch off, nothing is sent and the user is alerted to accept the terms
        // instead.
        if(switch1.isChecked()){
            //Checking for Network connection
            if (AppUtil.checkNetworkConnection(getActivity())) {
                BeanSignUp beanSignUp = new BeanSignUp();
                // Each value is trimmed before sending, e.g. "  bob " becomes "bob"; passwords are
                // trimmed too.
                beanSignUp.setUsername(etUserName.getText().toString().trim());
                beanSignUp.setPassword(etPassword.getText().toString().trim());
                beanSignUp.setPassword_confirmation(etPasswordConf.getText().toString().trim());
                beanSignUp.setEmail(etEmail.getText().toString().trim());
                beanSignUp.setFirstname(etFirstName.getText().toString().trim());
                beanSignUp.setSurname(etFamilyName.getText().toString().trim());
                beanSignUp.setMobilenumber(etMobile.getText().toString().trim());
                SignUpAsyncTask mAuthTask = new SignUpAsyncTask(getActivity(), beanSignUp);
                // Routes the task's result to processFinish on this fragment.
                mAuthTask.asyncResponse = this;
                mAuthTask.execute((Void) null);
            } else {
                // Offline, the user is offered the system settings dialog, and the form is not
                // submitted.
                AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_turn_on_network), new AppUtil.ConfirmListener() {
                    @Override
                    public void onYes() {
                        AppUtil.showSystemSettingsDialog(getActivity());
                    }
                }, null);
            }
        }else {
            AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.lo_tandc_accept), null);
        }
    }

    /**
     * Left empty; the switch is read only when the button is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void processFinish(ServiceResponse<BeanLogin> details) {
        // Exceptions from showing the alert are swallowed, for example getString throwing once the
        // fragment is detached.
        if (details == null) {
            Log.d(TAG, "Null details");
            try {
                AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_operation_fail), null);
            }catch (Exception e){

            }
        } else if(details.getStatus()==200 && !details.error){
            // Success needs status 200 and the error flag false; the dialog's yes handler does the
            // follow-up work.
            AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_signup_success)
                    , new AppUtil.ConfirmListener() {
                @Override
                public void onYes() {
                    // Device registration runs only when online, but the back stack is popped
                    // either way, leaving the sign-up screen.
                    if(AppUtil.checkNetworkConnection(getActivity())){
                        callDeviceRegApi();
                    }
                    getFragmentManager().popBackStack();
                }
            }, null);
            // Runs as soon as the dialog is shown, before the user answers; the label is the new
            // user's id as text, e.g. id 42 gives "42".
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Sign Up", String.valueOf(details.getResponse().getId()), "Signing up", null));
        }else {
            // Uses the server's error message when present, otherwise a fixed retry message.
            AppUtil.showAlert(getActivity(), getString(R.string.app_name), (details.getError_message() != null) ?
                    details.getError_message() : "Unable to sign up. Please try again.", null);
        }
    }
    /**
     * Reads the company id and app id (default "0") and the user id (default 0) from SharedPref,
     * builds a BeanDevice from them and runs DevicesAsyncTask; no response listener is assigned
     * here, so its result is not handled in this fragment.
     */
    private void callDeviceRegApi(){
        BeanDevice beanDevice = WebUtil.calculateDeviceRegData(getActivity(),
                SharedPref.getString(getActivity(), SharedPref.COMPANY_ID_KEY, "0"), SharedPref.getString(getActivity(), SharedPref.APPID_KEY, "0"),
                 SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0));
        DevicesAsyncTask mDeviceTask = new DevicesAsyncTask(getActivity(), beanDevice);
        mDeviceTask.execute((Void) null);
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the URI it receives.
         */
        public void onFragmentInteraction(Uri uri);
    }

}
