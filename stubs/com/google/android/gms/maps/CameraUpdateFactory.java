/*
 * STAND-IN for the Maps API's CameraUpdateFactory (com.google.android.gms.maps). Not the real
 * library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * A move that fits the box; with nothing drawn, the padding (pixels) changes nothing.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds);
	}
}
