package com.calrobex.smithfishchip.util;

import android.app.Activity;

import com.calrobex.utils.UiUtils;

/**
 * 
 * Class which manages the user session information
 * 
 */
public class UserInfoManager {

	/**
	 * Clears all stored preferences of the signed-in user.
	 */
	public static void logout(Activity activity) {
		try{
			// Clears every key in the preferences file, not just user fields. Any failure is
			// ignored.
			SharedPref.getPref(activity).edit().clear().commit();
		}catch(Exception e){

		}

	}

	/**
	 * @param activity
	 * @return true if signed in.
	 */
	public static boolean isSignedIn(Activity activity){
		// Signed-in state depends only on the stored username.
		return (!UiUtils.isEmpty(SharedPref.getString(activity, SharedPref.USERNAME_KEY, null)));
	}
}
