/*
 * Holds one geofence: a polygon of coordinates, plus the message and URL that are handed to the
 * listener when a location first falls inside it.
 */
package com.zalralor.app_804.geofencing;

import java.util.ArrayList;

public class GeoFence implements java.io.Serializable {

    private ArrayList<Coordinate> bounds;
    private String message;
    private String url;
    /**
     * Set true once the listener has fired for the current stay inside the fence, and cleared when
     * a fix lands outside.
     */
    public boolean dialogShown = false;

    public GeoFence(String message, String url, ArrayList<Coordinate> bounds) {
        this.bounds = bounds;
        this.message = message;
        this.url = url;
    }

    public ArrayList<Coordinate> getBounds() {
        return bounds;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
