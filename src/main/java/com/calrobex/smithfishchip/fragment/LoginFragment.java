/*
 * Runs the login screen. It binds the form and scales its fonts and heights. A tap on submit hides
 * the keyboard and, when a network is available, runs LoginAsyncTask with the typed user name and
 * password. The task reports back through processFinish. On a missing or failed response it shows
 * an alert. On success it stores the user's profile in SharedPref, starts device registration from
 * those stored values and opens MainActivity. The host must be a LoginActivity that also
 * implements OnFragmentInteractionListener, because the fragment casts the activity to both.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.LoginActivity;
import com.calrobex.smithfishchip.MainActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.DevicesAsyncTask;
import com.calrobex.smithfishchip.asynctask.LoginAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoginFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, AsyncResponse<ServiceResponse<BeanLogin>> {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity seen as a listener; set in onAttach and cleared in onDetach, so it is non-null
     * only while attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Filled when onCreateView calls ButterKnife.inject, and null before that.
     */
    @InjectView(R.id.etUserName)
    EditText etUserName;

    @InjectView(R.id.etPassword)
    EditText etPassword;

    @InjectView(R.id.btnSubmit)
    Button btnSignIn;

    @InjectView(R.id.tvNewAccount)
    TextView tvSignUp;

    /**
     * Analytics sender fetched in onResume and reused by processFinish after a successful login.
     */
    private AnaylaticsAppender mAppender = null;


    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        // Values go in the arguments Bundle rather than in fields, so they survive the framework
        // recreating the fragment through the empty constructor.
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Injection must follow inflation because onViewCreated and the click handlers read the
        // bound fields. The cast on the next line fails with ClassCastException unless the host is
        // a LoginActivity.
        ButterKnife.inject(this, v);
        ((LoginActivity)getActivity()).setActionBar(getString(R.string.sf_login));
        return v;
    }

    /**
     * Forwards a URI to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnSignIn, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etUserName, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etPassword, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tvSignUp, AppConst.FONT_SIZE_SMALL);
        // OR-ing the flag adds an underline and keeps the paint flags already set on the view.
        tvSignUp.setPaintFlags(tvSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // All three controls get the same 0.08f value, so the two fields and the button follow one
        // height rule.
        UiUtils.setHeightByPercent(getActivity(), etUserName, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), etPassword, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), btnSignIn, 0.08f);
        // One listener serves both views, and onClick tells them apart by id.
        btnSignIn.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This cast is the only check that the host implements the listener. A failure is
            // rethrown with the activity's name in the message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The appender is looked up on every resume. Any exception from the lookup or the send
            // is only logged, so it does not stop the fragment resuming.
            mAppender  = AnaylaticsAppender.getInstance(getActivity());
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Login","View","sign in",null));
        }catch (Exception e){
            Log.d(TAG, "Error "+e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the sign-up text are handled; other ids fall through with no
        // effect.
        switch (v.getId()){
            case R.id.btnSubmit:
                signIn();
                break;

            // Sign-up swaps in a SignUpFragment through LoginActivity, passing null for both
            // factory arguments and for the second loadFragment parameter.
            case R.id.tvNewAccount:
                ((LoginActivity)getActivity()).loadFragment(SignUpFragment.newInstance(null,null),null);
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    private void signIn(){

        AppUtil.hideDefaultKeyboard(getActivity());

        if (AppUtil.checkNetworkConnection(getActivity())) {
            // Both fields are read as typed; empty strings are passed on unchanged, with no check
            // here.
            LoginAsyncTask mAuthTask = new LoginAsyncTask(getActivity(), etUserName.getText().toString(), etPassword.getText().toString());
            // Setting asyncResponse before execute routes the task's result to processFinish
            // below.
            mAuthTask.asyncResponse = this;
            mAuthTask.execute((Void) null);
        } else {

            // Without a network, the user is asked to turn it on. Yes opens the system settings
            // dialog, and the null second listener means No does nothing more.
            AppUtil.confirm(getActivity(), getString(R.string.app_name),
                    getString(R.string.msg_turn_on_network), new AppUtil.ConfirmListener() {

                        @Override
                        public void onYes() {
                            AppUtil.showSystemSettingsDialog(getActivity());

                        }
                    }, null);
        }
    }

    @Override
    public void processFinish(ServiceResponse<BeanLogin> details) {
        // A null response counts as a generic failure, and any exception raised while showing its
        // alert is dropped. A non-200 status or a set error flag is also a failure. For example,
        // status 401 with no error message shows the fixed fallback text.
        if (details == null) {
            Log.d(TAG, "Null details");
            try {
                AppUtil.showAlert(getActivity(),
                        getString(R.string.app_name),
                        getString(R.string.msg_operation_fail),
                        null);
            } catch (Exception e) {
                // blank catch
            }
        } else if (details.getStatus() != 200 || details.error) {
            // failure
            AppUtil.showAlert(getActivity(),
                    getString(R.string.app_name),
                    details.getError_message() != null ? details.getError_message() : "Unable to login. Please try again.",
                    null);

        } else {
            // The profile is saved before anything else because callDeviceRegApi reads the company
            // id, application id and user id back from SharedPref.
            Log.i(TAG, "Login Success ");

            SharedPref.saveInteger(getActivity(),SharedPref.USERID_KEY , details.getResponse().getId());
            SharedPref.saveString(getActivity(),SharedPref.USERNAME_KEY ,  details.getResponse().getFirstname());
            SharedPref.saveString(getActivity(),SharedPref.USERFNAME_KEY , details.getResponse().getFirstname());
            SharedPref.saveString(getActivity(),SharedPref.USERLNAME_KEY , details.getResponse().getSurname());
            SharedPref.saveString(getActivity(),SharedPref.MOBILE_NO_KEY , details.getResponse().getMobilenumber());
            SharedPref.saveString(getActivity(),SharedPref.EMAIL_KEY , details.getResponse().getEmail());
            SharedPref.saveInteger(getActivity(),SharedPref.USERID_KEY , details.getResponse().getId());
            SharedPref.saveString(getActivity(),SharedPref.APPID_KEY , details.getResponse().getApplication_id());
            SharedPref.saveString(getActivity(),SharedPref.COMPANY_ID_KEY , details.getResponse().getCompany_id());

            //call device registration
            callDeviceRegApi();

            // The analytics label carries the user id as text; for example, id 42 gives "42".
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Login",String.valueOf(details.getResponse().getId()),"Logged In",null));

            // With clear-top and new-task, if MainActivity is already in the task, the activities
            // above it are closed.
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Builds the registration data from the stored ids. It falls back to "0" for the company and
     * application ids, and to 0 for the user id, when a key is missing.
     */
    private void callDeviceRegApi(){
        BeanDevice beanDevice = WebUtil.calculateDeviceRegData(getActivity(), SharedPref.getString(getActivity(), SharedPref.COMPANY_ID_KEY, "0"),
                SharedPref.getString(getActivity(), SharedPref.APPID_KEY, "0"),
                SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0));

        // No asyncResponse is set, so this fragment does not handle the registration result.
        DevicesAsyncTask mDeviceTask = new DevicesAsyncTask(getActivity(), beanDevice);
        mDeviceTask.execute((Void) null);
    }


}
