/*
 * Gets a Google Cloud Messaging registration id for the fixed sender id, using the context given
 * at construction.
 */
package com.calrobex.smithfishchip.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calrobex.utils.AppUtil;

import java.io.IOException;

public class GcmConnectionHandler {
	private static final String TAG = GcmConnectionHandler.class.getSimpleName();
	private Context mContext;
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public GcmConnectionHandler(Context context){
		this.mContext = context;
	}
	
	/**
	 * @return GCM registration id for google services.
	 */
	public String getGcmRegistrationId(){
		Log.d(TAG, "getGcmRegistrationId");
		AppUtil.getAppVersion(mContext);
		String registrationId = null;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
	    try {
	    	// register blocks on network I/O, so this method must be called off the main thread.
	    	registrationId = gcm.register(SENDER_ID);
	    	Log.d(TAG,"GCM Id received");
	    } catch (IOException ex) {
	    	// On IOException the trace is printed and null is returned instead of an id.
	    	ex.printStackTrace();
	    }
		return registrationId;
	}
}
