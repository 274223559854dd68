/*
 * Posts the credentials as username and password form pairs to the login endpoint and types the
 * reply as ServiceResponse<BeanLogin>. The dialog and the hand-off to asyncResponse come from
 * PleaseWaitAsyncTask, so only the request is built here, on the background thread.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Posts the username and password to the login endpoint behind a progress dialog and hands the
 * signed-in user to asyncResponse.
 */
public class LoginAsyncTask extends PleaseWaitAsyncTask<ServiceResponse<BeanLogin>> {

    private String mUsername;
    private String mPassword;

    public LoginAsyncTask(Activity context, String username, String password) {
        super(context);
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected ServiceResponse<BeanLogin> doInBackground(Void... params) {
        // Pair names go on the wire exactly as written, so renaming one changes the request;
        // mContext is inherited from PleaseWaitAsyncTask.
        ArrayList<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("username", mUsername));
        values.add(new BasicNameValuePair("password", mPassword));
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSMobileUserApi.LOGIN.val()).build();
        // The anonymous ParameterizedTypeReference subclass captures the full generic type
        // ServiceResponse<BeanLogin>, which erasure would otherwise lose before
        // WebUtil.callService binds the reply.
        return WebUtil.callService(mContext, api, values, new ParameterizedTypeReference<ServiceResponse<BeanLogin>>() {
        });
    }
}
