/*
 * Copies the seven fields of BeanSignUp into form pairs and posts them to the sign-up endpoint.
 * The reply is typed as ServiceResponse<BeanLogin>, the same as the login task's. The progress
 * dialog and the hand-off to asyncResponse come from PleaseWaitAsyncTask.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanLogin;
import com.calrobex.smithfishchip.dto.BeanSignUp;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

/**
 * Posts the sign-up form behind a progress dialog and hands the new account to asyncResponse.
 * The server checks the fields; the form is sent as entered.
 */
public class SignUpAsyncTask extends PleaseWaitAsyncTask<ServiceResponse<BeanLogin>> {

    /**
     * Read only in doInBackground, so the request holds whatever the bean contains when the
     * background thread builds the pairs, not at construction.
     */
    private BeanSignUp mBeanSignUp;

    public SignUpAsyncTask(Activity context, BeanSignUp bean) {
        super(context);
        mBeanSignUp = bean;
    }

    @Override
    protected ServiceResponse<BeanLogin> doInBackground(Void... params) {
        // The pair names are the exact form keys sent; their order follows the fields of
        // BeanSignUp and has no effect on the request.
        ArrayList<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("username", mBeanSignUp.getUsername()));
        values.add(new BasicNameValuePair("password", mBeanSignUp.getPassword()));
        values.add(new BasicNameValuePair("password_confirmation", mBeanSignUp.getPassword_confirmation()));
        values.add(new BasicNameValuePair("email", mBeanSignUp.getEmail()));
        values.add(new BasicNameValuePair("firstname", mBeanSignUp.getFirstname()));
        values.add(new BasicNameValuePair("surname", mBeanSignUp.getSurname()));
        values.add(new BasicNameValuePair("mobilenumber", mBeanSignUp.getMobilenumber()));
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSMobileUserApi.SIGN_UP.val()).build();
        // The same response type as LoginAsyncTask, so one
        // AsyncResponse<ServiceResponse<BeanLogin>> can serve both login and sign-up.
        return WebUtil.callService(mContext, api, values, new ParameterizedTypeReference<ServiceResponse<BeanLogin>>() {
        });
    }
}
