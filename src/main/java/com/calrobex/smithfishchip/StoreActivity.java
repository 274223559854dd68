/*
 * Shows the store list in two stages. First the copy serialized into SharedPref is shown at once;
 * then StoresAsyncTask fetches a fresh list, and processFinish caches it and shows it. showStores
 * builds a new StoreAdapter each time with the newest last known location, so distances reflect
 * that moment. storesData records whether anything has been shown, and that decides whether a
 * failed fetch alerts the user.
 */
package com.calrobex.smithfishchip;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.calrobex.smithfishchip.adapters.StoreAdapter;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.StoresAsyncTask;
import com.calrobex.smithfishchip.dto.BeanStore;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.web.ObjectSerializer;
import com.calrobex.utils.AppUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the stores with their opening information and, when the device knows where it is, their
 * distance. The cached list is shown first; StoresAsyncTask then refreshes it when online.
 */
public class StoreActivity extends BaseActivity implements
        AsyncResponse<ServiceResponse<ArrayList<BeanStore>>> {

    private static final String TAG = StoreActivity.class.getSimpleName();
    private ListView lvStores;
    private View emptyView;
    /**
     * Null until a list is shown, from the cache or from the network; processFinish checks it
     * before alerting.
     */
    private ArrayList<BeanStore> storesData;
    /**
     * Kept so that onDestroy can cancel a fetch that is still running.
     */
    StoresAsyncTask mStoresTask = null;

    public StoreActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setActionBar(getString(R.string.sf_stores_title));
        lvStores = (ListView) findViewById(R.id.listViewStores);
        emptyView = findViewById(android.R.id.empty);
        callStoresService();
    }

    /**
     * Shows the stores cached in SharedPref, then fetches them when online. Offline with no cache,
     * only the empty view is shown.
     */
    private void callStoresService() {
        String serializedJsonString = SharedPref.getString(this, SharedPref.LISTDATA_STORES_KEY, null);
        if (serializedJsonString != null) {
            try {
                // The cache holds what processFinish wrote with ObjectSerializer.serialize. An
                // unreadable entry is only logged, and the screen goes on to the network fetch.
                showStores((ArrayList<BeanStore>) ObjectSerializer.deserialize(serializedJsonString));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (AppUtil.checkNetworkConnection(this)) {
            mStoresTask = new StoresAsyncTask(this);
            // Set before execute so that the fetched result can be delivered to processFinish.
            mStoresTask.asyncResponse = this;
            mStoresTask.execute((Void) null);
        } else {
            // When offline, the empty view appears only if the cache left no adapter or an empty
            // one.
            lvStores.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No result is wanted once the screen has gone.
        if (mStoresTask != null) {
            mStoresTask.cancel(true);
        }
    }

    private void showStores(ArrayList<BeanStore> stores) {
        storesData = stores;
        // The location is read each time a list is shown, so a later refresh can show distances
        // from a newer fix.
        lvStores.setAdapter(new StoreAdapter(this, storesData, getLastLocation()));
        lvStores.setEmptyView(emptyView);
    }

    /**
     * @return the newest last known location of the enabled providers, or null when there is none
     * or the location permission is missing.
     */
    private Location getLastLocation() {
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) returns only enabled providers, so a disabled provider's old fix
            // is never considered.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp, whatever its accuracy. Of a fix at
                // time 1000 and one at 2000, the one at 2000 wins.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.d(TAG, "No location permission " + e.getMessage());
        }
        return best;
    }

    /**
     * A successful reply replaces the cache and the list. On a failure the cached list stays; only
     * with nothing to show is the user told.
     */
    @Override
    public void processFinish(ServiceResponse<ArrayList<BeanStore>> details) {
        // A reply counts as success only when it exists, reports status 200 and has no error flag;
        // anything else takes the failure branch.
        if (details != null && details.getStatus() == 200 && !details.error) {
            try {
                // A failure to cache is only logged, and the fresh list is still shown.
                SharedPref.saveString(this, SharedPref.LISTDATA_STORES_KEY,
                        ObjectSerializer.serialize(details.getResponse()));
            } catch (Exception e) {
                Log.e(TAG, "Error serilization " + e.getMessage());
            }
            showStores(details.getResponse());
        } else {
            lvStores.setEmptyView(emptyView);
            // Stores already on screen suppress the alert. The message is the server's error text
            // when there is one, otherwise the generic fetch-failure string.
            if (storesData == null) {
                AppUtil.showAlert(this, getString(R.string.app_name),
                        details != null && details.getError_message() != null ? details.getError_message()
                                : getString(R.string.sf_stores_fetch_fail), null);
            }
        }
    }
}
