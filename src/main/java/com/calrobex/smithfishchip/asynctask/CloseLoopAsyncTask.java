/*
 * Builds a POST to the promotion close-loop endpoint and sends it through WebUtil.callService on
 * the background thread. The promotion id goes in the path, and the user, platform and code go as
 * form pairs. The outcome is then logged on the UI thread. All inputs are fixed in the
 * constructor, so one instance reports one code, and as an AsyncTask it can be executed only once.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotionCode;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

/**
 * Reports to the server that a redemption code has been shown to the user. Nobody waits for the
 * answer; it is only logged.
 */
public class CloseLoopAsyncTask extends AsyncTask<Void, Void, ServiceResponse<BeanPromotionCode>> {

    private static final String TAG = CloseLoopAsyncTask.class.getSimpleName();
    /**
     * Passed to WebUtil.callService as its Context; the task keeps it for its whole run.
     */
    private Activity mContext;
    private int promoId;
    private String userId;
    private String platform;
    private String code;

    public CloseLoopAsyncTask(Activity context, int promoId, String userId, String platform, String code) {
        mContext = context;
        this.promoId = promoId;
        this.userId = userId;
        this.platform = platform;
        this.code = code;
    }

    @Override
    protected ServiceResponse<BeanPromotionCode> doInBackground(Void... params) {
        // The promotion id is appended to the endpoint path, while the user, platform and code go
        // in the body built below.
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSLoyaltyApi.PROMOTION_CLOSE_LOOP.val())
                .setParams(String.valueOf(promoId)).build();
        ArrayList<NameValuePair> dParams = new ArrayList<>();
        dParams.add(new BasicNameValuePair("user_id", userId));
        dParams.add(new BasicNameValuePair("platform", platform));
        dParams.add(new BasicNameValuePair("code", code));
        return WebUtil.callService(mContext, api, dParams,
                new ParameterizedTypeReference<ServiceResponse<BeanPromotionCode>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<BeanPromotionCode> result) {
        // The error flag decides which part of the response is read: on failure only the message,
        // on success the returned code and its status, logged as "Close loop <code> <status>".
        if (result.error) {
            Log.d(TAG, "Close loop failed: " + result.getError_message());
        } else {
            Log.d(TAG, "Close loop " + result.getResponse().getCode() + " " + result.getResponse().getStatus());
        }
    }
}
