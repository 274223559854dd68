/*
 * Builds a four-row side menu and opens the screen that matches a tapped row. The first row shows
 * sign-in or sign-out, depending on whether a username is stored. The list is rebuilt with a new
 * list and adapter when the activity is created, on each resume, and after sign-out. Sign-out asks
 * for confirmation, then may register the device, clears the stored session, calls toggle on the
 * host activity, rebuilds the menu and records an analytics event through the appender obtained in
 * onResume.
 */
package com.calrobex.smithfishchip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.FeedbackActivity;
import com.calrobex.smithfishchip.LoginActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.RewardsActivity;
import com.calrobex.smithfishchip.SettingsActivity;
import com.calrobex.smithfishchip.adapters.SlideMenuAdapter;
import com.calrobex.smithfishchip.asynctask.DevicesAsyncTask;
import com.calrobex.smithfishchip.dto.BeanDevice;
import com.calrobex.smithfishchip.dto.BeanSlideMenu;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.UserInfoManager;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;

import java.util.ArrayList;

/**
 * 
 * Class which loads the slide menu item
 * 
 */
public class SlidingListFragment extends ListFragment implements MenuListener {
	private static final String TAG = SlidingListFragment.class.getSimpleName();
	private ArrayList<BeanSlideMenu> mMenu;
	SlideMenuAdapter mAdapter;
	private AnaylaticsAppender mAppender=null;
	 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// Inflated with no parent, so the layout's root is returned unattached and the fragment
		// manager places it in the container.
		return inflater.inflate(R.layout.list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The menu is built here rather than in onCreateView because it needs both getActivity()
		// and getListView(), which exist only once the view is created.
		populateSlideMenuItem();
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume makes the first row reflect a sign-in completed in
		// LoginActivity when the user returns.
		refreshSideMenu();
		try{
			// The appender is fetched on each resume; if fetching it throws, the exception is
			// printed and otherwise ignored.
			mAppender = AnaylaticsAppender.getInstance(getActivity());
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public void refreshSideMenu() {
		// Any exception thrown while rebuilding is swallowed, so callers of this listener method
		// never see a failure.
		try{
			populateSlideMenuItem();
		}catch(Exception e){
		}
	}
	/**
	 * Registers the device with the stored company and app ids and no user; sign-out calls it
	 * before logout clears the preferences file, which holds those ids.
	 */
	private void callDeviceRegApi(){
		 // Both ids fall back to the string "0" when absent.
		 BeanDevice beanDevice = WebUtil.calculateDeviceRegData(getActivity(),
				 SharedPref.getString(getActivity(), SharedPref.COMPANY_ID_KEY, "0"),
				 SharedPref.getString(getActivity(), SharedPref.APPID_KEY,"0"),0);
			 
		 // The ids are read into beanDevice before the task starts, so clearing the preferences
		 // right after execute does not change what is sent.
		 DevicesAsyncTask mDeviceTask = new DevicesAsyncTask(getActivity(),beanDevice);
		 mDeviceTask.execute((Void) null);
	 }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// LOGIN - LOGOUT 
		if(position>0&&(!mMenu.get(position-1).isEnable())){
			return;
		}
		// Positions follow the order in which populateSlideMenuItem adds entries: 0 sign-in or
		// sign-out, 1 rewards, 2 feedback, 3 settings; any other position does nothing.
		switch (position) {
		case 0:

			// The tap action matches the first row's label, since both use isSignedIn.
			if(!UserInfoManager.isSignedIn(getActivity())){
				getActivity().startActivity(
						new Intent(getActivity(),LoginActivity.class).setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK));
				
				
			}else{
				AppUtil.confirm(getActivity(), getString(R.string.app_name), getString(R.string.msg_signout_confirmation),
						new AppUtil.ConfirmListener() {
							
							@Override
							public void onYes() {
								// Device registration is attempted only when a connection is
								// available; otherwise it is skipped for this sign-out. It reads
								// the stored ids, so it comes before the session is cleared.
								if(AppUtil.checkNetworkConnection(getActivity())){
									callDeviceRegApi();
								}
								UserInfoManager.logout(getActivity());
								((BaseActivity)getActivity()).toggle();
								// After logout no username is stored, so the rebuilt first row
								// reads sign-in again.
								refreshSideMenu();
								mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction("Sign Out", "", "Sign Out", null));

							}
						}, null);
			}
			
			break;

		case 1:

			getActivity().startActivity(
					new Intent(getActivity(),
							RewardsActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
			
			break;

		case 2:

			getActivity().startActivity(
					new Intent(getActivity(),
							FeedbackActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
			
			break;
		case 3:
			getActivity().startActivity(
					new Intent(getActivity(),
							SettingsActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
			
			break;

		default:
			break;
		}
	}

	/**
	 * populate slide menu item ... based on login / logout status
	 */
	public void populateSlideMenuItem() {
		// Each call replaces both the list and the adapter; the adapter is bound to the new, still
		// empty list, and the entries added below appear through it.
		mMenu = null;
		mMenu = new ArrayList<BeanSlideMenu>();
		mAdapter = new SlideMenuAdapter(getActivity(), mMenu);
		
		// Only this row depends on session state; its icon is scaled to action-bar size, while the
		// other three keep the default IconDrawable size.
		if(!UserInfoManager.isSignedIn(getActivity())){
			// 0xFFFFFFFF is opaque white in ARGB, used for every menu icon.
			mMenu.add(new BeanSlideMenu(0, getActivity().getResources()
					.getString(R.string.sm_signin),
					new IconDrawable(getActivity(), Iconify.IconValue.sm_login,
							0xFFFFFFFF).actionBarSize(),true));
		}else{
			mMenu.add(new BeanSlideMenu(0, getActivity().getResources()
					.getString(R.string.sm_signout),
					new IconDrawable(getActivity(), Iconify.IconValue.sm_logout,
							0xFFFFFFFF).actionBarSize(),true));
		}
		
		mMenu.add(new BeanSlideMenu(0, getActivity().getResources().getString(
				R.string.sm_rewards), new IconDrawable(getActivity(),
				Iconify.IconValue.sm_rewards, 0xFFFFFFFF),true));
		
		
		mMenu.add(new BeanSlideMenu(0, getActivity().getResources().getString(
				R.string.sm_feedback), new IconDrawable(getActivity(),
				Iconify.IconValue.sm_feedback, 0xFFFFFFFF),true));
		
		
		mMenu.add(new BeanSlideMenu(0, getActivity().getResources().getString(
				R.string.sm_settings), new IconDrawable(getActivity(),
				Iconify.IconValue.sm_settings, 0xFFFFFFFF),true));
		

		// After the adapter is attached, notifying it and invalidating the list views forces the
		// rows to redraw with the new labels.
		setListAdapter( mAdapter);
		mAdapter.notifyDataSetChanged();

		getListView().invalidate();
		getListView().invalidateViews();
		
		
	}

	
}
