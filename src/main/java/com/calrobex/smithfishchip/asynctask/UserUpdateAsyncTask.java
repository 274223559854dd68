/*
 * Sends a user's edited profile to the server's mobile-user update service and, on success, stores
 * the returned names and ids in shared preferences. onPreExecute runs on the UI thread: it shows a
 * progress dialog, copies ten profile fields from the sign-up bean into name/value pairs, builds
 * the request address with the user id, and has WebUtil turn both into httpParams. doInBackground
 * posts those pairs as a form and wraps the outcome in a ServiceResponse. onPostExecute then
 * closes the dialog and shows a success or failure alert. The mWebApi and httpParams fields are
 * written in onPreExecute and read in doInBackground, so the task depends on AsyncTask running
 * them in that order.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSMobileUserApi;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanMobileUser;
import com.calrobex.smithfishchip.dto.BeanSignUp;
import com.calrobex.smithfishchip.dto.BeanUserData;
import com.calrobex.smithfishchip.dto.ESRProfile;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.exception.RestServiceException;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.RestTemplateGenerator;
import com.calrobex.utils.AppUtil;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class UserUpdateAsyncTask extends AsyncTask<Void, Void, ServiceResponse<BeanMobileUser>> {

    private static final String TAG = UserUpdateAsyncTask.class.getSimpleName();
    String[] commandString = null;
    ArrayList<NameValuePair> httpParams = null;
    private ProgressDialog mProgressDialog;
    private BeanSignUp mBeanSignUp;
    private Activity mContext;
    private WebApi mWebApi;
    private String url;
    /**
     * Goes into the update URL as its parameter, identifying which user is changed.
     */
    private int userId;

    public UserUpdateAsyncTask(Activity context, BeanSignUp bean, int userId) {

        mContext = context;
        mBeanSignUp = bean;
        this.userId = userId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(mContext);
        Drawable circularProgressDrawable = new CircularProgressDrawable.Builder(mContext)
                .colors(mContext.getResources().getIntArray(R.array.smith_colors))
                .sweepSpeed(1.0f)
                .strokeWidth(12f)
                .style(CircularProgressDrawable.Style.ROUNDED)
                .build();
        mProgressDialog.setIndeterminateDrawable(circularProgressDrawable);
        // The user cannot dismiss the dialog; only onPostExecute or onCancelled closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(mContext.getString(R.string.msg_profile_update));
        mProgressDialog.show();

        try {

            ArrayList<NameValuePair> dParams = new ArrayList<>();
            dParams.add(new BasicNameValuePair("firstname", mBeanSignUp.getFirstname()));
            dParams.add(new BasicNameValuePair("surname", mBeanSignUp.getSurname()));
            dParams.add(new BasicNameValuePair("mobilenumber", mBeanSignUp.getMobilenumber()));
            dParams.add(new BasicNameValuePair("email", mBeanSignUp.getEmail()));
            dParams.add(new BasicNameValuePair("post_code", mBeanSignUp.getPostalcode()));
            dParams.add(new BasicNameValuePair("gender", mBeanSignUp.getGender()));
            dParams.add(new BasicNameValuePair("icno", mBeanSignUp.getIdentification()));
            dParams.add(new BasicNameValuePair("nationality", mBeanSignUp.getNationality()));
            dParams.add(new BasicNameValuePair("dob", mBeanSignUp.getDob()));
            dParams.add(new BasicNameValuePair("username", mBeanSignUp.getUsername()));

            // The address is built from the current server, the update category and the user id;
            // doInBackground uses its toString() as the URL to post to.
            mWebApi = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                    .addServiceCategory(RMSMobileUserApi.UPDATE_MOBILE_USER.val())
                    .setParams(String.valueOf(userId)).build();

            // The pairs posted later are whatever WebUtil returns here from the profile fields and
            // the API description; if anything in this block throws, the trace is printed and
            // httpParams stays null.
            httpParams = WebUtil.generateAuthCommandString(dParams, mWebApi);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(ServiceResponse<BeanMobileUser> data) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // A null result means doInBackground caught an exception other than RestClientException
        // before building a response, so only a generic failure alert is shown.
        if (data == null) {

            AppUtil.showAlert(mContext, mContext.getString(R.string.app_name), mContext.getString
                    (R.string.msg_operation_fail), null);

        } else if (data.getStatus() == 200 && !data.error) {

            // Success needs both status 200 and no error flag, and only the exchange path in
            // doInBackground sets them together. The returned user's names and ids are then stored
            // under the same keys SplashActivity reads to register the device.
            BeanMobileUser mUser = data.getResponse();

            SharedPref.saveString(mContext, SharedPref.USERFNAME_KEY,
                    mUser.getFirstname());
            SharedPref.saveString(mContext, SharedPref.USERLNAME_KEY,
                    mUser.getSurname());
            SharedPref.saveInteger(mContext, SharedPref.USERID_KEY,
                    mUser.getId());
            SharedPref.saveString(mContext, SharedPref.APPID_KEY,
                    mUser.getApplication_id());
            SharedPref.saveString(mContext, SharedPref.COMPANY_ID_KEY,
                    mUser.getCompany_id());

            AppUtil.showAlert(mContext, mContext.getString(R.string.app_name), mContext.getString
                    (R.string.sf_profile_update_success), null);

        } else {

            // Any other result shows the error message carried in the response, or the generic
            // profile-update failure text when there is none.
            AppUtil.showAlert(mContext, mContext.getString(R.string.app_name), data
                    .getError_message() != null ? data.getError_message() : mContext.getString
                    (R.string.sf_profile_update_fail), null);

        }

    }

    @Override
    protected ServiceResponse<BeanMobileUser> doInBackground(Void... params) {

        ServiceResponse<BeanMobileUser> mResponse = null;

        RestTemplate rt = RestTemplateGenerator.getRestTemplateInstance();

        // The handler treats every status other than 200 as an error, so a 201 or 204 also goes to
        // handleError. handleError reads the body as an ESRProfile and throws a
        // RestServiceException carrying its message.
        rt.setErrorHandler(new DefaultResponseErrorHandler() {

            public void handleError(ClientHttpResponse httpResponse) throws IOException {

                ObjectMapper objectMapper = RestTemplateGenerator.getErrorObjMapper();

                TypeReference typeRef = new TypeReference<ESRProfile>() {
                };

                ESRProfile errorRes = (ESRProfile) objectMapper.readValue(httpResponse.getBody(), typeRef);

                throw new RestServiceException(null, errorRes.getMessage());

            }

            protected boolean hasError(HttpStatus statusCode) {
                return statusCode.value() != 200;
            }

        });

        // set url
        String url = mWebApi.toString();

        HttpHeaders requestHeaders = new HttpHeaders();
        // The form is sent URL-encoded, JSON is asked for in reply, and the device id goes in the
        // Udid header.
        requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        requestHeaders.set("Accept", "application/json");
        requestHeaders.add("Udid", AppUtil.getDeviceId(mContext));

        // LinkedMultiValueMap keeps the pairs in insertion order and allows repeated names.
        MultiValueMap<String, String> param = new LinkedMultiValueMap<>();

        // request body parameters
        for (NameValuePair object : httpParams) {
            param.add(object.getName(), object.getValue());
        }

        // set HttpHeaders and bean class to be consumed into HTTPEntity
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(param,
                requestHeaders);

        BeanUserData response;

        try {

            // exchange decodes the reply body into BeanUserData; only its mobileuser part is
            // passed on.
            ResponseEntity<BeanUserData> result = rt.exchange(url, HttpMethod.POST,
                    requestEntity, BeanUserData.class);

            //Get the response here
            response = result.getBody();

            // create new service response object
            mResponse = new ServiceResponse<>();
            mResponse.setResponse(response.getMobileuser());
            mResponse.setError(false);
            mResponse.setStatus(200);

        } catch (RestClientException e) {

            // create new service response object
            mResponse = new ServiceResponse<>();
            mResponse.setError(true);
            // The message shown to the user is taken from the exception's cause, not from the
            // exception itself.
            mResponse.setError_message(e.getCause().getMessage());

        } catch (Exception e) {
        }

        return mResponse;
    }

    @Override
    protected void onCancelled() {
        // When the task is cancelled only the dialog is closed; no alert is shown and nothing is
        // saved.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }


}
