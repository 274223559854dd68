/*
 * Loads categories with their products from the products-by-category endpoint. onPreExecute may
 * show a non-cancelable dialog with a circular drawable and always builds mWebApi. doInBackground
 * then sends the GET with that mWebApi, so it depends on onPreExecute having run first. Both
 * onPostExecute and onCancelled close the dialog through dismissDialog.
 */
package com.calrobex.smithfishchip.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calrobex.api.WebApi;
import com.calrobex.api.constant.RMSContentApi;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanCategoryWiseProduct;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import org.springframework.core.ParameterizedTypeReference;

import java.util.ArrayList;

/**
 * Fetches the products grouped by category. With loadList true a progress dialog stays up while
 * the list loads; the result, a failure included, goes to asyncResponse.
 */
public class ProductsCatagoryAsyncTask extends
        AsyncTask<Void, Void, ServiceResponse<ArrayList<BeanCategoryWiseProduct>>> {

    public AsyncResponse<ServiceResponse<ArrayList<BeanCategoryWiseProduct>>> asyncResponse = null;
    private ProgressDialog mProgressDialog;
    private Activity mContext;
    /**
     * When false, for example on a background refresh, no dialog is created and mProgressDialog
     * stays null.
     */
    private boolean loadList;
    /**
     * Built on the UI thread in onPreExecute and read on the background thread in doInBackground.
     */
    private WebApi mWebApi;

    public ProductsCatagoryAsyncTask(Activity context, boolean loadList) {
        mContext = context;
        this.loadList = loadList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadList) {
            mProgressDialog = new ProgressDialog(mContext);
            // Colors come from the smith_colors array resource; the sweep speed, stroke width and
            // rounded style only set the look.
            Drawable circularProgressDrawable = new CircularProgressDrawable.Builder(mContext)
                    .colors(mContext.getResources().getIntArray(R.array.smith_colors))
                    .sweepSpeed(1.0f)
                    .strokeWidth(12f)
                    .style(CircularProgressDrawable.Style.ROUNDED)
                    .build();
            mProgressDialog.setIndeterminateDrawable(circularProgressDrawable);
            // Not cancelable, so the dialog stays up until dismissDialog runs.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(mContext.getString(R.string.msg_menu_loading));
            mProgressDialog.show();
        }
        mWebApi = new WebApi.RmsApiBuilder(AppConst.CURRENT_SERVER, "GET")
                .addServiceCategory(RMSContentApi.PRODUCTS_BY_CATEGORY.val()).build();
    }

    @Override
    protected ServiceResponse<ArrayList<BeanCategoryWiseProduct>> doInBackground(Void... params) {
        return WebUtil.callService(mContext, mWebApi, null,
                new ParameterizedTypeReference<ServiceResponse<ArrayList<BeanCategoryWiseProduct>>>() {
                });
    }

    @Override
    protected void onPostExecute(ServiceResponse<ArrayList<BeanCategoryWiseProduct>> data) {
        dismissDialog();
        // Unlike the PleaseWaitAsyncTask subclasses, a missing callback is tolerated, and the
        // dialog is closed either way.
        if (asyncResponse != null) {
            asyncResponse.processFinish(data);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task skips onPostExecute, so the dialog is closed here too.
        dismissDialog();
    }

    private void dismissDialog() {
        // The null check covers loadList false, where no dialog was made, and isShowing skips a
        // dialog that is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
