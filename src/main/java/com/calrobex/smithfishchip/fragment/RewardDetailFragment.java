/*
 * Shows a signed-in user's stamp card: a greeting, the stamp balance, how many stamps are missing
 * or how many vouchers can be redeemed, and a grid with one cell per stamp. Loading runs as a
 * chain of three requests, each started when the previous one succeeds: the loyalty user (answered
 * through processFinish), then BurnAsyncTask, then EarnAsyncTask, which fills the grid. One
 * progress dialog, which the user cannot cancel, is opened when the chain starts and is shared by
 * all three steps. It is closed when the grid is built or when a step reports failure. Later steps
 * read beanLoyaltyUser and mBurnRule set by earlier ones, so the order is required. The Earn and
 * Redeem buttons open EarnOrBarnFragment with the user's card number.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.RewardManageActivity;
import com.calrobex.smithfishchip.adapters.StampAdapter;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.LoyaltyUserAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanBurn;
import com.calrobex.smithfishchip.dto.BeanEarn;
import com.calrobex.smithfishchip.dto.BeanLoyaltyUser;
import com.calrobex.smithfishchip.dto.BeanMobileUser;
import com.calrobex.smithfishchip.dto.BeanStampResult;
import com.calrobex.smithfishchip.dto.ErrorServiceResponse;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.exception.RestServiceException;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.RestTemplateGenerator;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RewardDetailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */

public class RewardDetailFragment extends Fragment implements AsyncResponse<ServiceResponse<BeanMobileUser>>, View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Views bound by ButterKnife.inject in onCreateView. They are null before that call and after
     * the injector's reset.
     */
    @InjectView(R.id.gridView1)
    GridView gridView1;
    @InjectView(R.id.imgScheme)
    ImageView imgScheme;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;
    @InjectView(R.id.tv4)
    TextView tv4;
    @InjectView(R.id.tv5)
    TextView tv5;
    @InjectView(R.id.LLEarnButton)
    LinearLayout LLEarnButton;
    @InjectView(R.id.LLRedeemButton)
    LinearLayout LLRedeemButton;
    @InjectView(R.id.LLButtonView)
    LinearLayout LLButtonView;

    /**
     * Set by processFinish from the first loyalty user in the response. Both tasks read its
     * stamps. The click handlers show a not-found alert while it is still null.
     */
    private BeanLoyaltyUser beanLoyaltyUser = null;

    /**
     * First earn and burn rule returned by the server. EarnAsyncTask also reads mBurnRule to place
     * gift cells, which is why the burn request has to finish first.
     */
    private BeanEarn mEarnRule = null;
    private BeanBurn mBurnRule = null;

    private String mParam1;
    private String mParam2;

    /**
     * Opened in callLoyaltyUserTask and shared by the whole load chain. It is not cancelable, so
     * it stays until one of the chain's end points dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * One entry per collected stamp, built in EarnAsyncTask.onPostExecute and shown in gridView1
     * through mAdapter.
     */
    private ArrayList<BeanStampResult> stampResults = null;
    private StampAdapter mAdapter = null;

    private OnFragmentInteractionListener mListener;

    public RewardDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RewardDetailFragment.
     */
    public static RewardDetailFragment newInstance(String param1, String param2) {
        // The strings go into the arguments Bundle rather than fields, so they are still available
        // when the system recreates the fragment.
        RewardDetailFragment fragment = new RewardDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reward_detail, container, false);
        // Must run before any bound field is used. onViewCreated, which runs after this method
        // returns, depends on it.
        ButterKnife.inject(this, v);
        // Lets the system call onCreateOptionsMenu for this fragment. The cast on the next
        // statement requires the host to be RewardManageActivity, or it fails with
        // ClassCastException.
        setHasOptionsMenu(true);
        ((RewardManageActivity) getActivity()).setActionBar(getString(R.string.menu_rewards));
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv1, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv2, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv3, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv4, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv5, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);

        UiUtils.setHeightByPercent(getActivity(), LLButtonView, 0.09f);

        LLEarnButton.setOnClickListener(this);
        LLRedeemButton.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes a view clickable
        // again. Redeem stays without taps until BurnAsyncTask finds that the stamps reach the
        // burn limit.
        LLRedeemButton.setClickable(Boolean.FALSE);
        // Started last because the responses write into the views configured above.
        callLoyaltyUserTask();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reward_manage, menu);
        // Info icon for the menu item: fully opaque, filled and sized for the action bar.
        IconDrawable id = new IconDrawable(getActivity(), Iconify.IconValue.sm_info);
        id.setAlpha(255);
        id.actionBarSize();
        id.setStyle(Paint.Style.FILL);
        id.colorRes(R.color.background_material_light);
        menu.findItem(R.id.rewards_ic).setIcon(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The info item replaces this screen with RewardFragment through the host. The switch
            // still ends in super, so the base class decides the returned value.
            case R.id.rewards_ic:
                ((RewardManageActivity) getActivity()).loadFragment(RewardFragment.newInstance(null, null), null);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the load chain when a connection is available. It uses the stored user id, or 0 when
     * none is stored, and opens the shared dialog. Without a connection it only offers to open the
     * system settings, and no request is started.
     */
    private void callLoyaltyUserTask() {
        if (AppUtil.checkNetworkConnection(getActivity())) {
            LoyaltyUserAsyncTask mLoyaltyUserAsyncTask = new LoyaltyUserAsyncTask(getActivity(), SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0));
            // The task reports its result back to processFinish through this field.
            mLoyaltyUserAsyncTask.asyncResponse = this;
            mLoyaltyUserAsyncTask.execute((Void) null);
            mProgressDialog = new ProgressDialog(getActivity());
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable.Builder(getActivity())
                    .colors(getActivity().getResources().getIntArray(R.array.smith_colors))
                    .sweepSpeed(1f)
                    .strokeWidth(12f)
                    .style(CircularProgressDrawable.Style.ROUNDED)
                    .build();
            mProgressDialog.setIndeterminateDrawable(circularProgressDrawable);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.msg_reward_loading));
            mProgressDialog.show();
        } else {
            // Only a yes answer has an action, and neither answer starts the load chain.
            AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_turn_on_network), new AppUtil.ConfirmListener() {
                @Override
                public void onYes() {
                    AppUtil.showSystemSettingsDialog(getActivity());
                }
            }, null);
        }
    }

    /**
     * Forwards to the host only while attached. After onDetach mListener is null and the call does
     * nothing.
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
            // The host must implement this interface. onCreateView and the click handlers also
            // cast it to RewardManageActivity, so a host has to satisfy both.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed stops calling into an activity this fragment has left.
        mListener = null;
    }

    /**
     * Shows the generic failure message and closes the loading dialog, ending the chain.
     */
    private void showOperationFailed() {
        AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_operation_fail), null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Receives the loyalty user response. Only status 200 without the error flag continues the
     * chain.
     */
    @Override
    public void processFinish(ServiceResponse<BeanMobileUser> details) {
        // A null result means no response at all and is reported with the generic failure. The try
        // keeps any exception thrown while showing the alert from leaving this callback.
        if (details == null) {
            try {
                showOperationFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (details != null && details.getStatus() == 200 && !details.error) {
            BeanMobileUser beanMobileUser = details.getResponse();
            // Only the first loyalty user in the list is used. Its stamps string feeds every count
            // that follows.
            beanLoyaltyUser = beanMobileUser.getLoyaltyuser().get(0);
            tv1.setText("Hi ".concat(beanMobileUser.getUsername()));
            // The balance is inserted as the raw string the server sent. The greeting and balance
            // are set first, then BurnAsyncTask is started with the stored user id.
            tv2.setText(String.format(getString(R.string.sf_rewards_balance), beanLoyaltyUser.getStamps()));
            //Call API for rewards;
            new BurnAsyncTask(SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0)).execute((Void) null);
        } else {
            // Reached for a status other than 200 or a set error flag. The server's message wins
            // over the generic loyalty user error text, and the chain ends here.
            AppUtil.showAlert(getActivity(), getString(R.string.app_name), details.getError_message() != null ? details.getError_message() : getString(R.string.sf_rewards_loyalty_user_error), null);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first tap on earn, tracked by FIRST_REDEEM_KEY, asks for confirmation; the key's
            // default counts as not done yet. Only a yes records FIRST_REDEEM_DONE and moves on,
            // so declining asks again on the next tap.
            case R.id.LLEarnButton:
                //call earn;
                if (SharedPref.getInteger(getActivity(), SharedPref.FIRST_REDEEM_KEY, AppConst.FIRST_REDEEM) == AppConst.FIRST_REDEEM && beanLoyaltyUser != null) {
                    AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.first_redeem_key), new AppUtil.ConfirmListener() {
                        @Override
                        public void onYes() {
                            // The flag is saved before navigating, so the prompt does not return
                            // even if the next screen is left at once.
                            SharedPref.saveInteger(getActivity(), SharedPref.FIRST_REDEEM_KEY, AppConst.FIRST_REDEEM_DONE);
                            ((RewardManageActivity) getActivity()).loadFragment(EarnOrBarnFragment.newInstance(SharedPref.getString(getActivity(), SharedPref.USERNAME_KEY, ""), beanLoyaltyUser.getLoyalty_card_number()), null);
                        }
                    }, null);
                } else if (beanLoyaltyUser != null) {
                    ((RewardManageActivity) getActivity()).loadFragment(EarnOrBarnFragment.newInstance(SharedPref.getString(getActivity(), SharedPref.USERNAME_KEY, ""), beanLoyaltyUser.getLoyalty_card_number()), null);
                } else {
                    // Reached while beanLoyaltyUser is null, that is, before processFinish has
                    // stored a user or after it failed.
                    AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_loyalty_user_not_found), null);
                }
                break;
            // Redeem opens the same screen as earn but without the first-time prompt.
            case R.id.LLRedeemButton:
                //call burn;
                if (beanLoyaltyUser != null) {
                    ((RewardManageActivity) getActivity()).loadFragment(EarnOrBarnFragment.newInstance(SharedPref.getString(getActivity(), SharedPref.USERNAME_KEY, ""), beanLoyaltyUser.getLoyalty_card_number()), null);
                } else {
                    AppUtil.showAlert(getActivity(), getString(R.string.app_name), getString(R.string.msg_loyalty_user_not_found), null);
                }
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

    /**
     * Fetches the burn rules for the user. It works out how many stamps are missing or how many
     * vouchers can be redeemed, and then starts EarnAsyncTask. It runs only after processFinish
     * has set beanLoyaltyUser, which onPostExecute reads.
     */
    private class BurnAsyncTask extends AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanBurn>>> {
        private final String TAG = BurnAsyncTask.class.getSimpleName();
        private WebApi mBurnWebApi = null;
        private ArrayList<NameValuePair> httpParamsBurn = null;
        /**
         * Passed in from SharedPref; it is 0 when no user id is stored.
         */
        private int userId;

        private BurnAsyncTask(int userId) {
            this.userId = userId;
        }

        /**
         * A cancelled task never reaches onPostExecute, so the shared dialog is closed here
         * instead.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Builds a GET request on the burn rules category with the user id as its
                // parameter, then the auth parameters for that request. Exceptions here are only
                // printed.
                mBurnWebApi = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                        .addServiceCategory(RMSLoyaltyApi.LOYALTY_RULES_BURN.val())
                        .setParams(String.valueOf(userId))
                        .build();
                httpParamsBurn = WebUtil.generateAuthCommandString(null, mBurnWebApi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ServiceResponse<ArrayList<BeanBurn>> doInBackground(Void... params) {
            ServiceResponse<ArrayList<BeanBurn>> serviceResponse = null;
            RestTemplate restTemplate = RestTemplateGenerator.getRestTemplateInstance();
            // Any status other than 200 counts as an error. handleError then reads the body as
            // ErrorServiceResponse and throws RestServiceException with the server's message,
            // which one of the catch blocks below turns into an error response.
            restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
                @Override
                public void handleError(ClientHttpResponse response) throws IOException {
                    ObjectMapper mapper = new ObjectMapper();
                    ErrorServiceResponse errorRes = mapper.readValue(response.getBody(), ErrorServiceResponse.class);
                    throw new RestServiceException(null, errorRes.getError_message());
                }

                @Override
                protected boolean hasError(HttpStatus statusCode) {
                    Log.d(TAG, "Status ----> " + statusCode);
                    return statusCode.value() != 200;
                }
            });
            String url = mBurnWebApi.toString();
            String urlParams = URLEncodedUtils.format(httpParamsBurn, "UTF-8");
            // The auth parameters are sent twice: URL-encoded in the query string after the
            // question mark, and again as the form body built below.
            String finalUrl = String.format(url + "?%s", urlParams);
            // Auth parameters are kept out of the log
            Log.d(TAG, "Final URL ------> " + url);
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            requestHeaders.set("Accept", "application/json");
            // Each request also carries the device id in the Udid header.
            requestHeaders.add("Udid", AppUtil.getDeviceId(getActivity()));
            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            for (NameValuePair nameValuePair : httpParamsBurn) {
                map.add(nameValuePair.getName(), nameValuePair.getValue());
            }
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(map, requestHeaders);
            try {
                // The anonymous ParameterizedTypeReference subclass keeps the full generic type,
                // so the body is read as a ServiceResponse holding a list of BeanBurn.
                serviceResponse = restTemplate.exchange(finalUrl, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanBurn>>>() {
                }).getBody();
            } catch (RestClientException e) {
                // A RestClientException becomes an error response carrying its cause's message.
                // Any other exception becomes an error response without one, which onPostExecute
                // reports as a failure too.
                serviceResponse = new ServiceResponse<>();
                serviceResponse.setError(true);
                serviceResponse.setError_message(e.getCause().getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                serviceResponse = new ServiceResponse<>();
                serviceResponse.setError(true);
            }
            return serviceResponse;
        }

        /**
         * A null result is ignored. A missing or empty rule list ends the chain with the failure
         * alert.
         */
        @Override
        protected void onPostExecute(ServiceResponse<ArrayList<BeanBurn>> arrayListServiceResponse) {
            super.onPostExecute(arrayListServiceResponse);
            if (arrayListServiceResponse != null) {
                ArrayList<BeanBurn> burnRules = arrayListServiceResponse.getResponse();
                if (burnRules != null && burnRules.size() > 0) {
                    Log.d(TAG, "BB " + burnRules.get(0).getSpendxearny_type());
                    // Only the first rule counts, and EarnAsyncTask reads it again later.
                    mBurnRule = burnRules.get(0);

                    // Stamps and limit arrive as decimal strings and are rounded to whole numbers.
                    // For example, stamps 7.6 and limit 10.0 give 8 and 10, so tv3 reports 2
                    // stamps missing and redeem stays without taps.
                    Double stamps = Double.parseDouble(beanLoyaltyUser.getStamps());
                    int currentStamps = (int) Math.round(stamps);
                    Double burnLimit = Double.parseDouble(mBurnRule.getSpendxearny_spendx());
                    int currentBurnLimit = (int) Math.round(burnLimit);

                    // Reaching the limit enables redeem and hides the missing-stamps line. The
                    // voucher count below can show tv3 again.
                    if (currentStamps >= currentBurnLimit) {
                        LLRedeemButton.setClickable(Boolean.TRUE);
                        tv3.setVisibility(View.GONE);

                    } else {
                        int stampsNeeded = currentBurnLimit - currentStamps;
                        tv3.setText(String.format(getString(R.string.sf_redeem_minus), String.valueOf(stampsNeeded)));
                    }
                    try {
                        Double earnY = Double.parseDouble(mBurnRule.getSpendxearny_earny());
                        int currentEarnY = (int) Math.round(earnY);
                        // Integer division runs before Math.round, so 23 stamps with a limit of 10
                        // gives 2, and an earn-y value of 1 then gives 2 vouchers. A zero limit
                        // throws ArithmeticException, which the catch below reports instead of
                        // starting EarnAsyncTask.
                        int redeemableVoucher = currentEarnY * Math.round(currentStamps / currentBurnLimit);
                        if (redeemableVoucher > 0) {
                            tv3.setVisibility(View.VISIBLE);
                            tv3.setText(String.format(getString(R.string.sf_redeem_balance), String.valueOf(redeemableVoucher)));
                        }
                        new EarnAsyncTask(SharedPref.getInteger(getActivity(), SharedPref.USERID_KEY, 0)).execute((Void) null);
                    } catch (Exception e) {
                        // A rule the count cannot use (a zero limit, an earn value that is no
                        // number) ends the chain here.
                        showOperationFailed();
                    }
                } else {
                    // No burn rule ends the chain. The empty catch swallows anything thrown while
                    // the alert is shown.
                    try {
                        showOperationFailed();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Fetches the earn rules and lays out the stamp grid. As the last step of the chain, it is the
     * one that closes the dialog on success.
     */
    private class EarnAsyncTask extends AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanEarn>>> {
        private final String TAG = EarnAsyncTask.class.getSimpleName();
        private WebApi mEarnWebApi = null;
        private ArrayList<NameValuePair> httpParamsEarn = null;
        private int userId;

        private EarnAsyncTask(int userId) {
            this.userId = userId;
        }

        /**
         * As in BurnAsyncTask, a cancelled task skips onPostExecute, so the dialog is dismissed
         * here.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The same request shape as the burn step, on the earn rules category.
                mEarnWebApi = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                        .addServiceCategory(RMSLoyaltyApi.LOYALTY_RULES_EARN.val())
                        .setParams(String.valueOf(userId))
                        .build();
                httpParamsEarn = WebUtil.generateAuthCommandString(null, mEarnWebApi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ServiceResponse<ArrayList<BeanEarn>> arrayListServiceResponse) {
            super.onPostExecute(arrayListServiceResponse);
            // A null result is ignored, as in BurnAsyncTask.
            if (arrayListServiceResponse != null) {
                ArrayList<BeanEarn> earnRules = arrayListServiceResponse.getResponse();
                if (earnRules != null && earnRules.size() > 0) {
                    mEarnRule = earnRules.get(0);
                    // total is the burn limit, rounded the same way as in BurnAsyncTask. It cannot
                    // be zero here, because a zero limit makes BurnAsyncTask's voucher count throw
                    // before this task is started.
                    Double burnLimit = Double.parseDouble(mBurnRule.getSpendxearny_spendx());
                    int total = (int) Math.round(burnLimit);
                    Double stamps = Double.parseDouble(beanLoyaltyUser.getStamps());
                    int current = (int) Math.round(stamps);

                    stampResults = new ArrayList<BeanStampResult>();

                    try {
                        // Builds one cell per collected stamp, numbered from 1. Every total-th
                        // cell shows the burn rule's free gift images, and the rest show the earn
                        // rule's stamp images. With total 10 and 23 stamps, cells 10 and 20 are
                        // gifts among 23. No stamps give an empty grid.
                        for (int i = 1; i <= current; i++) {
                            if (i % total == 0) {
                                stampResults.add(new BeanStampResult(i, "a", mBurnRule.getFree_gift(), mBurnRule.getFree_gift_inactive()));
                            } else {
                                stampResults.add(new BeanStampResult(i, "a", mEarnRule.getStamp_active_image(), mEarnRule.getStamp_inactive_image()));
                            }
                        }

                        mAdapter = new StampAdapter(getActivity(), stampResults);
                        gridView1.setAdapter(mAdapter);

                        // The success path of the chain ends here.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // An empty earn rule list ends the chain with the failure alert, and any
                        // exception from showing it is swallowed.
                        showOperationFailed();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Sends the earn rules request built in onPreExecute. A status other than 200 raises
         * RestServiceException from the handler, and a failed exchange becomes a ServiceResponse
         * with the error flag set.
         */
        @Override
        protected ServiceResponse<ArrayList<BeanEarn>> doInBackground(Void... params) {
            ServiceResponse<ArrayList<BeanEarn>> serviceResponse = null;
            RestTemplate restTemplate = RestTemplateGenerator.getRestTemplateInstance();
            restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
                @Override
                public void handleError(ClientHttpResponse response) throws IOException {
                    ObjectMapper mapper = new ObjectMapper();
                    ErrorServiceResponse errorRes = mapper.readValue(response.getBody(), ErrorServiceResponse.class);
                    throw new RestServiceException(null, errorRes.getError_message());
                }

                @Override
                protected boolean hasError(HttpStatus statusCode) {
                    Log.d(TAG, "Status ----> " + statusCode);
                    return statusCode.value() != 200;
                }
            });
            String url = mEarnWebApi.toString();
            String urlParams = URLEncodedUtils.format(httpParamsEarn, "UTF-8");
            // The query string is the encoded auth parameters, while the log line that follows
            // shows only the base URL.
            String finalUrl = String.format(url + "?%s", urlParams);
            // Auth parameters are kept out of the log
            Log.d(TAG, "Final URL ------> " + url);
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            requestHeaders.set("Accept", "application/json");
            requestHeaders.add("Udid", AppUtil.getDeviceId(getActivity()));
            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            for (NameValuePair nameValuePair : httpParamsEarn) {
                map.add(nameValuePair.getName(), nameValuePair.getValue());
            }
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(map, requestHeaders);
            try {
                serviceResponse = restTemplate.exchange(finalUrl, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanEarn>>>() {
                }).getBody();
            } catch (RestClientException e) {
                // The message is taken from the exception's cause, as in the burn request.
                serviceResponse = new ServiceResponse<>();
                serviceResponse.setError(true);
                serviceResponse.setError_message(e.getCause().getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                serviceResponse = new ServiceResponse<>();
                serviceResponse.setError(true);
            }
            return serviceResponse;
        }

    }

}
