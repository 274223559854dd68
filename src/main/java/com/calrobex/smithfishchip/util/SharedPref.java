/*
 * Reads and writes typed values in one private preferences file named by FILE_KEY, through static
 * helpers that open that file from the given Activity on each call. The key constants name the
 * entries. Every write commits synchronously before returning. Every read returns the caller's
 * default when the key is absent.
 */
package com.calrobex.smithfishchip.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Class which stores the information in shared preference file
 * 
 */
public class SharedPref {

	public static final String GCM_ID_KEY = "com.calrobex.smiths.gcm.id.key";
	/**
	 * Company and app ids are read with a "0" default for device registration. Clearing the file
	 * at logout removes them too.
	 */
	public static final String COMPANY_ID_KEY = "com.calrobex.cafe.companyid.key";
	public static final String APPID_KEY = "com.calrobex.cafe.appid.key";
	/**
	 * The signed-in state depends only on this entry being non-empty.
	 */
	public static final String USERID_KEY = "com.calrobex.cafe.userid.key";
	public static final String USERNAME_KEY = "com.calrobex.cafe.username.key";
	public static final String USERLNAME_KEY = "com.calrobex.cafe.userlname.key";
	public static final String USERFNAME_KEY = "com.calrobex.cafe.userfname.key";
	public static final String EMAIL_KEY = "com.calrobex.cafe.email.key";
	public static final String MOBILE_NO_KEY = "com.calrobex.cafe.mobile.key";
	public static final String LOC_LAT_KEY = "com.calrobex.smiths.latitude.key";
	public static final String LOC_LON_KEY = "com.calrobex.smiths.longitude.key";
	public static final String ANALYTICS_JSON_ID_KEY = "com.calrobex.smiths.anaylits.json.id.key";
	public static final String FIRST_REDEEM_KEY = "com.calrobex.cafe.fr.key";
	public static final String LISTDATA_KEY = "com.calrobex.smiths.listdata.key";
	public static final String LISTDATA_STORES_KEY = "com.calrobex.smiths.listdata.stores.key";
	public static final String LISTDATA_PRODUCTS_KEY = "com.calrobex.smiths.listdata.products.key";
	public static final String LISTDATA_ADS_KEY = "com.calrobex.smiths.listdata.ads.key";
	public static final String LISTDATA_1_KEY = "com.calrobex.smiths.sublistdata1.key";
	public static final String LISTDATA_2_KEY = "com.calrobex.smiths.sublistdata2.key";

	public static final String SUBDATA_1_KEY = "com.calrobex.smiths.sublistdata3.key";
	public static final String SUBDATA_2_KEY = "com.calrobex.smiths.sublistdata4.key";


	/**
	 * This is the file name itself, so changing it would leave previously stored values in the old
	 * file, unread.
	 */
	public static final String FILE_KEY = "com.calrobex.smiths.file.key";





	/**
	 * Accepts any Context and returns the same file as the Activity-based helpers; logout uses it
	 * to clear every entry at once.
	 */
	public static SharedPreferences getPref(Context ctx){
		return ctx.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
	}

	public static void saveString(Activity act,String key,String value){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		// commit writes on the calling thread and returns a success flag, which is discarded here.
		editor.commit();
	}
	public static void saveBoolean(Activity act,String key,boolean value){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(Activity act,String key,String defaultval){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		// Returns defaultval only when the key is missing; a stored empty string is returned as
		// is.
		return sharedPref.getString(key, defaultval);
	}

	public static boolean getBoolean(Activity act,String key,boolean defaultval){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		return sharedPref.getBoolean(key, defaultval);
	}
	public static void saveInteger(Activity act,String key,Integer value){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// putInt unboxes the Integer, so a null value throws NullPointerException.
		editor.putInt(key, value);
		editor.commit();
	}
	public static int getInteger(Activity act,String key, int defaultval){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// rather than returning the default.
		return sharedPref.getInt(key, defaultval);
	}
	public static void deleteString(Activity act,String key){
		SharedPreferences sharedPref = act.getSharedPreferences(
				FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// remove deletes the entry whatever type it holds, not only strings.
		editor.remove(key);
		editor.commit();
	}
}
