/*
 * Issues a GET to the promotions endpoint with the stored user id as the only path parameter and
 * passes the list to asyncResponse on the UI thread. The id is fixed at construction, so a task
 * built before sign-in asks for user 0. asyncResponse must be assigned before execute(), because
 * onPostExecute calls it without a check.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotion;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;

import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

/**
 * Fetches the promotions currently offered to the signed-in user and hands them to asyncResponse.
 */
public class PromotionsAsyncTask extends AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanPromotion>>> {

    public AsyncResponse<ServiceResponse<ArrayList<BeanPromotion>>> asyncResponse = null;
    private Activity mContext;
    private int userId;

    public PromotionsAsyncTask(Activity context) {
        mContext = context;
        // Read here, on the UI thread; 0 when no user is stored.
        userId = SharedPref.getInteger(context, SharedPref.USERID_KEY, 0);
    }

    @Override
    protected ServiceResponse<ArrayList<BeanPromotion>> doInBackground(Void... params) {
        // String.valueOf turns the id into the single path parameter; there is no body, which is
        // why the params below are null.
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSLoyaltyApi.PROMOTIONS.val())
                .setParams(String.valueOf(userId)).build();
        return WebUtil.callService(mContext, api, null,
                new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanPromotion>>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<ArrayList<BeanPromotion>> result) {
        asyncResponse.processFinish(result);
    }
}
