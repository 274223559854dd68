package com.calrobex.smithfishchip.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calrobex.smithfishchip.MainActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;

/**
 * Handles intents passed on by GcmBroadcastReceiver. The wake lock it holds is released at the end
 * of onHandleIntent, for every message type.
 */
public class GcmIntentService extends IntentService {

	public static final String TAG = GcmIntentService.class.getSimpleName();
	public static int NOTIFICATION_ID = 0;
	private NotificationManager mNotificationManager;
public GcmIntentService() {
	super("GcmIntentService");
	
}


	@Override
	protected void onHandleIntent(Intent intent) {
	    Bundle extras = intent.getExtras();
	    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	    // The getMessageType() intent parameter must be the intent you received
	    // in your BroadcastReceiver.
	    String messageType = gcm.getMessageType(intent);

	    if (!extras.isEmpty()) { // has effect of unparcelling Bundle
	        /*
	         * Filter messages based on message type. Since it is likely that GCM
	         * will be extended in the future with new message types, just ignore
	         * any message types you're not interested in, or that you don't
	         * recognize.
	         */
	        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
	                .equals(messageType)) {

	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
	                .equals(messageType)) {

	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
	                .equals(messageType)) {
	            
	            sendNotification(extras);
	            
	        }
	    }
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
	    GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	/**
	 * used to set the notification
	 */
	private void sendNotification(Bundle bundle) {
	    mNotificationManager = (NotificationManager) this
	            .getSystemService(Context.NOTIFICATION_SERVICE);

	    
	    Intent intent = new Intent();
	    // The id is reset to 0 for every message, so each new notification replaces the previous
	    // one instead of stacking.
	    NOTIFICATION_ID = 0;
	    intent.putExtra(AppConst.NOTIFICATON_ID, NOTIFICATION_ID);
	    intent.setAction(AppConst.NOTIFICATON_BROADCAST);
	    PendingIntent broadcastIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    // Tapping the notification opens MainActivity.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	            new Intent(this, MainActivity.class),0);

	    NotificationCompat.Builder mBuilder;
	    // setColor only has an effect from API 21, so the coloured logo is used there and the
	    // launcher icon below it.
	    if (Build.VERSION.SDK_INT >= 21){
	    		mBuilder = new NotificationCompat.Builder(
		            this).setSmallIcon(R.drawable.fc_logo)
		            .setContentTitle(getString(R.string.app_name))
		            .setContentText(bundle.getString("default"))
		            .setDefaults(Notification.DEFAULT_ALL)
		            .setColor(getResources().getColor(R.color.fc_red))
		            .setContentIntent(contentIntent);
	    }else{
	    	mBuilder = new NotificationCompat.Builder(
		            this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name))
		            .setContentIntent(contentIntent).setContentText(bundle.getString("default"))
		            .setDefaults(Notification.DEFAULT_ALL);
	    }
	     // Each setDefaults call replaces the flags set earlier, so only DEFAULT_VIBRATE stays in
	     // effect after the next line.
	     mBuilder.setDefaults(Notification.DEFAULT_ALL);
	     mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
	     
	    mNotificationManager.notify(
	            NOTIFICATION_ID, mBuilder.build());
	}
	


}
