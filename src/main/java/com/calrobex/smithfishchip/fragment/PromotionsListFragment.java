/*
 * Shows a list of promotions fetched from a remote service and opens a details screen when one is
 * tapped. Once the view exists, the fragment wires the list's click handler and empty view, then
 * starts a PromotionsAsyncTask that reports back through processFinish. On success, each
 * BeanPromotion is copied into a BeanPromotionItem, the count is sent as an analytics event and a
 * fresh PromoAdapter is installed; on failure an alert is shown. The empty view is hidden on
 * resume and shown again when a result arrives. The host activity must be a PromotionsActivity
 * that also implements OnFragmentInteractionListener, since both casts are made on it.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.PromotionsActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.adapters.PromoAdapter;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.PromotionsAsyncTask;
import com.calrobex.smithfishchip.dto.BeanPromotion;
import com.calrobex.smithfishchip.dto.BeanPromotionItem;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import java.util.ArrayList;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PromotionsListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PromotionsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PromotionsListFragment extends Fragment implements AsyncResponse<ServiceResponse<ArrayList<BeanPromotion>>>, AdapterView.OnItemClickListener {
    private static final String TAG = PromotionsListFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the most recent fetch task; a new one is created on each call to callGetPromotionsApi.
     */
    private PromotionsAsyncTask mPromotionsAsyncTask = null;
    /**
     * Rebuilt from scratch on every successful response, so items from an earlier load never carry
     * over.
     */
    ArrayList<BeanPromotionItem> promoList = null;
    /**
     * Stays null until the first successful response; onItemClick reads items from it by position.
     */
    PromoAdapter mAdapter = null;

    /**
     * Bound by ButterKnife.inject in onCreateView, so it is null before that call and after a
     * reset.
     */
    @InjectView(R.id.listViewPromotions)
    ListView lvPromotions;
    @InjectView(android.R.id.empty)
    View emptyView;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onResume; if getInstance throws, the error is only logged and this stays null, yet
     * processFinish calls it on success.
     */
    private AnaylaticsAppender mAppender = null;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PromotionsListFragment.
     */
    public static PromotionsListFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments bundle rather than fields, so they survive the
        // framework re-creating the fragment through the empty constructor; onCreate reads them
        // back.
        PromotionsListFragment fragment = new PromotionsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public PromotionsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_promotions_list, container, false);
        // Injection must happen before returning the view so that onViewCreated can use
        // lvPromotions and emptyView.
        ButterKnife.inject(this, v);
        ((PromotionsActivity)getActivity()).setActionBar(getString(R.string.menu_promotions));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvPromotions.setOnItemClickListener(this);
        // The ListView toggles emptyView itself from the adapter's item count from now on.
        lvPromotions.setEmptyView(emptyView);
        // The fetch starts each time a view is created, so returning to this screen with a new
        // view triggers a new request.
        callGetPromotionsApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the placeholder so it does not read as 'no promotions' while the request is still
        // running; processFinish shows it again.
        emptyView.setVisibility(View.INVISIBLE);
        try {
            mAppender = AnaylaticsAppender.getInstance(getActivity());
        }catch (Exception e){
            Log.d(TAG, "Error "+e.getMessage());
        }
    }
    /**
     * With no connection, no request is made; the user instead gets a confirmation dialog whose
     * yes choice opens the system settings dialog, and nothing retries the fetch afterwards.
     */
    private void callGetPromotionsApi() {
        //Checking for Network connection
        if (AppUtil.checkNetworkConnection(getActivity())) {
            mPromotionsAsyncTask = new PromotionsAsyncTask(getActivity());
            // Routes the task's result to processFinish on this fragment.
            mPromotionsAsyncTask.asyncResponse = this;
            mPromotionsAsyncTask.execute((Void) null);
        } else {
            AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_turn_on_network), new AppUtil.ConfirmListener() {
                @Override
                public void onYes() {
                    AppUtil.showSystemSettingsDialog(getActivity());
                }
            }, null);
        }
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
    public void processFinish(ServiceResponse<ArrayList<BeanPromotion>> details) {
        // Shown whatever the outcome; once an adapter with items is set, the ListView hides it
        // again.
        emptyView.setVisibility(View.VISIBLE);
        if (details == null) {
            // Exceptions from showing the alert are swallowed, for example getString throwing when
            // the fragment is no longer attached.
            try {
                AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_operation_fail), null);
            }catch (Exception e){

            }
        } else if(details != null && details.getStatus()==200 && !details.error){
            promoList = new ArrayList<BeanPromotionItem>();
            BeanPromotionItem item;
            ArrayList<BeanPromotion> list = details.getResponse();
            for (BeanPromotion beanPromotion: list) {
                item = new BeanPromotionItem(beanPromotion.getId(), beanPromotion.getTitle());
                item.setDescription(beanPromotion.getDescription());
                item.setStartdate(beanPromotion.getStart_date());
                item.setEnddate(beanPromotion.getEnd_date());
                item.setTerms(beanPromotion.getTnc());
                item.setType(beanPromotion.getRedemption_method());
                try {
                    // An empty original image URL is stored as null; if getImage() returns null,
                    // the exception is caught and logged and the item's image URL is simply not
                    // set.
                    item.setImageurl((UiUtils.isEmpty(beanPromotion.getImage().getOriginal())) ? null : beanPromotion.getImage().getOriginal());
                }catch (Exception e){
                    Log.e(TAG, "Promotion images null");
                }
                try{
                    // Any exception here is ignored, and the item is still added.
                    item.setCoupon_title(beanPromotion.getType());
                }catch (Exception e){

                }
                promoList.add(item);
            }
            // The event label is the item count as a string, e.g. 5 promotions gives "5".
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Promotions", String.valueOf(promoList.size()), "View", null));
            // A new adapter is built on each success, replacing any earlier one on the list.
            mAdapter = new PromoAdapter(getActivity(), promoList);
            lvPromotions.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            // Shows the server's error message when present, otherwise the local fetch-failure
            // text.
            Log.d(TAG, "Message " + details.getError_message());
            AppUtil.showAlert(getActivity(), getString(R.string.app_name), (details.getError_message() != null) ?
                    details.getError_message() : getString(R.string.sf_promotions_fetch_fail), null);
        }
    }

    /**
     * The clicked position indexes straight into the adapter, whose item is handed to a new
     * details fragment that the host activity loads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((PromotionsActivity)getActivity()).loadFragment(PromotionsDetailsFragment.newInstance(mAdapter.getItem(position)), null);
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
