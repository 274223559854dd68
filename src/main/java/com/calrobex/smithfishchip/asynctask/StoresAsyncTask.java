/*
 * Fetches the store list with a GET that onPreExecute builds and doInBackground sends, then passes
 * the result to asyncResponse if one is set. Because mWebApi is created in onPreExecute,
 * doInBackground depends on the normal lifecycle having run first.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSContentApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanStore;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

/**
 * Fetches the list of stores. It shows no dialog, because the caller may already be showing the
 * cached list; the result, a failure included, goes to asyncResponse.
 */
public class StoresAsyncTask extends AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanStore>>> {

    public AsyncResponse<ServiceResponse<ArrayList<BeanStore>>> asyncResponse = null;
    private Activity mContext;
    /**
     * Written on the UI thread in onPreExecute and read on the background thread in
     * doInBackground.
     */
    private WebApi mWebApi;

    public StoresAsyncTask(Activity context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWebApi = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSContentApi.STORES.val()).build();
    }

    @Override
    protected ServiceResponse<ArrayList<BeanStore>> doInBackground(Void... params) {
        return WebUtil.callService(mContext, mWebApi, null,
                new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanStore>>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<ArrayList<BeanStore>> data) {
        // A null callback is allowed, in which case the result is dropped.
        if (asyncResponse != null) {
            asyncResponse.processFinish(data);
        }
    }
}
