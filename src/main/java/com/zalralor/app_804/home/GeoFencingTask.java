/*
 * Fetches geofence definitions from the configured URL. When any arrive, it sets up location
 * monitoring that raises a notification dialog for a fence, but only while the geofencing_enabled
 * preference is on. The data callback sends message 3 to the target handler whether the load
 * succeeded, returned no fences or failed. Monitoring setup is posted to the main handler, and
 * destroy() tears the helper down.
 */
package com.zalralor.app_804.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalralor.app_804.R;
import com.zalralor.app_804.geofencing.GeoFence;
import com.zalralor.app_804.geofencing.GeoFenceListener;
import com.zalralor.app_804.geofencing.GeoFencingHelper;
import com.zalralor.app_804.geofencing.GeoFencingModel;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyAdapter;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.Utils;

import java.util.ArrayList;

/**
 * Handle the showing of notification dialogs based on location.
 */
class GeoFencingTask extends HomeTaskAbstract {

	final static String TAG = GeoFencingTask.class.getName();
	
	GeoFencingTask(AbstractActivityII activity, Handler target) {
		super(activity, target);
	}

	@Override
	public void execute() {
		Log.i(TAG, "Retrieving GeoFencing data...");
		DataAccess.newInstance().getData(confMan.getGeoFencingUrl(), "GeoFencing", new OnGeoFencingDataReadyListener());
	}

	@Override
	public void destroy() {
		GeoFencingHelper.destroy();
	}
	
	private void completeTask() {
		//Continuation of the task chain will be done
		//asynchronously at this point.
		Message msg = Message.obtain(target, 3);
		msg.sendToTarget();
	}
	
	/**Creates a dialog for a GeoFence.*/
	private Dialog createGeoFenceDialog(final GeoFence geoFence) {
		return new AlertDialog.Builder(activity)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.notification)
			.setMessage(geoFence.getMessage())
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int whichButton) {
	            	if (!Utils.isEmpty(geoFence.getUrl())) {
	            		// OK opens the fence's URL with a view intent; with no URL the dialog just
	            		// closes.
	            		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoFence.getUrl()));
	            		activity.startActivity(myIntent);
	            	}
	            }
            }
        )
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
            	dialogInterface.cancel();
            }
        })
        .create();
	}
	
	private class OnGeoFencingDataReadyListener extends OnDataReadyAdapter {
		@Override
		public void onDataReady(Object data) {
			GeoFencingModel dataModel = (GeoFencingModel)data;
			// This static flag on the model class is set before the fence list is checked, so it
			// becomes true even when the list is empty.
			GeoFencingModel.dataReady = true;
			final ArrayList<GeoFence> geoFences = dataModel.getGeoFences();
			
			if (geoFences != null && geoFences.size() > 0) {
				// Helper setup and location updates run when the handler gets to this runnable,
				// and completeTask below does not wait for it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						GeoFenceListener listener = new GeoFenceListener() {
							@Override
							public void showDialog(GeoFence geoFence) {
								// The preference is read at each fence event, so turning it off
								// later stops the dialogs but not the location updates.
								if (prefMan.getBoolean("geofencing_enabled")) {
									createGeoFenceDialog(geoFence).show();
				    			}
							}
						};
						GeoFencingHelper.initialize(activity, listener, geoFences);
						GeoFencingHelper.startLocationUpdates();
					}
				});
			}
			completeTask();
		}
		@Override
		public void onDataError(Exception e) {
			Log.e("MARK", "data error: " + e);
			completeTask();
		}
	}
}
