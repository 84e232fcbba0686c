/*
 * STAND-IN for the Maps API's UiSettings (com.google.android.gms.maps). Not the real library:
 * nothing is drawn, so the settings the app makes do nothing.
 */
package com.google.android.gms.maps;

/**
 * The map's controls.
 */
public final class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
