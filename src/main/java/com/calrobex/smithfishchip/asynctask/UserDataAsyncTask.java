/*
 * Issues a GET to the get-mobile-user endpoint with mUserId in the path and no body; the dialog
 * and the hand-off come from PleaseWaitAsyncTask. The id is passed in rather than read from
 * SharedPref, so any account id can be fetched.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanMobileUser;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import org.springframework.core.ParameterizedTypeReference;

/**
 * Fetches the profile of userId behind a progress dialog and hands it to asyncResponse.
 */
public class UserDataAsyncTask extends PleaseWaitAsyncTask<ServiceResponse<BeanMobileUser>> {

    private int mUserId;

    public UserDataAsyncTask(Activity context, int userId) {
        super(context);
        mUserId = userId;
    }

    @Override
    protected ServiceResponse<BeanMobileUser> doInBackground(Void... params) {
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSMobileUserApi.GET_MOBILE_USER.val())
                .setParams(String.valueOf(mUserId)).build();
        // Returns the same response type as LoyaltyUserAsyncTask, but from a different endpoint.
        return WebUtil.callService(mContext, api, null, new ParameterizedTypeReference<ServiceResponse<BeanMobileUser>>() {
        });
    }
}
