/*
 * Uploads collected analytics. On each intent, if a network connection is available, it takes the
 * final JSON from the analytics appender and, when that is not null, sends it through an async
 * task.
 */
package com.calrobex.smithfishchip.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.calrobex.smithfishchip.asynctask.AnalyticesAsyncTask;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;

import org.json.JSONObject;

/**
 * Class which sync the anaylitcs details to server
 * 
 * 
 */
public class UploadAnaylaticsService extends IntentService {
	private static final String TAG = UploadAnaylaticsService.class.getSimpleName();
	private AnaylaticsAppender mAppender = null;
	
	public UploadAnaylaticsService() {
		// The class's simple name also names the service's worker thread.
		super(TAG);
	}

	public UploadAnaylaticsService(String name) {
		super(name);
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent");
		// Without a connection the intent is handled by doing nothing.
		if(AppUtil.checkNetworkConnection(getApplicationContext())){
			mAppender = AnaylaticsAppender.getInstance(getApplicationContext());
			JSONObject finalData = mAppender.getFinalData();
			// A null result means there is nothing to upload.
			if(finalData!=null){
				Log.d(TAG, "Final Data " + finalData.toString());
				
				AnalyticesAsyncTask anaylitcsTask = new AnalyticesAsyncTask(
						getApplicationContext(), finalData);
				// execute only starts the task, so onHandleIntent returns without waiting for the
				// upload to finish.
				anaylitcsTask.execute((Void) null);
				
			}
		}
		
		
	}

}
