/*
 * Shows the stored user's profile, fills it from the server and sends edits back. onCreateView
 * inflates the layout and injects its views. onViewCreated then sizes the controls, wires the
 * listeners, disables both buttons and starts UserDataAsyncTask, whose result comes back through
 * processFinish to fill the fields and enable the buttons. Taps on date of birth open a date
 * picker, gender and nationality open list dialogs that share one dialog field, and the update
 * button packs the fields into a BeanSignUp for UserUpdateAsyncTask. The host must be a
 * BaseActivity implementing OnFragmentInteractionListener, and change-password navigation needs a
 * SettingsActivity.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.SettingsActivity;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.UserDataAsyncTask;
import com.calrobex.smithfishchip.asynctask.UserUpdateAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanMobileUser;
import com.calrobex.smithfishchip.dto.BeanSignUp;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Activities that create an instance of
 * this fragment must implement the
 * {@link com.calrobex.smithfishchip.fragment.ProfileFragment.OnFragmentInteractionListener} interface to handle
 * interaction events. Use the {@link ProfileFragment#newInstance} factory
 * method to create an instance of this fragment.
 *
 */
public class ProfileFragment extends Fragment implements View.OnClickListener,
        AsyncResponse<ServiceResponse<BeanMobileUser>>,
        DatePickerDialog.OnDateSetListener {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read in onCreate from the Bundle that newInstance attached; both stay null when the fragment
     * has no arguments.
     */
    private String mParam1;
    private String mParam2;

    @InjectView(R.id.btnUpdateProfile)
    Button btnProfileUpdate;

    @InjectView(R.id.btnChangePassword)
    Button btnChangePassword;

    @InjectView(R.id.txtUserName)
    TextView txtUserName;

    @InjectView(R.id.etEmail)
    EditText etEmail;

    @InjectView(R.id.etFname)
    EditText etFirstName;

    @InjectView(R.id.etFamilyName)
    EditText etFamilyName;

    @InjectView(R.id.etMobile)
    EditText etMobile;

    @InjectView(R.id.etPostalCode)
    EditText etPostalCode;

    @InjectView(R.id.etDob)
    EditText etDob;

    @InjectView(R.id.etGender)
    EditText etGender;

    @InjectView(R.id.etNationality)
    EditText etNationality;

    @InjectView(R.id.etIdNo)
    EditText etIdNo;


    private OnFragmentInteractionListener mListener;
    /**
     * Holds the last gender or nationality list built. Both pickers share it, so an open list of
     * either kind blocks the other, and onDetach dismisses it.
     */
    private Dialog dialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Set once in onViewCreated; its year, month and day seed the date picker.
     */
    private Calendar calendar;
    /**
     * Fetched in onResume and used after a successful load; stays null if the first lookup fails.
     */
    private AnaylaticsAppender mAppender = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the system can restore them when it recreates the fragment
        // through the empty constructor.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before onViewCreated, which uses the injected fields at once.
        ButterKnife.inject(this, v);
        ((BaseActivity) getActivity()).setActionBar(getString(R.string.sf_profile));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Fetched again on each resume. An exception is only logged, and mAppender keeps its
            // previous value.
            mAppender = AnaylaticsAppender.getInstance(getActivity());
        } catch (Exception e) {
            Log.d(TAG, "Error " + e.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Both buttons get large bold text scaled for screen density, and 0.08f passes an 8
        // percent height share to setHeightByPercent.
        UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnProfileUpdate, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnChangePassword, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);

        UiUtils.setHeightByPercent(getActivity(), btnProfileUpdate, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), btnChangePassword, 0.08f);


        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etFirstName, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etEmail, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etFamilyName, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etMobile, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etPostalCode, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etDob, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etGender, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etNationality, AppConst.FONT_SIZE_SMALL);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(getActivity(), etIdNo, AppConst.FONT_SIZE_SMALL);

        // Captured here and never advanced, so the date picker opens on the day this view was
        // created, not on the loaded date of birth.
        calendar = Calendar.getInstance();

        btnChangePassword.setOnClickListener(this);
        btnProfileUpdate.setOnClickListener(this);
        etDob.setOnClickListener(this);

        // Stay disabled until processFinish gets a successful load, so an update can only be sent
        // from a form filled from the server.
        btnChangePassword.setEnabled(false);
        btnProfileUpdate.setEnabled(false);


        // onTouch fires for every motion event of a gesture, such as down and up, so one tap can
        // call the show method more than once; the isShowing check there stops a second list from
        // opening. Returning false lets the EditText handle the touch as usual.
        etGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                showGenderSpinnerDialog();
                return false;
            }
        });

        etNationality.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                showNationalitySpinnerDialog();
                return false;
            }
        });


        callProfileService();
    }

    private void callProfileService() {

        // With a connection, the stored user id (0 when none is saved) goes to UserDataAsyncTask.
        // Setting asyncResponse to this routes its result to processFinish.
        if (AppUtil.checkNetworkConnection(getActivity())) {
            UserDataAsyncTask mUserProfileAsyncTask = new UserDataAsyncTask(getActivity(),
                    SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0));
            mUserProfileAsyncTask.asyncResponse = this;
            mUserProfileAsyncTask.execute((Void) null);

        } else {
            // Without a connection nothing is loaded; choosing yes in the confirm dialog opens the
            // system settings.
            AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_turn_on_network),
                    new AppUtil.ConfirmListener() {
                        @Override
                        public void onYes() {
                            AppUtil.showSystemSettingsDialog(getActivity());
                        }
                    }, null);
        }

    }

    /**
     * Forwards uri to the host. After onDetach, mListener is null and the call does nothing.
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
            // The cast fails at attach time for a host that lacks the interface. The rethrown
            // exception names the activity.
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
        // A gender or nationality list still open goes with the screen instead of leaking its
        // window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Requires the host to be a SettingsActivity; any other host throws ClassCastException
            // here.
            case R.id.btnChangePassword:
                ((SettingsActivity) getActivity()).loadFragment(ChangePasswordFragment.newInstance(null, null), null);
                break;

            case R.id.etDob:

                try {


                    // Calendar.MONTH is zero-based, the same convention the picker hands back to
                    // onDateSet. Any exception while showing is swallowed.
                    DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "datePicker");

                } catch (Exception e) {
                }
                break;
            case R.id.btnUpdateProfile:
                updateProfile();
                break;
            default:
                break;
        }
    }

    private void updateProfile() {
        AppUtil.hideDefaultKeyboard(getActivity());
        if (AppUtil.checkNetworkConnection(getActivity())) {
            BeanSignUp beanSignUp = new BeanSignUp();
            // Every value except gender is trimmed before it is sent.
            beanSignUp.setUsername(txtUserName.getText().toString().trim());
            beanSignUp.setEmail(etEmail.getText().toString().trim());
            beanSignUp.setFirstname(etFirstName.getText().toString().trim());
            beanSignUp.setSurname(etFamilyName.getText().toString().trim());
            beanSignUp.setMobilenumber(etMobile.getText().toString().trim());
            beanSignUp.setPostalcode(etPostalCode.getText().toString().trim());
            beanSignUp.setGender(etGender.getText().toString());
            // An empty date of birth leaves dob unset on the bean. Otherwise the displayed text is
            // converted by convertDateToServerFormat.
            if (!UiUtils.isEmpty(etDob.getText().toString())) {
                beanSignUp.setDob(AppUtil.convertDateToServerFormat(getActivity(), etDob.getText().toString(), false));
            }

            beanSignUp.setNationality(etNationality.getText().toString().trim());
            beanSignUp.setIdentification(etIdNo.getText().toString().trim());
            // No asyncResponse is set on this task, so its outcome is not routed to processFinish.
            UserUpdateAsyncTask mAuthTask = new UserUpdateAsyncTask(getActivity(), beanSignUp, SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0));
            mAuthTask.execute((Void) null);
        } else {
            AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_turn_on_network),
                    new AppUtil.ConfirmListener() {
                        @Override
                        public void onYes() {
                            AppUtil.showSystemSettingsDialog(getActivity());
                        }
                    }, null);
        }
    }

    @Override
    public void processFinish(ServiceResponse<BeanMobileUser> details) {

        // Three outcomes: no response, a 200 status with the error flag false, and any other
        // response. An exception raised while showing the first alert is swallowed.
        if (details == null) {
            Log.d(TAG, "Null details");
            try {
                AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_operation_fail), null);
            } catch (Exception e) {

            }
        } else if (details != null && details.getStatus() == 200 && !details.error) {
            Log.i(TAG, "User data download Success ");
            // The response body fills every field. The date of birth is passed through
            // AppUtil.convertDate for display.
            BeanMobileUser user = details.getResponse();

            txtUserName.setText(user.getUsername());
            etFirstName.setText(user.getFirstname());
            etFamilyName.setText(user.getSurname());
            etMobile.setText(user.getMobilenumber());
            etEmail.setText(user.getEmail());
            etPostalCode.setText(user.getPost_code());
            etDob.setText(AppUtil.convertDate(getActivity(), user.getDob(), false));
            etGender.setText(user.getGender());
            etNationality.setText(user.getNationality());
            etIdNo.setText(user.getIcno());

            btnProfileUpdate.setEnabled(true);
            btnChangePassword.setEnabled(true);

            // Records a Profile Load analytics event keyed by the user's id.
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Profile", String.valueOf(user.getId()), "Load", null));

        } else {
            // Shows the server's error message when there is one, else the generic profile fetch
            // failure text.
            AppUtil.showAlert(getActivity(), getString(R.string.app_name), (details.getError_message() != null ? details.getError_message() :
                    getString(R.string.sf_profile_fetch_fail)), null);

        }

    }

    public void showNationalitySpinnerDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            JSONObject nationalityJOBJ = null;
            try {
                // The names come from the nat array of the JSON object from
                // AppUtil.getNationalityJSON. They are copied into natArray in order, so which in
                // the click handler indexes the same entry.
                nationalityJOBJ = new JSONObject(AppUtil.getNationalityJSON(getActivity()));
                JSONArray natJARR = nationalityJOBJ.getJSONArray("nat");
                final String[] natArray = new String[natJARR.length()];
                for (int i = 0; i < natJARR.length(); i++) {
                    natArray[i] = natJARR.getString(i);
                }

                builder.setTitle("Choose your nationality");

                builder.setItems(natArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etNationality.setText(natArray[which]);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            } catch (JSONException e) {
                // A parse failure or any other exception returns before a dialog is built, so
                // nothing is shown.
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Only show a new dialog if none is currently on screen
        try {
            // On first use dialog is null, so isShowing throws and the catch branch creates and
            // shows the list. Later calls show nothing while the previous list is still up.
            if (!dialog.isShowing()) {
                dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            try {
                dialog = builder.create();
                dialog.show();
            } catch (Exception e1) {

            }
        }

    }

    public void showGenderSpinnerDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final String[] gender = {"MALE", "FEMALE"};

        builder.setTitle("Choose a gender");

        builder.setItems(gender, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 maps to MALE and any other index to FEMALE, following the array order.
                if (which == 0)
                    etGender.setText("MALE");
                else
                    etGender.setText("FEMALE");

            }
        });

        // The handler is empty; the button closes the list and leaves etGender as it was.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Only show a new dialog if none is currently on screen
        try {
            // Same single-list rule as the nationality picker, through the same dialog field.
            if (!dialog.isShowing()) {
                dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            try {
                dialog = builder.create();
                dialog.show();
            } catch (Exception e1) {

            }
        }


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based and Joda's is one-based, hence the +1: choosing 15
        // March 2001 gives monthOfYear 2 and withMonthOfYear(3). The day is set last because Joda
        // clamps the day when the month changes; today's date 31 January with a February pick
        // becomes the 28th first, then the chosen day.
        DateTime dt = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
        // This AppConst.DATE_JSON text is what updateProfile later hands to
        // convertDateToServerFormat.
        etDob.setText(dt.toString(AppConst.DATE_JSON));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.hideDefaultKeyboard(getActivity());
    }
}
