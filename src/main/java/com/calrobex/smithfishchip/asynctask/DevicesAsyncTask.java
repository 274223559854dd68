/*
 * Sends the device registration to the register-device endpoint, first obtaining a GCM
 * registration id when the BeanDevice has none. The id lookup, the preference write and the POST
 * all run in doInBackground, in that order, so the id sent is the one just obtained. mDevice is
 * changed in place, so after the task runs the caller's BeanDevice also carries the new id.
 */
package com.calrobex.smithfishchip.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.GcmConnectionHandler;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Registers the device with the server. Takes a Context, not an Activity, because the splash
 * screen passes the application context; callers ignore the result.
 */
public class DevicesAsyncTask extends AsyncTask<Void, Void, ServiceResponse<BeanDevice>> {

    private Context mContext;
    /**
     * Shared with the caller; doInBackground may set its gcm_id before reading every field into
     * the request.
     */
    private BeanDevice mDevice;

    public DevicesAsyncTask(Context context, BeanDevice device) {
        mContext = context;
        mDevice = device;
    }

    @Override
    protected ServiceResponse<BeanDevice> doInBackground(Void... voids) {
        // GCM registration blocks, so it runs here rather than on the main thread. The id is kept
        // so later registrations send the stored one.
        if (mDevice.getGcm_id() == null || mDevice.getGcm_id().isEmpty()) {
            String gcmId = new GcmConnectionHandler(mContext).getGcmRegistrationId();
            // A null id leaves both the stored preference and the bean untouched, and the
            // registration is still sent with the gcm_id the bean already had.
            if (gcmId != null) {
                // commit() writes synchronously, which is acceptable here because this runs off
                // the main thread.
                SharedPref.getPref(mContext).edit().putString(SharedPref.GCM_ID_KEY, gcmId).commit();
                mDevice.setGcm_id(gcmId);
            }
        }

        // The pairs are built after the GCM step so that gcm_id carries any id just obtained.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("device_id", mDevice.getDevice_id()));
        params.add(new BasicNameValuePair("gcm_id", mDevice.getGcm_id()));
        params.add(new BasicNameValuePair("platform", mDevice.getPlatform()));
        params.add(new BasicNameValuePair("company_id", mDevice.getCompany_id()));
        params.add(new BasicNameValuePair("app_id", mDevice.getApp_id()));
        // user_id is an int, so it is sent as text; a bean whose id was never set sends "0".
        params.add(new BasicNameValuePair("user_id", String.valueOf(mDevice.getUser_id())));
        params.add(new BasicNameValuePair("device_name", mDevice.getDevice_name()));
        params.add(new BasicNameValuePair("app_version", mDevice.getApp_version()));

        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSMobileUserApi.REGISTER_DEVICE.val()).build();
        return WebUtil.callService(mContext, api, params,
                new ParameterizedTypeReference<ServiceResponse<BeanDevice>>() {
                });
    }
}
