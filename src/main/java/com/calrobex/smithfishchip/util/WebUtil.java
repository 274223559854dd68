/*
 * Prepares and sends the app's server traffic. For API calls, callService first has
 * generateAuthCommandString copy the caller's params and append api_key, timestamp and a SHA-256
 * signature. A fresh RestTemplate from RestTemplateGenerator then sends them as a query or a form
 * body, with the device id in a Udid header, and any failure is folded into a ServiceResponse
 * flagged as an error. The remaining methods build plain data: the device record for registration,
 * and the analytics events together with the wrapper they are uploaded in, all filled from
 * AppUtil, UiUtils and SharedPref.
 */
package com.calrobex.smithfishchip.util;

import android.content.Context;
import android.os.Build;

import com.calrobex.api.WebApi;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.dto.ErrorServiceResponse;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.exception.RestServiceException;
import com.calrobex.smithfishchip.web.RestTemplateGenerator;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Builds what the app sends to its servers: the signed request parameters, the device
 * registration and the analytics events.
 */
public class WebUtil {

    private static final String API_KEY = "smithfishchip-android";
    private static final String API_SECRET = "fish-and-chips-2015";
    /**
     * The platform name sent both in the device record and in the analytics wrapper.
     */
    private static final String PLATFORM = "ANDROID";

    /**
     * @return params followed by api_key, timestamp and a signature over the method, the URL path,
     * the timestamp and the params sorted by name and value.
     */
    public static ArrayList<NameValuePair> generateAuthCommandString(ArrayList<NameValuePair> params, WebApi api) {
        // Works on a copy, so the caller's list is left unchanged. Null params are signed as an
        // empty list, and the result then holds only the three added pairs.
        ArrayList<NameValuePair> signed = params == null ? new ArrayList<NameValuePair>() : new ArrayList<>(params);
        // Sorted in a separate list, so the returned list keeps the caller's order while the
        // signature uses a fixed order.
        ArrayList<NameValuePair> sorted = new ArrayList<>(signed);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                int byName = a.getName().compareTo(b.getName());
                // Pairs with the same name are ordered by value, with null treated as empty. For
                // example, [b=2, a=1, a=null] sorts to a=, a=1, b=2.
                return byName != 0 ? byName : valueOf(a).compareTo(valueOf(b));
            }
        });
        StringBuilder joined = new StringBuilder();
        for (NameValuePair pair : sorted) {
            // Pairs are joined as name=value separated by &, with no URL encoding; the example
            // above gives a=&a=1&b=2.
            joined.append(joined.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(valueOf(pair));
        }
        // The clock is read once, so the timestamp parameter and the signed text hold exactly the
        // same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signed text is five parts joined by newlines: API_SECRET, the HTTP method name, the
        // URL's path alone (no host and no query), the timestamp and the joined params. Changing
        // any part, or their order, changes every signature.
        String payload = API_SECRET + "\n" + api.getHttpMethod() + "\n" + URI.create(api.toString()).getPath()
                + "\n" + timestamp + "\n" + joined;
        signed.add(new BasicNameValuePair("api_key", API_KEY));
        signed.add(new BasicNameValuePair("timestamp", timestamp));
        // The api_key and signature pairs are appended after the hash is taken, so neither is
        // covered by it; only the timestamp enters it, through the payload.
        signed.add(new BasicNameValuePair("signature", sha256(payload)));
        return signed;
    }

    private static String valueOf(NameValuePair pair) {
        // A null value counts as empty text, both for sorting and for joining.
        return pair.getValue() == null ? "" : pair.getValue();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes of the text. Each digest byte becomes two lowercase hex
            // digits, with %02x keeping the leading zero and negative bytes printing as their
            // unsigned value (-1 gives ff), so the result is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing SHA-256 or UTF-8 surfaces as an unchecked exception, which callService's
            // catch turns into an error response.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls api with the signed params: in the query string for GET, as a form body otherwise. A
     * refusal or a failed connection comes back as an error response carrying the message.
     */
    public static <T> ServiceResponse<T> callService(Context ctx, WebApi api, ArrayList<NameValuePair> params,
                                                     ParameterizedTypeReference<ServiceResponse<T>> type) {
        ServiceResponse<T> response;
        try {
            // Signing runs inside the try, so its failures also end in the error response built
            // below.
            ArrayList<NameValuePair> httpParams = generateAuthCommandString(params, api);
            RestTemplate rt = RestTemplateGenerator.getRestTemplateInstance();
            // A new RestTemplate and error handler are made for every call, so no state is shared
            // between calls.
            rt.setErrorHandler(new DefaultResponseErrorHandler() {
                @Override
                public void handleError(ClientHttpResponse httpResponse) throws IOException {
                    // The error body is read as an ErrorServiceResponse. If it cannot be read, the
                    // mapper's exception is thrown instead, and the catch below reports that
                    // message.
                    ErrorServiceResponse errorRes = RestTemplateGenerator.getErrorObjMapper()
                            .readValue(httpResponse.getBody(), ErrorServiceResponse.class);
                    throw new RestServiceException(null, errorRes.getError_message());
                }

                @Override
                protected boolean hasError(HttpStatus statusCode) {
                    // Only status 200 counts as success; any other status, including other 2xx
                    // codes, goes to handleError.
                    return statusCode.value() != 200;
                }
            });
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("Accept", "application/json");
            // The same ANDROID_ID that the device record and the analytics wrapper carry.
            requestHeaders.add("Udid", AppUtil.getDeviceId(ctx));
            // api.getHttpMethod must return a name that HttpMethod knows, such as GET or POST; any
            // other name throws and ends in the error response.
            HttpMethod method = HttpMethod.valueOf(api.getHttpMethod());
            String url = api.toString();
            MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
            if (method == HttpMethod.GET) {
                // For GET, the signed pairs go URL-encoded into the query, and the body map stays
                // empty.
                url = url + "?" + URLEncodedUtils.format(httpParams, "UTF-8");
            } else {
                requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
                for (NameValuePair pair : httpParams) {
                    body.add(pair.getName(), pair.getValue());
                }
            }
            // A URI, so that the query encoded above is not encoded again.
            response = rt.exchange(URI.create(url), method, new HttpEntity<>(body, requestHeaders), type).getBody();
        } catch (Exception e) {
            response = new ServiceResponse<>();
            response.setError(true);
            // The cause's message is used when there is one, because RestTemplate wraps I/O
            // failures; for example, a ResourceAccessException wraps the IOException that says
            // what failed. An exception without a cause reports its own message.
            response.setError_message(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
        return response;
    }

    /**
     * @return what the server keeps of this device; the GCM id is the one kept under GCM_ID_KEY,
     * if any.
     */
    public static BeanDevice calculateDeviceRegData(Context ctx, String companyId, String appId, int userId) {
        BeanDevice device = new BeanDevice();
        device.setDevice_id(AppUtil.getDeviceId(ctx));
        device.setGcm_id(SharedPref.getPref(ctx).getString(SharedPref.GCM_ID_KEY, null));
        device.setPlatform(PLATFORM);
        device.setCompany_id(companyId);
        device.setApp_id(appId);
        device.setUser_id(userId);
        device.setDevice_name(UiUtils.getDeviceName());
        // Sent as text. It is 0 when AppUtil.getAppVersion cannot read the package.
        device.setApp_version(String.valueOf(AppUtil.getAppVersion(ctx)));
        return device;
    }

    /**
     * @return one analytics event; attributesJson, when given, is a JSON object's text.
     */
    public static JSONObject createAnalyticsJsonEventAction(String category, String label, String action,
                                                            String attributesJson) {
        JSONObject event = new JSONObject();
        try {
            // For org.json, putting a null value removes the name, so a null category, label or
            // action leaves that key out.
            event.put("category", category);
            event.put("label", label);
            event.put("action", action);
            // Taken when the event is built, not when it is uploaded, in milliseconds since the
            // epoch.
            event.put("time", System.currentTimeMillis());
            if (attributesJson != null) {
                // Text that is not a JSON object throws here. The catch then leaves the event with
                // the four fields already put and no attributes.
                event.put("attributes", new JSONObject(attributesJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * @return the events with the device and app data around them, as the analytics server reads
     * them.
     */
    public static JSONObject getAnalyticsWrapper(Context ctx, JSONArray events) throws JSONException {
        JSONObject wrapper = new JSONObject();
        wrapper.put("device_id", AppUtil.getDeviceId(ctx));
        wrapper.put("platform", PLATFORM);
        wrapper.put("device_name", UiUtils.getDeviceName());
        // An API level number, not a release name.
        wrapper.put("os_version", Build.VERSION.SDK_INT);
        wrapper.put("app_version", AppUtil.getAppVersion(ctx));
        // 0 when no user id is stored under USERID_KEY.
        wrapper.put("user_id", SharedPref.getPref(ctx).getInt(SharedPref.USERID_KEY, 0));
        wrapper.put("events", events);
        return wrapper;
    }
}
