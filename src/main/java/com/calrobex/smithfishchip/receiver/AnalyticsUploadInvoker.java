/*
 * Starts UploadAnaylaticsService each time its broadcast arrives; the receiver holds no state of
 * its own.
 */
package com.calrobex.smithfishchip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrobex.smithfishchip.service.UploadAnaylaticsService;

/**
 * Woken by AnalyticSchedular's repeating alarm; starts the upload of the recorded analytics.
 */
public class AnalyticsUploadInvoker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is a plain startService, not a wakeful one, so no wake lock covers the service's
        // start.
        context.startService(new Intent(context, UploadAnaylaticsService.class));
    }
}
