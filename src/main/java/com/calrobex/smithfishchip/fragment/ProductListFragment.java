/*
 * Shows a menu of products grouped by category, lets the user filter it by category, and opens a
 * detail screen for a tapped product. Once the views are bound, callGetProductApi first passes any
 * list cached in shared preferences to processFinish. Then, when the loadList argument is set and
 * the network is up, it starts ProductsCatagoryAsyncTask, whose result also comes back through
 * processFinish. processFinish flattens the categories into sorted BeanProductItem rows for
 * MenuAdapter, rebuilds the category choices and re-caches the list. onPause cancels a running
 * task, and tapping the filter row opens a dialog that filters the adapter by the chosen category.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.calrobex.smithfishchip.ProductsActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.adapters.MenuAdapter;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.ProductsCatagoryAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanCategoryWiseProduct;
import com.calrobex.smithfishchip.dto.BeanPhoto;
import com.calrobex.smithfishchip.dto.BeanProductItem;
import com.calrobex.smithfishchip.dto.BeanProducts;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.smithfishchip.web.ObjectSerializer;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProductListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductListFragment extends Fragment
		implements AdapterView.OnItemClickListener, AsyncResponse<ServiceResponse<ArrayList<BeanCategoryWiseProduct>>>,
				   View.OnClickListener {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "product";
	/**
	 * Key for the boolean that becomes loadList and decides whether a network fetch is started.
	 */
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	/**
	 * True while a network fetch is still owed; cleared when the task starts and set again by
	 * onPause for a cancelled task that had not finished.
	 */
	private boolean loadList;
	/**
	 * Category names offered by the filter dialog, with "All" first; it stays null until
	 * processFinish handles a successful response, so the filter row does nothing before then.
	 */
	private ArrayList<String> categoryList;
	
	private OnFragmentInteractionListener mListener;
	@InjectView(R.id.txtMenu)
	TextView txtMenu;
	@InjectView(R.id.tvCategory)
	TextView tvCategory;
	@InjectView(R.id.tvCount)
	TextView tvCount;
	@InjectView(R.id.listViewMenu)
	ListView lvMenu;
	@InjectView(R.id.LLFilterMenu)
	LinearLayout LLFilterMenu;
	@InjectView(android.R.id.empty)
	View emptyView;
	MenuAdapter mAdapter;
	/**
	 * Products from every category, flattened and sorted, backing mAdapter.
	 */
	private ArrayList<BeanProductItem> productList;
	private static final String TAG = ProductListFragment.class.getSimpleName();
	private AnaylaticsAppender mAppender = null;
	/**
	 * The category dialog created last; while it is showing, another tap on the filter row opens
	 * no second list.
	 */
	Dialog dialog = null;
	private ProductsCatagoryAsyncTask mProductCatagoryTask = null;
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 *
	 * @return A new instance of fragment ProductListFragment.
	 */
	public static ProductListFragment newInstance(String param1,boolean param2) {
		ProductListFragment fragment = new ProductListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putBoolean(ARG_PARAM2, param2);

		fragment.setArguments(args);
		return fragment;
	}
	
	public ProductListFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			loadList = getArguments().getBoolean(ARG_PARAM2, false);

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		
		View v = inflater.inflate(R.layout.fragment_product_list, container, false);
		// Fills the @InjectView fields through ProductListFragment$$ViewInjector; onViewCreated
		// relies on them being set.
		ButterKnife.inject(this, v);
		((ProductsActivity)getActivity()).setActionBar(getString(R.string.menu_menu));
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Puts the sm_down icon from getIcon to the left of the menu label.
		txtMenu.setCompoundDrawablesWithIntrinsicBounds(getIcon(Iconify.IconValue.sm_down), null, null, null);
		UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tvCategory, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
		UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tvCount, AppConst.FONT_SIZE_SMALL, Typeface.ITALIC);
		lvMenu.setOnItemClickListener(this);
		// The ListView shows emptyView whenever the adapter has no rows, including after a
		// category filter matches nothing.
		lvMenu.setEmptyView(emptyView);
		LLFilterMenu.setOnClickListener(this);
		
		// A cached list is shown before onResume runs, and it reports its event through mAppender.
		mAppender = AnaylaticsAppender.getInstance(getActivity());
		callGetProductApi();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// processFinish makes it visible again when a result or a failure comes in.
		emptyView.setVisibility(View.INVISIBLE);
		try {
			mAppender = AnaylaticsAppender.getInstance(getActivity());
		} catch (Exception e) {
			Log.d(TAG, "Error " + e.getMessage());
		}
		// A fetch that onPause stopped before its result runs again.
		if (loadList && mProductCatagoryTask != null) {
			callGetProductApi();
		}
	}

	/**
	 * A cached list that fails to deserialize only prints its stack trace, and the network step
	 * below still runs.
	 */
	private void callGetProductApi(){
		String serializedJsonString = SharedPref.getString(getActivity(),
				SharedPref.LISTDATA_PRODUCTS_KEY, null);
		if (serializedJsonString != null) {

			try {
				ArrayList<BeanCategoryWiseProduct> list = (ArrayList<BeanCategoryWiseProduct>) ObjectSerializer.deserialize(serializedJsonString);
				// Wrapped as a successful status-200 response so that processFinish treats cached
				// and fetched data alike.
				ServiceResponse<ArrayList<BeanCategoryWiseProduct>> sr = new ServiceResponse<>();
				sr.setError(false);
				sr.setStatus(200);
				sr.setResponse(list);
				processFinish(sr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The network fetch runs once per fragment instance, because loadList is cleared as soon as
		// the task starts (onPause sets it again for a fetch that it stopped); any cached list has
		// already been shown above.
		if (loadList) {
			if (AppUtil.checkNetworkConnection(getActivity())) {
				// The task receives loadList, which is always true at this point.
				mProductCatagoryTask = new ProductsCatagoryAsyncTask(
						getActivity(), loadList);
				// Lets the task hand its result back through processFinish.
				mProductCatagoryTask.asyncResponse = this;
				mProductCatagoryTask.execute((Void) null);

				loadList = false;
			} else {
				// Without a connection nothing is fetched: the user is asked to open network
				// settings, and loadList stays set.
				AppUtil.confirm(getActivity(), getString(R.string.app_name),
						getString(R.string.msg_turn_on_network),
						new AppUtil.ConfirmListener() {
							@Override
							public void onYes() {
								AppUtil.showSystemSettingsDialog(getActivity());
							}
						}, null);
			}
		}
	}
	
	/**
	 * Builds a fully opaque, filled 20dp icon tinted with the dark material background colour.
	 */
	private Drawable getIcon(Iconify.IconValue iconValue) {
		IconDrawable id = new IconDrawable(getActivity(), iconValue);
		id.setAlpha(255);
		id.sizeDp(20);
		id.setStyle(Paint.Style.FILL);
		id.colorRes(R.color.background_material_dark);
		return id;
	}
	
	/**
	 * Forwards a Uri to the host activity; it does nothing once onDetach has cleared mListener.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at once, with a clearer message, when the host activity does not implement the
		// listener.
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		// A category list still open goes with the screen instead of leaking its window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the fetch when the fragment leaves the screen; one stopped before its result sets
		// loadList again, so that onResume restarts it.
		if (mProductCatagoryTask != null) {
			// Example: a task still running reports RUNNING, so loadList becomes true; a FINISHED
			// task leaves it false.
			loadList = mProductCatagoryTask.getStatus() != AsyncTask.Status.FINISHED;
			mProductCatagoryTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ProductsActivity) getActivity()).loadFragment(ProductDetailsFragment.newInstance(mAdapter.getItem(position), null), null);
	}
	
	@Override
	public void processFinish(ServiceResponse<ArrayList<BeanCategoryWiseProduct>> details) {
		// Made visible for every outcome, failures included.
		emptyView.setVisibility(View.VISIBLE);
		if (details == null) {
			try {
				AppUtil.showAlert(getActivity(), getString(R.string.app_name),
						getString(R.string.msg_operation_fail), null);
			} catch (Exception e) {
			}
		} else {
			// Only status 200 with the error flag unset counts as success; anything else shows the
			// server's message or a generic fetch failure.
			if (details != null && details.getStatus() == 200 && !details.error) {

				productList = new ArrayList<>();
				categoryList = new ArrayList<>();
				// Example: a category Fish with 3 products and a category Drinks with none give
				// the choices [All, Fish] and 3 product rows, so empty categories never appear in
				// the filter.
				categoryList.add("All");
				ArrayList<BeanCategoryWiseProduct> list = details.getResponse();
				// An empty list is neither cached nor reported, so a list cached earlier is kept.
				if (list.size() > 0) {
					try {
						SharedPref.saveString(getActivity(),
								SharedPref.LISTDATA_PRODUCTS_KEY,
								ObjectSerializer.serialize(list));
						// The analytics event records the number of categories, not the number of
						// products.
						mAppender.updateAnaylitsData(WebUtil
								.createAnalyticsJsonEventAction("Menu",
										String.valueOf(list.size()), "List Load", null));
					} catch (Exception e) {
					}

				}

				for (BeanCategoryWiseProduct beanCaragoryProduct : list) {
					String catagory  = beanCaragoryProduct.getName();
					ArrayList<BeanProducts> beanProducts = beanCaragoryProduct.getProducts();
					if(beanProducts.size() > 0){
						categoryList.add(catagory);
					}
					for (BeanProducts beanProduct : beanProducts) {

						BeanProductItem item = new BeanProductItem(beanProduct.getId(),beanProduct.getTitle());
						item.setCategory(catagory);
						try{
							// An empty original image URL is stored as null; an exception here,
							// such as from a missing image object, leaves the URL unset but keeps
							// the item.
							item.setOrgUrl(UiUtils.isEmpty(beanProduct.getImage().getOriginal())? null
									: beanProduct.getImage().getOriginal());
						}catch(Exception e){
						}
						item.setBase_price(beanProduct.getBase_price());
						item.setDescription(beanProduct.getDescription());
						if(beanProduct.getPhotos() != null &&
								beanProduct.getPhotos().size() > 0){
							ArrayList<BeanPhoto> beanPhotos = beanProduct.getPhotos();
							// One entry per photo, holding its original URL in the same order.
							String[] photos = new String[beanPhotos.size()];
							for(int i = 0;i < beanPhotos.size() ;i++){
								photos[i] = beanPhotos.get(i).getOriginal();
							}
							item.setPhotos(photos);
						}
						productList.add(item);


					}




				}
				try{
					// Sorts by BeanProductItem's natural order; if sorting fails, the rows stay in
					// category order.
					Collections.sort(productList);
				}catch(Exception e){

				}
				// The count is the total number of products across all categories.
				tvCount.setText(String.format(getString(R.string.sf_count_text),productList.size()));
				// A new adapter is built for every result, which drops any category filter applied
				// before.
				mAdapter = new MenuAdapter(getActivity(), productList);
				lvMenu.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

			} else {
				AppUtil.showAlert(getActivity(), getString(R.string.app_name),
						details.getError_message() !=null ?  details.getError_message() : getString(R.string.sf_menu_fetch_fail), null);
			}

		}
	}

	/**
	 *
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}




	/**
	 * Picking an item sets the category label to that name and filters the adapter by it.
	 */
	public void showCategorySpinnerDialog(final String data[], EditText et) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		try {
			builder.setItems(data, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int pos) {
					tvCategory.setText(data[pos]);
					// Filtering runs asynchronously, so the count is read only in the callback,
					// once the filtered rows are in place.
					mAdapter.getFilter().filter(data[pos], new Filter.FilterListener() {
						@Override
						public void onFilterComplete(int count) {
							tvCount.setText(String.format(getString(R.string.sf_count_text), mAdapter.getCount()));
						}
					});

				}
			});
		} catch (Exception e) {
			return;
		}
		try {
			// While dialog is still null this call throws, and the catch below creates and shows
			// the first dialog.
			if (dialog.isShowing()) {
				return;
			}
			// A dismissed dialog is replaced by a new one built from the current choices.
			dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			// no dialog created yet
			try {
				dialog = builder.create();
				dialog.show();
			} catch (Exception e1) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.LLFilterMenu:
				if(categoryList != null){
					// categoryList is copied into an array because the dialog builder takes its
					// items as a String array.
					showCategorySpinnerDialog(categoryList.toArray(new String[categoryList.size()]), null);
				}
				break;
		}
	}
}
