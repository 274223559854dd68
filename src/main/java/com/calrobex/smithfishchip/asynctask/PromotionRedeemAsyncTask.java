/*
 * Posts to the promotion-redeem endpoint with the promotion id in the path and user_id and
 * platform in the body, then hands the ServiceResponse<BeanPromotionCode> to asyncResponse. The
 * user id is read from SharedPref once, in the constructor on the caller's thread, so a change to
 * the stored id after construction is not seen. asyncResponse must be set before execute(),
 * because onPostExecute calls it directly.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSLoyaltyApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotionCode;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

/**
 * Asks the server for a new redemption code of one promotion for the signed-in user. The server
 * refuses an unknown or expired promotion with its message.
 */
public class PromotionRedeemAsyncTask extends AsyncTask<Void, Void, ServiceResponse<BeanPromotionCode>> {

    public AsyncResponse<ServiceResponse<BeanPromotionCode>> asyncResponse = null;
    private Activity mContext;
    private int promoId;
    private String platform;
    private int userId;

    public PromotionRedeemAsyncTask(Activity context, int promoId, String platform) {
        mContext = context;
        this.promoId = promoId;
        this.platform = platform;
        // Set to 0 when no user id is stored, and then sent as "0" in user_id.
        userId = SharedPref.getInteger(context, SharedPref.USERID_KEY, 0);
    }

    @Override
    protected ServiceResponse<BeanPromotionCode> doInBackground(Void... params) {
        WebApi api = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "POST")
                .addServiceCategory(RMSLoyaltyApi.PROMOTION_REDEEM.val())
                .setParams(String.valueOf(promoId)).build();
        ArrayList<NameValuePair> dParams = new ArrayList<>();
        // The int is turned into text, because form pairs carry only strings.
        dParams.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
        dParams.add(new BasicNameValuePair("platform", platform));
        return WebUtil.callService(mContext, api, dParams,
                new ParameterizedTypeReference<ServiceResponse<BeanPromotionCode>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<BeanPromotionCode> result) {
        asyncResponse.processFinish(result);
    }
}
