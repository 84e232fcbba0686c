/*
 * STAND-IN for the Maps API's GoogleMap (com.google.android.gms.maps). Not the real library: it
 * keeps its markers and camera in memory, draws nothing, and calls the app's info-window adapter
 * and listener. The members marked "Stand-in" are not in the real API: they let a caller read the
 * markers and camera and act as the user on the info windows.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map of markers and a camera.
 */
public final class GoogleMap {
	public static final String TAG = GoogleMap.class.getName();

	/**
	 * Builds a marker's info window: getInfoWindow for the whole window, or null to have
	 * getInfoContents give the contents of the default frame.
	 */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private LatLngBounds cameraBounds;
	private Marker shownMarker;
	private View shownInfoWindow;

	/**
	 * Ignored; the real map turns on its my-location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Moves the camera at once: with nothing drawn, the camera is the box it shows.
	 */
	public void animateCamera(CameraUpdate update) {
		cameraBounds = update.bounds;
	}

	/**
	 * Removes every marker.
	 */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
	}

	/**
	 * Stand-in: the markers on the map, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/**
	 * Stand-in: the box the camera was last moved to, null before any move.
	 */
	public LatLngBounds getCameraBounds() {
		return cameraBounds;
	}

	/**
	 * Stand-in: the view of the info window now shown, null when none is.
	 */
	public View getShownInfoWindow() {
		return shownMarker != null && shownMarker.isInfoWindowShown() ? shownInfoWindow : null;
	}

	/**
	 * Stand-in for the user's tap on the shown info window: calls the click listener with its
	 * marker. Answers false when no window is shown.
	 */
	public boolean clickInfoWindow() {
		if (shownMarker == null || !shownMarker.isInfoWindowShown()) {
			return false;
		}
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(shownMarker);
		}
		return true;
	}

	/**
	 * Called by Marker.showInfoWindow: hides the other window and builds this one.
	 */
	public void showInfoWindow(Marker marker) {
		if (shownMarker != null && shownMarker != marker) {
			shownMarker.hideInfoWindow();
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				// When both give null, the real map draws a default window from title and snippet;
				// here the window stays null.
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		shownMarker = marker;
		shownInfoWindow = window;
	}

	/**
	 * Called by Marker.remove.
	 */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (shownMarker == marker) {
			shownMarker = null;
			shownInfoWindow = null;
		}
	}
}
