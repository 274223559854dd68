/*
 * Sends a batch of recorded analytics events to the analytics server and, once the server
 * confirms, removes exactly those events from the stored queue. doInBackground builds the POST url
 * with the auth parameters in its query, posts mData as JSON and returns null on any exception.
 * onPostExecute then matches the sent events against the stored array.
 */
package com.calrobex.smithfishchip.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSContentApi;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.RestTemplateGenerator;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts the recorded analytics (the wrapper from AnaylaticsAppender.getFinalData) to the analytics
 * server as JSON. After the server accepts them, the sent events are removed from the prefs; events
 * recorded meanwhile stay, and so does everything when the upload fails.
 */
public class AnalyticesAsyncTask extends AsyncTask<Void, Void, ServiceResponse<Map<String, Integer>>> {

    private static final String TAG = AnalyticesAsyncTask.class.getSimpleName();
    private Context mContext;
    /**
     * The events array in this JSON is both the posted body and the list later removed from
     * storage, so it must not change while the task runs.
     */
    private JSONObject mData;

    public AnalyticesAsyncTask(Context context, JSONObject data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected ServiceResponse<Map<String, Integer>> doInBackground(Void... params) {
        try {
            WebApi api = new WebApi.RmsApiBuilder(AppConst.ANALYTICS_CURRENT_SERVER, "POST")
                    .addServiceCategory(RMSContentApi.ANALYTICS.val()).build();
            // The body is the JSON itself, so the auth params go in the query string.
            String url = api.toString() + "?"
                    + URLEncodedUtils.format(WebUtil.generateAuthCommandString(null, api), "UTF-8");
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.setContentType(MediaType.APPLICATION_JSON);
            requestHeaders.set("Accept", "application/json");
            // The ParameterizedTypeReference keeps the generic ServiceResponse type, so the body
            // is parsed into a map of strings to integers.
            return RestTemplateGenerator.getRestTemplateInstance().exchange(url, HttpMethod.POST,
                    new HttpEntity<>(mData.toString(), requestHeaders),
                    new ParameterizedTypeReference<ServiceResponse<Map<String, Integer>>>() {
                    }).getBody();
        } catch (Exception e) {
            // A refusal or no connection: the events wait for the next run.
            Log.e(TAG, "Analytics upload failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ServiceResponse<Map<String, Integer>> result) {
        // Only an accepted upload clears events. Null from a failed request, a status other than
        // 200 or an error flag all leave the stored queue as it is.
        if (result == null || result.getStatus() != 200 || result.error) {
            return;
        }
        try {
            // AnaylaticsAppender appends on this thread too, so nothing is recorded between the
            // read and the write below. Each sent event removes one equal stored event.
            SharedPreferences prefs = SharedPref.getPref(mContext);
            // Events are compared as strings, so a stored event matches a sent one only when the
            // two texts are identical.
            JSONArray sent = mData.getJSONArray("events");
            List<String> sentEvents = new ArrayList<>();
            for (int i = 0; i < sent.length(); i++) {
                sentEvents.add(sent.getString(i));
            }
            // A missing key reads as an empty array; then nothing is kept and the key is removed.
            JSONArray stored = new JSONArray(prefs.getString(SharedPref.ANALYTICS_JSON_ID_KEY, "[]"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                // List.remove drops one occurrence per match, so duplicates are counted: sent [a,
                // a, b] against stored [a, a, a, b, c] keeps [a, c].
                if (!sentEvents.remove(stored.getString(i))) {
                    kept.put(stored.get(i));
                }
            }
            // An empty remainder removes the key instead of storing "[]"; apply writes in the
            // background without blocking this thread.
            SharedPreferences.Editor editor = prefs.edit();
            (kept.length() == 0 ? editor.remove(SharedPref.ANALYTICS_JSON_ID_KEY)
                    : editor.putString(SharedPref.ANALYTICS_JSON_ID_KEY, kept.toString())).apply();
        } catch (Exception e) {
            Log.e(TAG, "Clearing the sent analytics failed", e);
        }
    }
}
