/*
 * STAND-IN for the Maps API's LatLngBounds (com.google.android.gms.maps.model). Not the real
 * library.
 */
package com.google.android.gms.maps.model;

/**
 * A box from its south-west to its north-east corner.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * No south-above-north check here, unlike the real class.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
