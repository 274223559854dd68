/*
 * Fetches the home-screen ads off the main thread. doInBackground builds a GET request for the ads
 * category on the current server and runs it through WebUtil.callService; onPostExecute passes the
 * result to asyncResponse.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSContentApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanAds;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Loads the home-screen ads and hands the response to asyncResponse on the main thread.
 */
public class AdsAsyncTask extends AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanAds>>> {

    /**
     * Must be set before execute, because onPostExecute calls it without a null check.
     */
    public AsyncResponse<ServiceResponse<ArrayList<BeanAds>>> asyncResponse = null;
    private Activity mContext;

    public AdsAsyncTask(Activity context) {
        mContext = context;
    }

    @Override
    protected ServiceResponse<ArrayList<BeanAds>> doInBackground(Void... voids) {
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSContentApi.ADS.val()).build();
        // Sends no extra parameters. The anonymous type reference keeps the generic response type,
        // so the body is read into a list of BeanAds.
        return WebUtil.callService(mContext, api, new ArrayList<NameValuePair>(),
                new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanAds>>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<ArrayList<BeanAds>> result) {
        asyncResponse.processFinish(result);
    }
}
