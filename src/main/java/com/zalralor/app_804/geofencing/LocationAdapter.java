package com.zalralor.app_804.geofencing;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * A LocationListener that ignores every event; subclasses override the ones they need.
 */
public abstract class LocationAdapter implements LocationListener {

	/**
	 * Every callback here does nothing, so a subclass overrides only the events it wants.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
