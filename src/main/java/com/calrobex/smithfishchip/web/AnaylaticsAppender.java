/*
 * Keeps analytics events as a JSON array in shared preferences and later wraps the stored array
 * for sending. One lazily created instance keeps the context, and its constructor sets the static
 * preferences handle, so getInstance must run before either method. updateAnaylitsData appends one
 * event by reading, extending and rewriting the whole array; getFinalData reads it back without
 * clearing it.
 */
package com.calrobex.smithfishchip.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnaylaticsAppender
{

    private static final String TAG = AnaylaticsAppender.class.getSimpleName();
    private static AnaylaticsAppender APPENDER_OBJ = null;
    private static SharedPreferences preferences = null;
    private Context context;


    private AnaylaticsAppender(Context context)
    {
        this.context = context;
        preferences = SharedPref.getPref(context);
    }

    public static AnaylaticsAppender getInstance(Context context)
    {
        if (APPENDER_OBJ == null) {
            synchronized (AnaylaticsAppender.class) {
                if (APPENDER_OBJ == null) {
                    // Only the first caller's context is kept; later calls ignore their argument.
                    APPENDER_OBJ = new AnaylaticsAppender(context);
                }
            }
        }
        return APPENDER_OBJ;
    }

    public void updateAnaylitsData(JSONObject data)
    {
        try {
            String json = preferences.getString(SharedPref.ANALYTICS_JSON_ID_KEY, null);
            JSONArray events;
            // A missing key means no event was stored yet, so the array starts empty.
            if (json == null) {
                events = new JSONArray();
            } else {
                events = new JSONArray(json);
            }
            events.put(data);
            preferences.edit().putString(SharedPref.ANALYTICS_JSON_ID_KEY, events.toString()).apply();
        } catch (Exception e) {
            // A malformed stored string lands here, and the event is not saved.
            e.printStackTrace();
        }

    }
    public JSONObject getFinalData()
    {
        JSONObject object = null;
        try {
            String json = preferences.getString(SharedPref.ANALYTICS_JSON_ID_KEY, null);
            // The result stays null when nothing was stored or parsing fails.
            if (json != null) {
                JSONArray events = new JSONArray(json);
                object = WebUtil.getAnalyticsWrapper(context, events);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
