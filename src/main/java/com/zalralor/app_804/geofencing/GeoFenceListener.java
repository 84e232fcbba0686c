/*
 * Callback that receives the geofence a new location fix has just entered.
 */
package com.zalralor.app_804.geofencing;

public abstract class GeoFenceListener {
    public abstract void showDialog(GeoFence geoFence);
}
