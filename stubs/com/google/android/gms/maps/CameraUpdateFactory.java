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
	 * A move that fits the box into a view of width by height pixels; with nothing drawn, the
	 * sizes and the padding (pixels) change nothing.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds);
	}
}
