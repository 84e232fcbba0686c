/*
 * STAND-IN for the Maps API's UiSettings (com.google.android.gms.maps). Not the real library:
 * it keeps the settings the app makes; nothing is drawn.
 */
package com.google.android.gms.maps;

/**
 * The map's controls.
 */
public final class UiSettings {
	private boolean compassEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
