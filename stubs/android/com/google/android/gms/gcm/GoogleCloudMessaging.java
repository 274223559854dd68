// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services GCM).
// No Google service exists here: register() makes a registration id from the sender ids and the
// device's ANDROID_ID (the same for a device every time), and getMessageType() reads the intent's
// "message_type" extra.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // The library hands back one shared instance, but this makes a new one on every call.
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Returns this device's registration id for the sender ids: hex SHA-256 of "ids:ANDROID_ID". */
    public String register(String... senderIds) throws IOException {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = TextUtils.join(",", senderIds) + ":" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public String getMessageType(Intent intent) {
        // The library returns null when the intent's action is not the GCM receive action, but
        // this checks no action.
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
