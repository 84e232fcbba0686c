/*
 * STAND-IN for the Maps API's Marker (com.google.android.gms.maps.model). Not the real library:
 * a marker kept in GoogleMap's memory, drawn nowhere.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker of a GoogleMap; made by GoogleMap.addMarker.
 */
public final class Marker {
	private final GoogleMap map;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private boolean infoWindowShown;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/**
	 * Shows this marker's info window (built by the map's InfoWindowAdapter), closing any other.
	 */
	public void showInfoWindow() {
		map.showInfoWindow(this);
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	/**
	 * Takes the marker off its map.
	 */
	public void remove() {
		hideInfoWindow();
		map.removeMarker(this);
	}
}
