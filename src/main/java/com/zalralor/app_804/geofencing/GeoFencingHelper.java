/*
 * Watches device location and tells a listener when a fix enters one of a list of polygon
 * geofences. initialize must run first: it stores the location service, listener, fence list and
 * context in static fields that every method shares. startLocationUpdates registers a single
 * static location callback. That callback keeps the best fix so far, as judged by
 * isBetterLocation, and tests it against each fence with a point-in-polygon check.
 * stopLocationUpdates unregisters the callback and forgets the stored fix, and destroy also drops
 * the context.
 */
package com.zalralor.app_804.geofencing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.zalralor.app_804.R;

import java.util.ArrayList;

public class GeoFencingHelper {
    public static final String TAG = GeoFencingHelper.class.getName();

    private GeoFencingHelper (){};

    private static LocationManager myLocationManager;
    private static GeoFenceListener geoFenceListener;
    private static Context context;
    private static ArrayList<GeoFence> geoFences;

    /**
     * Must be called before starting updates, because the provider checks and the settings dialog
     * use the stored manager and context without a null check.
     */
    public static void initialize(Context mContext, GeoFenceListener mGeoFenceListener, ArrayList<GeoFence> mGeoFences){
        myLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        geoFenceListener = mGeoFenceListener;
        geoFences = mGeoFences;
        context = mContext;
    }

    public static void startLocationUpdates() {
        startLocationUpdates(true);
    }

    public static void startLocationUpdates(boolean showDialog) {
        // Updates start only when both the GPS and the network provider are on. Otherwise, if
        // showDialog is true, the user is asked to open the location settings, and any exception
        // while building that dialog is ignored.
        if (getGPSEnabled() && getWifiLocationEnabled()) {
            Criteria locationCriteria = new Criteria();
            locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            long minTime = 150;
            float minDist = 3.0f;
            // Asks for fine accuracy, at most one update per 150 ms and per 3 m of movement. The
            // null looper makes callbacks arrive on the calling thread's looper.
            myLocationManager.requestLocationUpdates(minTime, minDist, locationCriteria, onLocationChange, null);
        } else {
            if (showDialog) {
                try {
                    showGPSDisabledAlertToUser(context, context.getString(R.string.location_gps_disabled));
                } catch (Exception ignored) {}
            }
        }
     }


    public static void stopLocationUpdates() {
        // Clearing the stored fix makes the first fix after a restart count as better
        // unconditionally.
        recentLocation = null;
        if (myLocationManager != null) {
            myLocationManager.removeUpdates(onLocationChange);
        }
    }

    public static void destroy() {
        stopLocationUpdates();
        context = null;
    }

    private static boolean getGPSEnabled() {
        boolean result = false;
        try {
            // Any exception from the query is treated as the provider being disabled.
            result = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {}
        return result;
    }

    private static boolean getWifiLocationEnabled() {
        return myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Best fix accepted so far, shared by the callback, the fence check and stopLocationUpdates.
     */
    private static Location recentLocation = null;
    private static LocationListener onLocationChange = new LocationAdapter() {
        @Override
        public void onLocationChanged(Location location) {
            if (isBetterLocation(location, recentLocation)) {
                updateGeoCoordinates(location);
            }
        }
    };

    private static void updateGeoCoordinates(Location loc) {
        recentLocation = loc;
        isUserInGeoFence();
    }

    /**
     * 120000 ms, compared against the difference between the two fixes' times in milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean result;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            result = true;
        } else {

            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                result = true;
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                result = false;
            } else {

                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    result = true;
                } else if (isNewer && !isLessAccurate) {
                    result = true;
                } else {
                    // Example: a fix 30 s newer from the same provider, with accuracy 150 m
                    // against 20 m, gives a delta of 130. That is not above 200, so the fix is
                    // accepted; from a different provider it would be rejected.
                    result = isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
                }
            }
        }
        return result;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }

    /**
     * Builds a non-cancelable dialog whose positive button opens the system location source
     * settings and whose negative button just closes it.
     */
    private static void showGPSDisabledAlertToUser(final Context mContext, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setIcon(R.drawable.icon);
        alertDialogBuilder.setTitle(R.string.notification);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.location_dialog_yes),
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private static void isUserInGeoFence() {
        // Each fence is tested independently, so overlapping fences can each notify for the same
        // fix.
        for (GeoFence geoFence : geoFences ) {
            Coordinate coordinate = new Coordinate(recentLocation.getLatitude(), recentLocation.getLongitude());
            boolean isInFence = contains(coordinate, geoFence);
            // The listener fires only on entry: the flag stays true while the fix is inside and is
            // cleared on leaving, so re-entering notifies again.
            if (!geoFence.dialogShown && isInFence) {
                geoFenceListener.showDialog(geoFence);
                geoFence.dialogShown = true;
            } else if (!isInFence) {
                geoFence.dialogShown = false;
            }
        }
    }

    /**
     * Ray-casting point-in-polygon test with longitude as x and latitude as y. The bounds are the
     * vertices in order, and the last vertex joins back to the first.
     */
    private static boolean contains(Coordinate coordinate, GeoFence geoFence) {
        ArrayList<Coordinate> boundsAL = geoFence.getBounds();
        Coordinate[] bounds = boundsAL.toArray(new Coordinate[boundsAL.size()]);
        // An empty bounds list skips the loop and reports outside.
        boolean result = false;
        for (int i = 0, j = bounds.length -1; i < bounds.length; j = i++) {
            // An edge counts when it straddles the point's longitude and, at that longitude, lies
            // above the point's latitude. Equal longitudes never pass the first test, so the
            // division is never by zero. Example: corners (0,0),(0,10),(10,10),(10,0) and point
            // (5,5) give one counted edge, from (10,10) to (10,0), where the edge latitude is 10 >
            // 5, so the result flips once to true.
            if ((bounds[i].getLongitude() > coordinate.getLongitude()) != (bounds[j].getLongitude() > coordinate.getLongitude()) &&
                    (coordinate.getLatitude() < (bounds[j].getLatitude()-bounds[i].getLatitude())
                            * (coordinate.getLongitude()-bounds[i].getLongitude()) / (bounds[j].getLongitude()-bounds[i].getLongitude()) + bounds[i].getLatitude())) {
                result = !result;
            }
        }
        return result;
    }
}
