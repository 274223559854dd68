/*
 * Builds the app's home screen: four menu tiles that open stores, products, promotions and
 * rewards, with the last two requiring sign-in, above a pager of ads that turns by itself. The ads
 * are shown first from a serialized copy in SharedPref, then refreshed by AdsAsyncTask when the
 * network is up; processFinish caches the new list and rebuilds the pager. setUpAdsTabs sets
 * tabsAdapter, which setAutoSwipe needs before it starts a Timer whose SwipeTask changes the page
 * on the main thread. onPause cancels that timer and onResume starts a new one and records an
 * analytics view event.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.calrobex.smithfishchip.LoginActivity;
import com.calrobex.smithfishchip.ProductsActivity;
import com.calrobex.smithfishchip.PromotionsActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.RewardManageActivity;
import com.calrobex.smithfishchip.StoreActivity;
import com.calrobex.smithfishchip.adapters.TabAdapter;
import com.calrobex.smithfishchip.asynctask.AdsAsyncTask;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanAds;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.UserInfoManager;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.views.PagerScheduleProxy;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.smithfishchip.web.ObjectSerializer;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment receives the ads result itself through processFinish and handles clicks on the four
 * menu tiles itself.
 */
public class HomeFragment extends Fragment implements
        AsyncResponse<ServiceResponse<ArrayList<BeanAds>>>, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = HomeFragment.class.getSimpleName();
    @InjectView(R.id.tvMenu)
     TextView tvMenu;
    @InjectView(R.id.tvStores)
     TextView tvStores;
    @InjectView(R.id.tvPromotions)
     TextView tvPromotions;
    @InjectView(R.id.tvRewards)
     TextView tvRewards;

    @InjectView(R.id.tv1)
     TextView tv1;
    @InjectView(R.id.tv2)
     TextView tv2;
    @InjectView(R.id.tv3)
     TextView tv3;
    @InjectView(R.id.tv4)
     TextView tv4;
    @InjectView(R.id.LLMenu1)
    LinearLayout LLMenu1;
    @InjectView(R.id.LLMenu2)
    LinearLayout LLMenu2;
    @InjectView(R.id.LLMenu3)
    LinearLayout LLMenu3;
    @InjectView(R.id.LLMenu4)
    LinearLayout LLMenu4;
    @InjectView(R.id.vpActive)
    ViewPager vp;
    @InjectView(R.id.indicatorActive)
    CirclePageIndicator indicator;

    /**
     * The ads list, pager adapter and auto-swipe state below are kept per fragment and are
     * replaced each time setUpAdsTabs runs.
     */
    protected LocationListener locationListener;
    protected LocationManager locationManager;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private TabAdapter tabsAdapter;
    private ArrayList<Fragment> alFrag;
    private Set alSet;
    private Handler mHandler;
    private ArrayList<BeanAds> adsData;
    private PagerScheduleProxy pagerScheduleProxy = null;
    /**
     * Obtained in onResume and used again in processFinish to record the ads-load event.
     */
    private AnaylaticsAppender mAppender = null;
    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     * 
     * @param param1
     *            Parameter 1.
     * @param param2
     *            Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle and not into fields, so they are restored with the fragment;
        // onCreate reads them back.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments may be absent when the fragment was built with the public constructor and
        // not through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Sends the analytics action as a broadcast each time the fragment is created.
        Intent i=new Intent();
        i.setAction(AppConst.ACTION_PROCESS_ANALYTICS);
        getActivity().sendBroadcast(i);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @InjectView fields from the new view; onViewCreated relies on them being set.
        ButterKnife.inject(this, v);
        return v;

    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Each tile label gets its icon from getIcon placed on the left; the three nulls leave the
        // top, right and bottom empty.
        tvMenu
                .setCompoundDrawablesWithIntrinsicBounds(
                        getIcon(Iconify.IconValue.sm_menu), null, null, null);
        tvStores
                .setCompoundDrawablesWithIntrinsicBounds(
                        getIcon(Iconify.IconValue.sm_store), null, null, null);
        tvPromotions
                .setCompoundDrawablesWithIntrinsicBounds(
                        getIcon(Iconify.IconValue.sm_promotions), null, null,
                        null);
        tvRewards
                .setCompoundDrawablesWithIntrinsicBounds(
                        getIcon(Iconify.IconValue.sm_rewards), null, null,
                        null);


        // The four tile titles are scaled by UiUtils from the medium size constant according to
        // screen density.
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), this.tv1, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), this.tv2, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), this.tv3, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), this.tv4, AppConst.FONT_SIZE_MEDIUM);


        // Set menu items
        LLMenu1.setOnClickListener(this);
        LLMenu2.setOnClickListener(this);
        LLMenu3.setOnClickListener(this);
        LLMenu4.setOnClickListener(this);
        // Runs last, after the views and listeners are ready, because it may fill the pager at
        // once from the cache.
        callAdsService();

    }

    /**
     * Shows cached ads first and then asks for fresh ones; the fresh result arrives later in
     * processFinish and replaces the cached display.
     */
    private void callAdsService() {
        String serializedJsonString = SharedPref.getString(getActivity(),
                SharedPref.LISTDATA_ADS_KEY, null);
        // With no cached entry nothing is shown until the network result arrives.
        if (serializedJsonString != null) {

            try {
                // A cache that cannot be read is printed and skipped, and the network request
                // below still runs.
                adsData = (ArrayList<BeanAds>) ObjectSerializer
                        .deserialize(serializedJsonString);
                setUpAdsTabs(adsData);
            } catch (IOException e) {

                e.printStackTrace();
            }
            
        }
        // Without a connection the cached ads, if any, stay on screen and no request is made.
        if (AppUtil.checkNetworkConnection(getActivity())) {
            AdsAsyncTask mAdsTask = new AdsAsyncTask(getActivity());
            // The task reports back to this fragment, so processFinish is called with its result.
            mAdsTask.asyncResponse = this;
            mAdsTask.execute((Void) null);
            
        }

    }

    /**
     * Each icon is drawn fully opaque (alpha 255), filled, 42 dp in size and tinted with the color
     * resource.
     */
    private Drawable getIcon(Iconify.IconValue value) {
        IconDrawable id = new IconDrawable(getActivity(), value);
        id.setAlpha(255);
        id.sizeDp(42);
        id.setStyle(Paint.Style.FILL);
        id.colorRes(R.color.background_material_light);
        return id;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; if it does not, attaching
     * fails with a ClassCastException that names the activity.
     */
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

    /**
     * Clearing the listener stops onButtonPressed from calling an activity that is no longer
     * attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Tiles 1 and 2 open stores and products for anyone; tiles 3 and 4 open promotions and
        // rewards only when the user is signed in, and otherwise ask first whether to sign in.
        switch (v.getId()) {
        case R.id.LLMenu1:
            getActivity().startActivity(
                    new Intent(getActivity(), StoreActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            break;

        case R.id.LLMenu2:
            getActivity().startActivity(
                    new Intent(getActivity(), ProductsActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            break;
        case R.id.LLMenu3:
            if (UserInfoManager.isSignedIn(getActivity())) {
                getActivity().startActivity(
                        new Intent(getActivity(), PromotionsActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                
            } else {
                // The dialog's Sign In button opens LoginActivity; the null passes no handler for
                // Cancel, and promotions are not opened afterwards.
                AppUtil.confirm(getActivity(),
                        getString(R.string.app_name),
                        getString(R.string.sf_confirm_login),
                        new AppUtil.ConfirmListener() {

                            @Override
                            public void onYes() {
                                getActivity().startActivity(
                                        new Intent(getActivity(),
                                                LoginActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            }
                        }, null, "Sign In", "Cancel");

            }
            break;

        case R.id.LLMenu4:
            if (UserInfoManager.isSignedIn(getActivity())) {
                getActivity().startActivity(
                        new Intent(getActivity(), RewardManageActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // Same flow as tile 3 but with the rewards message; after login the user must tap
                // the tile again.
                AppUtil.confirm(getActivity(),
                        getString(R.string.app_name),
                        getString(R.string.sf_confirm_login_rewards),
                        new AppUtil.ConfirmListener() {

                            @Override
                            public void onYes() {
                                getActivity().startActivity(
                                        new Intent(getActivity(),
                                                LoginActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }, null, "Sign In", "Cancel");

            }

            break;

        default:
            break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Handles the AdsAsyncTask result; only a 200 status without the error flag changes anything,
     * while a null result is logged and any other status is ignored.
     */
    @Override
    public void processFinish(ServiceResponse<ArrayList<BeanAds>> details) {
        if (details == null) {
            Log.d(TAG, "Null details");

        } else if (details.getStatus() == 200 && !details.error) {

            adsData = details.getResponse();

            try {
                // The new list is serialized into SharedPref under the same key that
                // callAdsService reads, so the next start shows these ads at once. A failure here
                // or in the analytics call is logged and does not stop the pager update below.
                SharedPref.saveString(getActivity(), SharedPref.LISTDATA_ADS_KEY,
                        ObjectSerializer.serialize(adsData));
                mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Home",
                        "Ads", "Load", null));
            } catch (Exception e) {
                Log.e(TAG, "Error serilization " + e.getMessage());
            }
            try {
                // The pager is rebuilt only while the fragment is added or visible; errors here
                // are ignored.
                if (isAdded() | isVisible()) {
                    setUpAdsTabs(adsData);
                }
            } catch (Exception e) {
            }

        }
    }

    // SETTING THE SWIPE TABS
    private void setUpAdsTabs(ArrayList<BeanAds> adsData) {

        // Each call starts a fresh list of ad pages, so pages from an earlier call are not kept.
        alFrag = null;
        alFrag = new ArrayList<>();

        mHandler = null;

        if (adsData != null)
            try {
                // A null or empty list leaves the current pager and timer as they are.
                if(adsData.size()>0){
                Iterator<BeanAds> iterator = adsData.iterator();

                while (iterator.hasNext()) {
                    BeanAds beanAdsItem = iterator.next();
                    // One AdsFragment is made per ad from its image URL and action URL, in list
                    // order, so three ads give three pages.
                    Fragment adsFragment = AdsFragment.newInstance(
                            beanAdsItem.getImageurl(),
                            beanAdsItem.getAction_url(), true);

                    alFrag.add(adsFragment);

                }

                // A new adapter is set each time, then the indicator is bound to the pager so that
                // its dots match the new page count.
                vp.destroyDrawingCache();
                tabsAdapter = new TabAdapter(getFragmentManager(), alFrag);
                tabsAdapter.notifyDataSetChanged();
                vp.setAdapter(tabsAdapter);
                vp.getAdapter().notifyDataSetChanged();
                indicator.setViewPager(vp);

                // Starts the timer, or on later calls only refreshes the page count it wraps at.
                setAutoSwipe(4); // secs
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Shows page nextPage, then moves to the next; when nextPage reaches or passes count it wraps to
     * 0. With count 3 the pages run 0, 1, 2, 0, 1, ... The timer thread hands the page change to the
     * main thread, which alone may touch the pager. Exceptions are swallowed, as an uncaught one
     * there would end the app.
     */
    private class SwipeTask extends TimerTask {

        @Override
        public void run() {
            vp.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The post-increment shows nextPage and then moves it on, so after a wrap
                        // page 0 is shown and nextPage becomes 1.
                        if (nextPage >= count) {
                            nextPage = 0;
                            vp.setCurrentItem(nextPage++);
                        } else {
                            vp.setCurrentItem(nextPage++);
                        }
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * Created by setAutoSwipe and cancelled and cleared by onPause; null means that no auto-swipe
     * is running.
     */
    Timer timer;
    /**
     * nextPage is the next page to show; count is the page total that setAutoSwipe records. Each
     * fragment has its own, as each has its own pager.
     */
    private int nextPage = 0;
    private int count = 0;

    /**
     * Needs tabsAdapter to hold at least one page; otherwise it does nothing and no timer starts.
     */
    private void setAutoSwipe(int seconds) {
        if (tabsAdapter != null && (tabsAdapter.getCount()) > 0) {
            // The count is refreshed even when a timer already runs, so a rebuilt pager with fewer
            // pages wraps at its new size.
            count = tabsAdapter.getCount();
            if (timer == null) {
                timer = new Timer();
                // The first swipe comes after 1000 ms and then every seconds × 1000 ms; with 4
                // that is 1 s, then every 4 s.
                timer.scheduleAtFixedRate(new SwipeTask(), 1000, seconds * 1000);

            } else if (timer != null) {
                // An existing timer keeps its schedule; purge only drops cancelled tasks from its
                // queue.
                timer.purge();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If no timer was started, the exception is printed and the pause goes on.
        try {
            timer.purge();
            timer.cancel();
            // A cancelled timer cannot be reused; let onResume create a new one
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause has cleared the timer, this creates a new one, provided the adapter
        // already has pages.
        setAutoSwipe(4); // secs

        try {
            // Also sets mAppender, which processFinish uses; each resume records one Home view
            // event, and a failure is logged.
            mAppender=AnaylaticsAppender.getInstance(getActivity());
            mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Home", "View", "Home", null));
        } catch (Exception e) {
            Log.d(TAG, "Error "+e.getMessage());
        }
    }
}
