/*
 * Shows the user's preferences as a list of switches and sends changes back. Once the view exists,
 * it hides the main layout, disables submit and, with a network, starts PreferencesAsyncTask.
 * Submitting collects each switch's description and status from the adapter and starts
 * PreferencesUpdateAsyncTask. Both tasks report to the one processFinish. A successful response
 * from either replaces prefList, builds a new adapter, shows the layout and enables submit. A null
 * or failed response only shows an alert. The host must be a SettingsActivity implementing
 * OnFragmentInteractionListener, and onDetach cancels whichever tasks were started.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.SettingsActivity;
import com.calrobex.smithfishchip.adapters.PreferencesAdapter;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.PreferencesAsyncTask;
import com.calrobex.smithfishchip.asynctask.PreferencesUpdateAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPreference;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.dto.SwitchPosition;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PreferenceFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PreferenceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PreferenceFragment extends Fragment implements View.OnClickListener, AsyncResponse<ServiceResponse<ArrayList<BeanPreference>>> {
    private static final String TAG = PreferenceFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created only in processFinish after a successful response. While it is null,
     * getPreferenceListValues returns null and submitting sends nothing.
     */
    private PreferencesAdapter mAdapter;

    private String mParam1;
    private String mParam2;

    /**
     * Last list received from the server, replaced whole on each successful response.
     */
    private ArrayList<BeanPreference> prefList;
    private OnFragmentInteractionListener mListener;

    @InjectView(R.id.listViewPref)
    ListView lvPreference;

    @InjectView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * A ViewStub that the ListView shows in place of the list when it has no rows.
     */
    @InjectView(R.id.emptyView)
    ViewStub emptyView;

    /**
     * Kept invisible from onViewCreated until a successful response arrives.
     */
    @InjectView(R.id.LLMain)
    LinearLayout LLMain;

    @InjectView(R.id.LLButtonView)
    LinearLayout LLButtonView;

    private AnaylaticsAppender mAppender = null;

    /**
     * The load task and the update task, kept so that onDetach can cancel them.
     */
    private PreferencesAsyncTask mPreferencesTask = null;
    private PreferencesUpdateAsyncTask mUpdateTask = null;


    public PreferenceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PreferenceFragment.
     */
    public static PreferenceFragment newInstance(String param1, String param2) {
        PreferenceFragment fragment = new PreferenceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        View v = inflater.inflate(R.layout.fragment_preference, container, false);
        // Binds the fields before onViewCreated reads them. The cast on the next line requires the
        // host to be a SettingsActivity.
        ButterKnife.inject(this, v);
        ((SettingsActivity)getActivity()).setActionBar(getString(R.string.fc_preferences));
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnSubmit, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setHeightByPercent(getActivity(), btnSubmit, 0.08f);
        UiUtils.setHeightByPercent(getActivity(), LLButtonView, 0.09f);
        // INVISIBLE keeps the layout's space while loading. It and the disabled submit button stay
        // that way until processFinish succeeds.
        LLMain.setVisibility(View.INVISIBLE);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setEnabled(false);

        // No adapter is set yet, so the ListView counts as empty at this point. onResume, which
        // runs later, hides the stub until a response arrives.
        lvPreference.setEmptyView(emptyView);

        // The load starts once per view creation, not on every resume.
        callGetPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden while loading; processFinish makes it visible again whatever the outcome.
        emptyView.setVisibility(View.INVISIBLE);
        try {
            // Any exception from the lookup or the send is only logged, so analytics does not stop
            // the fragment resuming.
            mAppender  = AnaylaticsAppender.getInstance(getActivity());
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Preference", "", "View", null));

        }catch (Exception e){
            Log.d(TAG, "Error "+e.getMessage());
        }

    }

    private void callGetPreferences(){
        // Without a network no task starts, so the layout stays hidden and submit disabled until
        // the view is created again.
        if (AppUtil.checkNetworkConnection(getActivity())) {

            mPreferencesTask = new PreferencesAsyncTask(getActivity());
            mPreferencesTask.asyncResponse = this;
            mPreferencesTask.execute((Void) null);
        } else {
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
        // A task still running would report to a fragment that has gone.
        if (mPreferencesTask != null) {
            // cancel(true) also asks for the task's running thread to be interrupted.
            mPreferencesTask.cancel(true);
        }
        if (mUpdateTask != null) {
            mUpdateTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.btnSubmit:
                updatePreferences();
                break;
        }
    }

    private void updatePreferences() {
        if (AppUtil.checkNetworkConnection(getActivity())) {
            // A null list means there is no adapter or no rows yet, and then nothing is sent.
            ArrayList<NameValuePair> values = getPreferenceListValues();
            if(values !=null) {
                // The update task reports to the same processFinish as the load, so its response
                // goes through the same branches.
                mUpdateTask = new PreferencesUpdateAsyncTask(getActivity(), values);
                mUpdateTask.asyncResponse = this;
                mUpdateTask.execute((Void) null);
            }
        } else {
            AppUtil.confirm(getActivity(),
                    getString(R.string.app_name),
                    getString(R.string.msg_turn_on_network), new AppUtil.ConfirmListener() {

                        @Override
                        public void onYes() {
                            AppUtil.showSystemSettingsDialog(getActivity());

                        }
                    }, null);
        }
    }

    /**
     * Returns null when there is no adapter or it is empty. Otherwise it returns one pair per
     * entry in the adapter's switch map, named by the switch's description with its status as
     * text. Pairs follow the map's iteration order, which a hash map does not fix. An adapter with
     * rows but an empty map gives an empty, non-null list.
     */
    private ArrayList<NameValuePair> getPreferenceListValues(){
        ArrayList<NameValuePair> list = null;
        if(mAdapter!=null && mAdapter.getCount()>0){
            list = new ArrayList<>();
            HashedMap<Integer,SwitchPosition> sp = mAdapter.getSp();
            Iterator<Map.Entry<Integer, SwitchPosition>> entries = sp.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, SwitchPosition> entry = entries.next();
                SwitchPosition s = entry.getValue();
                list.add(new BasicNameValuePair(s.getDes(), String.valueOf(s.getStatus())));
            }
        }
        return list;
    }

    @Override
    public void processFinish(ServiceResponse<ArrayList<BeanPreference>> details) {
        // Set before branching, so the stub becomes visible again whichever branch runs.
        emptyView.setVisibility(View.VISIBLE);
        // Null and failed responses leave prefList, the adapter, the layout and the submit button
        // as they were. A status other than 200, or a set error flag, counts as failure, with the
        // string resource as the fallback message.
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
                    details.getError_message() != null ? details.getError_message() : getString(R.string.msg_get_preference_fail),
                    null);

        } else {
            Log.i(TAG, "Preferences Success ");
            // The whole list is replaced and a new adapter built, so switch states held by the
            // previous adapter are dropped.
            prefList = details.getResponse();
            LLMain.setVisibility(View.VISIBLE);
            btnSubmit.setEnabled(true);
            mAdapter = new PreferencesAdapter(getActivity(),prefList);
            lvPreference.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The analytics label is the list size as text; for example, 12 preferences give "12".
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Preference",String.valueOf(prefList.size()),"Reset Preferences",null));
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

}
