/*
 * Builds a GET to the preferences endpoint with the stored user id in the path and returns the
 * list as ServiceResponse<ArrayList<BeanPreference>>. The dialog and the callback come from
 * PleaseWaitAsyncTask.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPreference;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;

import java.util.ArrayList;

import org.springframework.core.ParameterizedTypeReference;

/**
 * Fetches the signed-in user's preferences behind a progress dialog and hands them to
 * asyncResponse.
 */
public class PreferencesAsyncTask extends PleaseWaitAsyncTask<ServiceResponse<ArrayList<BeanPreference>>> {


    public PreferencesAsyncTask(Activity context) {
        super(context);
    }

    @Override
    protected ServiceResponse<ArrayList<BeanPreference>> doInBackground(Void... params) {
        // The user id is read from SharedPref at request time on the background thread; with no
        // stored id the path parameter is "0".
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSMobileUserApi.PREFERENCES.val())
                .setParams(String.valueOf(SharedPref.getInteger(mContext, SharedPref.USERID_KEY, 0))).build();
        return WebUtil.callService(mContext, api, null, new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanPreference>>>() {
        });
    }
}
