/*
 * Posts a caller-built list of preference pairs to the update-preferences endpoint, with the
 * stored user id in the path. The reply is typed the same as the fetch task's, so one callback
 * type can handle both. The dialog and the hand-off come from PleaseWaitAsyncTask.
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

import org.apache.http.NameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Posts the signed-in user's preferences (one pair per preference, "true" or "false") behind a
 * progress dialog and hands the stored list to asyncResponse.
 */
public class PreferencesUpdateAsyncTask extends PleaseWaitAsyncTask<ServiceResponse<ArrayList<BeanPreference>>> {

    /**
     * Sent as given: the caller builds the pairs, and their names and values are not checked here.
     */
    private ArrayList<NameValuePair> mValues;

    public PreferencesUpdateAsyncTask(Activity context, ArrayList<NameValuePair> values) {
        super(context);
        mValues = values;
    }

    @Override
    protected ServiceResponse<ArrayList<BeanPreference>> doInBackground(Void... params) {
        // The user id comes from SharedPref at request time, or 0 if none is stored, while the
        // body is the list passed to the constructor.
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSMobileUserApi.UPDATE_PREFERENCES.val())
                .setParams(String.valueOf(SharedPref.getInteger(mContext, SharedPref.USERID_KEY, 0))).build();
        return WebUtil.callService(mContext, api, mValues, new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanPreference>>>() {
        });
    }
}
