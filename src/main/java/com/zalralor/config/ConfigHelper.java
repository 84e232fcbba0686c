/*
 * Holds one lazily built instance that works out the app id, a hashed device id and the remote
 * config address, and stores fetched ConfigModels in the file "dynamic_config". initConfigModel
 * fetches and stores a model in the calling thread. The background and foreground checks share the
 * appInBackground flag. The background check sets it when another package's activity is on top.
 * Only then does the foreground check clear it, refetch in an AsyncTask and, if the result differs
 * from the stored copy, store it and offer a relaunch.
 */
package com.zalralor.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalralor.app_804.R;
import com.zalralor.exceptions.AppInitException;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

public class ConfigHelper {

	public static final String TAG = ConfigHelper.class.getName();
	
	private static ConfigHelper configHelper;
	
	private static final String DS = "/";
	
	public boolean appInBackground = false;
	
	private  String deviceId = "";
	private  String appId = "";
	private  String configUrl = "";
	
	private ConfigHelper() throws AppInitException {
		this.initConfig();	
	}
	
	/**
	 * Builds the instance on first call. If the constructor throws AppInitException, the error is
	 * logged, the field stays null and null is returned; the next call tries again.
	 */
	public static ConfigHelper get() {
		if (configHelper == null) {
			try {
				configHelper = new ConfigHelper();
			} catch (AppInitException e) {
				Log.e(TAG, "Application Config Initialization Exception", e);
			}
		}
		return configHelper;
	}
	
	/**
	 * The next get() then builds a new instance and reruns initConfig, so every id and the address
	 * are recomputed and appInBackground starts false.
	 */
	public static void nullify() {
		configHelper = null;
	}
	
	
	private void initConfig() {
		
		final PreferenceManager prefMan = PreferenceManager.get();
		
		appId = App.get().getString(R.string.app_id);
		// For these two ids the resource value is replaced by the stored "moro_connect_appId"
		// preference, which then feeds the fallback device id and the config address.
		if (appId.equals("1219") || appId.equals("10404")) {
			appId = prefMan.getString("moro_connect_appId");
		}
		
		final TelephonyManager tm = (TelephonyManager) 
	    		  App.get().getSystemService(Context.TELEPHONY_SERVICE);

		String legacyDeviceId = tm.getDeviceId();
		// The hardware id is hashed when present. Otherwise ANDROID_ID joined to appId by "_" is
		// hashed, so the fallback id differs between app ids on one device.
		if (!Utils.isEmpty(legacyDeviceId)) {
			deviceId = Strings.md5(legacyDeviceId, "ZalraLorApp");
		} else {
			String id = Settings.Secure.getString(App.get().getContentResolver(),
					Settings.Secure.ANDROID_ID); 
			deviceId = Strings.md5(Strings.build(id, "_", appId), "ZalraLorApp");
		}
		
		// Debug override: 130 random bits written in base 32 give at most 26 characters (5 bits
		// per digit), and every construction gets a new id.
		if (Debug.RANDOM_DEVICE_ID) {
			SecureRandom random = new SecureRandom();
			deviceId = new BigInteger(130, random).toString(32);
		}

		// The path is appId, the raw legacy id and the hashed id, separated by "/". The raw id is
		// included even on the branch where Utils.isEmpty judged it empty.
		configUrl = Strings.build(
				R.string.base_url, 
				R.string.dynamic_config_url, DS, appId, DS, legacyDeviceId, DS, deviceId);
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getAppId() {
		return appId;
	}
	
	/**
	 * On AppInitException nothing is written and the previously stored file stays as it was.
	 */
	public void initConfigModel() {
		try {
			ConfigModel configModel = new ConfigModel(configUrl);
			FileSystemAccessor.get().putObjectToFile("dynamic_config", configModel);
		}  
		catch (AppInitException e) {
			Log.e(TAG, "error fetching fresh tabs data");	
		}
	}

	public void isApplicationSentToBackground() {
		final Context context = App.get();    
	    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the most recent task is checked. An empty list leaves the flag unchanged, and
	    // nothing here ever clears it.
	    final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    
	    if (!tasks.isEmpty()) {
	        final ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            appInBackground = true;
	            Log.i(TAG, "app going into background");
	        }
	    }
	}

	
	public void isApplicationSentToForeground(final Activity activity) {
	    if (appInBackground) {
	        // The flag is cleared before the fetch starts, so a second call made before the first
	        // finishes starts no second fetch.
	        appInBackground = false;
	        Log.i(TAG, "app come back to foreground");
	        try {
				Log.i(TAG, "retreive fresh configModel data");
				new AsyncTask<String, ConfigModel, ConfigModel>() {
					
					@Override
					protected ConfigModel doInBackground(String... params) {
						ConfigModel model;
						try {
							model = new ConfigModel(params[0]);
						} catch (AppInitException e) {
							Log.e(TAG, "", e);
							model = null;
						}
						return model;
					}
					
					@Override
					protected void onPostExecute(ConfigModel configModel) {
						if (configModel!=null) {
							Object currentConfigObject = FileSystemAccessor.get().getReadFileToObject("dynamic_config");
							// With no stored copy, nothing is written and no dialog appears, so
							// the first stored model has to come from initConfigModel.
							if(currentConfigObject != null){
								ConfigModel currentConfigModel = (ConfigModel)currentConfigObject; 
								if (!configModel.equals(currentConfigModel)) {
									// The new config is stored before the user answers, so
									// choosing "no thanks" still keeps the new data for the next
									// start. A screen that has finished meanwhile is not asked.
									FileSystemAccessor.get().putObjectToFile("dynamic_config", configModel);
									if (activity.isFinishing()) {
										return;
									}
									new AlertDialog.Builder(activity)
								    .setIcon(R.drawable.icon)
								    .setTitle(activity.getString(R.string.reload_content_title))
								    .setMessage(activity.getString(R.string.reload_content_message))
								    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

								        public void onClick(DialogInterface dialog, int whichButton) {
								        	 Intent intent = activity.getBaseContext().getPackageManager()
								             .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
								       	     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								       	     activity.startActivity(intent);
								        }

								    })
								    .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int whichButton) {
								            // User clicked on "Negative button"
								        	dialog.dismiss();
								        }	
								    
								    }).create().show();
								}
							}
						}
						
					}
				}.execute(configUrl);	
			} 
	        catch (Exception e) {
				// Catches only failures while creating or starting the task; errors inside the
				// fetch are turned into null in doInBackground.
				Log.e(TAG, "Exception retrieving configuration remotely", e);
			}	
	    }
	} 
	
}
