package com.zalralor.app_804.geofencing;

/**
 * One corner of a fence: a latitude and a longitude in degrees.
 */
public class Coordinate implements java.io.Serializable {

	public static final String TAG = Coordinate.class.getName();

	/**
	 * Final fields, so a corner never changes once it is made.
	 */
	private final double latitude;
	private final double longitude;

	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
