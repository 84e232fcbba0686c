/*
 * STAND-IN for the Maps API's LatLng (com.google.android.gms.maps.model). Not the real library.
 */
package com.google.android.gms.maps.model;

/**
 * A point.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Not clamped or wrapped here, unlike the real class.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
