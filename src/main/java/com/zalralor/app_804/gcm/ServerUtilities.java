/*
 * Reports GCM registration changes to the push server. Both methods post the device id, app id and
 * token to a URL from ConfigManager on a new background thread. After the post they update
 * GCMRegistrar's registered-on-server flag.
 */
package com.zalralor.app_804.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helper class used to communicate with the push server.
 */
public final class ServerUtilities {
	public static final String TAG = ServerUtilities.class.getName();

    /**
     * Register this account/device pair within the server.
     */
    public static void register(final Context context,
            final String registrationId) {
    	
        // The try covers building the request and starting the thread; the post itself runs later
        // on that thread, outside this handler.
        try {
    		ConfigManager confMan = ConfigManager.get();
    		
			final String dataSource = confMan.getPushServiceSaveUrl(); 
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The same three parameters are sent on unregister; "band_id" carries the app id.
            params.add(new BasicNameValuePair("device_id", confMan.getDeviceId()));
            params.add(new BasicNameValuePair("band_id", confMan.getAppId()));
            params.add(new BasicNameValuePair("token", registrationId));
            
            final HttpClient httpClient = HttpClient.get();
            Thread t = ThreadFactory.newThread(new Runnable() {
				@Override
				public void run() {
					httpClient.postRequest(dataSource, params);
	                // The registered flags are set only after postRequest returns, on the
	                // background thread.
	                GCMRegistrar.setRegisteredOnServer(context, true);
	                PreferenceManager.get().setBoolean("registered_gcm", true);
				}
			}, Strings.build(TAG, "->onRegistered().register"));
            t.start();
        } catch (Exception e) {
        	Log.e(TAG, "An error occured while sending push registrationId to server for onRegistered()", e);
        }
    }

    
    /**
     * Unregister this account/device pair within the server.
     */
	public static void unregister(final Context context, final String registrationId) {

		try {
			ConfigManager confMan = ConfigManager.get();
			// Unregistering uses the delete URL instead of the save URL; the parameters match
			// register.
			final String dataSource = confMan.getPushServiceDeleteUrl();
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("device_id", confMan.getDeviceId()));
			params.add(new BasicNameValuePair("band_id", confMan.getAppId()));
			params.add(new BasicNameValuePair("token", registrationId));
			
	        final HttpClient httpClient = HttpClient.get(); 	
	        Thread t = ThreadFactory.newThread(new Runnable() {
				@Override
				public void run() {
					httpClient.postRequest(dataSource, params);
					// Clears GCMRegistrar's registered-on-server flag once the delete post
					// returns.
					GCMRegistrar.setRegisteredOnServer(context, false);
				}
				
			}, Strings.build(TAG, "->onUnregistered().unregister"));
			t.start();
		} catch (Exception e) {
			Log.e(TAG, "An error occured while sending push registrationId to server for unregister()", e);
		}
	}
}
