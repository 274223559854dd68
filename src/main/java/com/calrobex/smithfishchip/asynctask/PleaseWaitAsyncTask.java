/*
 * Base for tasks that show a modal progress dialog in onPreExecute and close it in onPostExecute
 * before passing the result to asyncResponse. Subclasses supply only doInBackground and may use
 * mContext there.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrobex.smithfishchip.R;

/**
 * A server call behind the "please wait" dialog, which cannot be cancelled; the result goes to
 * asyncResponse once the dialog is closed.
 */
public abstract class PleaseWaitAsyncTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Must be set before execute(), because onPostExecute calls it without a check.
     */
    public AsyncResponse<T> asyncResponse;
    protected Activity mContext;
    private ProgressDialog mProgressDialog;

    protected PleaseWaitAsyncTask(Activity context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and not cancelable, so the back button cannot close it and
        // it stays up until onPostExecute.
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.acc_please_wait), true, false);
    }

    @Override
    protected void onPostExecute(T result) {
        mProgressDialog.dismiss();
        asyncResponse.processFinish(result);
    }
}
