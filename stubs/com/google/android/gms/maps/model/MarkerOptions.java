/*
 * STAND-IN for the Maps API's MarkerOptions (com.google.android.gms.maps.model). Not the real
 * library.
 */
package com.google.android.gms.maps.model;

/**
 * What GoogleMap.addMarker builds a marker from.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * Ignored; the real options keep it.
	 */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
