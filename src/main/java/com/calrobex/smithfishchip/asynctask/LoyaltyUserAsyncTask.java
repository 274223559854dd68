/*
 * Issues a GET to the loyalty-user endpoint with the user id in the path and no body, then passes
 * the ServiceResponse to asyncResponse on the UI thread. The caller must assign asyncResponse
 * before execute(), because onPostExecute calls it directly.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanMobileUser;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import org.springframework.core.ParameterizedTypeReference;

/**
 * Fetches the user with the loyalty account (card number and stamps) in its loyaltyuser list.
 */
public class LoyaltyUserAsyncTask extends AsyncTask<Void, Void, ServiceResponse<BeanMobileUser>> {

    /**
     * Public so the caller can set the callback after construction; it starts as null.
     */
    public AsyncResponse<ServiceResponse<BeanMobileUser>> asyncResponse = null;
    private Activity mContext;
    private int userId;

    public LoyaltyUserAsyncTask(Activity context, int userId) {
        mContext = context;
        this.userId = userId;
    }

    @Override
    protected ServiceResponse<BeanMobileUser> doInBackground(Void... params) {
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSLoyaltyApi.LOYALTY_USER.val())
                .setParams(String.valueOf(userId)).build();
        // Params are null because this GET carries no form pairs.
        return WebUtil.callService(mContext, api, null,
                new ParameterizedTypeReference<ServiceResponse<BeanMobileUser>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<BeanMobileUser> result) {
        asyncResponse.processFinish(result);
    }
}
