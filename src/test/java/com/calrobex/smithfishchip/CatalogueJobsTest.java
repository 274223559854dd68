/*
 * Opens the store list and the product menu under Robolectric against the StubServer. Their
 * content is checked against /catalogue.json, which setUp parses for every test, so counts and
 * texts come from that file rather than fixed numbers. Cache tests first load online to fill the
 * SharedPref list keys. They then switch the server off with TestSupport.serverDown and restore it
 * in a finally block, so a failed assertion does not leave later tests without it.
 */
package com.calrobex.smithfishchip;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.smithfishchip.adapters.MenuAdapter;
import com.calrobex.smithfishchip.dto.BeanProductItem;
import com.calrobex.smithfishchip.fragment.ProductDetailsFragment;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.stubserver.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stores and the menu against the stand-in server, and the cached lists shown when the
 * server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    private Application app;
    private JsonNode catalogue;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        catalogue = new ObjectMapper().readTree(getClass().getResourceAsStream("/catalogue.json"));
    }

    @Test
    public void storesListServerStoresWithDistanceAndCacheThem() throws Exception {
        // The device stands at the first store.
        JsonNode first = catalogue.get("stores").get(0);
        // Permission, an enabled GPS provider and a last known fix at the first store's
        // coordinates make that store's distance read 0.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(first.get("latitude").getDoubleValue());
        here.setLongitude(first.get("longitude").getDoubleValue());
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        StoreActivity a = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.listViewStores);
        // The list is read only after the fetch has stored it under its key.
        TestSupport.waitFor(() -> SharedPref.getString(a, SharedPref.LISTDATA_STORES_KEY, null) != null);

        assertEquals(catalogue.get("stores").size(), lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // Name and address share one text view, separated by a newline.
        assertEquals(first.get("name").getTextValue() + "\n" + first.get("address").getTextValue(), text(row, R.id.tvDesc));
        assertEquals(first.get("info").getTextValue(), text(row, R.id.infoStore));
        assertEquals(a.getString(R.string.sf_store_distance, 0f), text(row, R.id.distanceStore));
    }

    @Test
    public void storesShowCacheWhenServerFails() throws Exception {
        StoreActivity online = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TestSupport.waitFor(() -> SharedPref.getString(online, SharedPref.LISTDATA_STORES_KEY, null) != null);

        TestSupport.serverDown();
        try {
            // Clearing the recorded dialogs leaves the null check below to see only dialogs from
            // the offline screen.
            ShadowAlertDialog.reset();
            StoreActivity a = Robolectric.buildActivity(StoreActivity.class).setup().get();
            // Waits on the activity's own task, as no dialog or cache change marks the failed
            // fetch.
            TestSupport.waitFor(() -> a.mStoresTask.getStatus() == AsyncTask.Status.FINISHED);
            ListView lv = (ListView) a.findViewById(R.id.listViewStores);
            assertEquals(catalogue.get("stores").size(), lv.getAdapter().getCount());
            // With the cached list on screen, the failure is not reported.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void menuListsFiltersCachesAndOpensProductDetails() throws Exception {
        ProductsActivity a = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        int all = products();
        // The full list is reached when its count equals the total over all categories.
        TestSupport.waitFor(() -> menu(a) != null && menu(a).getAdapter() != null
                && menu(a).getAdapter().getCount() == all);
        assertEquals(a.getString(R.string.sf_count_text, all), text(a, R.id.tvCount));
        assertNotNull(SharedPref.getString(a, SharedPref.LISTDATA_PRODUCTS_KEY, null));

        // The filter offers All and each category that has products.
        JsonNode sides = catalogue.get("categories").get(1);
        a.findViewById(R.id.LLFilterMenu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals("All", items[0].toString());
        // The category is found by its name's position in the dialog, so only All has to be first.
        int pick = Arrays.asList(items).indexOf(sides.get("name").getTextValue());
        shadowOf(dialog).clickOnItem(pick);
        int inSides = sides.get("products").size();
        // Choosing a category narrows the list to that category's products.
        TestSupport.waitFor(() -> menu(a).getAdapter().getCount() == inSides);
        MenuAdapter adapter = (MenuAdapter) menu(a).getAdapter();
        for (int i = 0; i < inSides; i++) {
            assertEquals(sides.get("name").getTextValue(), adapter.getItem(i).getCategory());
        }
        assertEquals(a.getString(R.string.sf_count_text, inSides), text(a, R.id.tvCount));
        assertEquals(sides.get("name").getTextValue(), text(a, R.id.tvCategory));

        // This needs at least two products in the category. The click passes a null view and the
        // adapter's id for row 1.
        BeanProductItem item = adapter.getItem(1);
        menu(a).performItemClick(null, 1, adapter.getItemId(1));
        TestSupport.waitFor(() -> a.getFragmentManager().findFragmentById(R.id.container) instanceof ProductDetailsFragment);
        assertEquals(item.getTitle(), text(a, R.id.tvProductTitle));
        assertEquals(item.getBase_price(), text(a, R.id.tvProductPrice));
        assertEquals(item.getDescription(), text(a, R.id.tvProductDescription));
    }

    @Test
    public void menuShowsCacheWhenServerFails() throws Exception {
        ProductsActivity online = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        TestSupport.waitFor(() -> SharedPref.getString(online, SharedPref.LISTDATA_PRODUCTS_KEY, null) != null);
        int count = menu(online).getAdapter().getCount();

        TestSupport.serverDown();
        try {
            ShadowAlertDialog.reset();
            ProductsActivity a = Robolectric.buildActivity(ProductsActivity.class).setup().get();
            // The failed fetch is reported, over the cached list.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            // The list still shows the online run's count, now served from the cache.
            assertEquals(count, menu(a).getAdapter().getCount());
            assertEquals(a.getString(R.string.sf_count_text, count), text(a, R.id.tvCount));
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void menuFetchStoppedByPauseRunsAgainOnResume() throws Exception {
        StubServer server = TestSupport.server();
        ActivityController<ProductsActivity> c;
        // The server answers only after the screen has been paused.
        synchronized (server) {
            c = Robolectric.buildActivity(ProductsActivity.class).setup();
            c.pause();
        }
        // Resuming must start the fetch again and fill the whole menu.
        c.resume();
        TestSupport.waitFor(() -> menu(c.get()).getAdapter() != null && menu(c.get()).getAdapter().getCount() == products());
    }

    private int products() {
        // Totals all categories' products, the count the unfiltered menu should show.
        int total = 0;
        for (JsonNode category : catalogue.get("categories")) {
            total += category.get("products").size();
        }
        return total;
    }

    private static ListView menu(ProductsActivity a) {
        return (ListView) a.findViewById(R.id.listViewMenu);
    }

    private static String text(Object parent, int id) {
        // Accepts either a list row View or an Activity, so one helper reads text from both.
        View v = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
