/*
 * Downloads a binary property list from the given URL in the constructor and builds the geofence
 * list from it. The root must be a dictionary whose "fences" array holds dictionaries with body,
 * url and a coordinates array of lat/lon string pairs. A root of any other type leaves the list
 * empty, and entries of the wrong type make a cast throw out of the constructor.
 */
package com.zalralor.app_804.geofencing;

import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.util.ArrayList;

public class GeoFencingModel extends AbstractDataRowModel {

	public static final String TAG = GeoFencingModel.class.getName();
    public static boolean dataReady = false;
	private static final long serialVersionUID = 1L;

    private ArrayList<GeoFence> geoFences = new ArrayList<GeoFence>();

    public static final String FENCES = "fences", BODY = "body", URL = "url", COORDINATES = "coordinates", LAT = "lat", LON = "lon";

    public GeoFencingModel(String url) throws Exception {

        forceIsDataReady = true;
        HttpClient client = HttpClient.get();

        byte[] binaryData = client.getBinary(url);
        NSObject geoObj = PropertyListParser.parse(binaryData);

        if (geoObj instanceof NSDictionary) {
            NSDictionary plist = (NSDictionary) geoObj;
            NSArray fences = (NSArray) plist.objectForKey(FENCES);
            for (NSObject fenceObject : fences.getArray()) {
                NSDictionary fence = (NSDictionary) fenceObject;
                String body = ((NSString) fence.objectForKey(BODY)).toString();
                String fenceUrl = ((NSString) fence.objectForKey(URL)).toString();
                ArrayList<Coordinate> bounds = new ArrayList<Coordinate>();
                NSArray coordinatesArray = (NSArray) fence.objectForKey(COORDINATES);
                for (NSObject coordinateObject : coordinatesArray.getArray()) {
                    NSDictionary coordinates = (NSDictionary) coordinateObject;
                    Double latitude = 0.0;
                    Double longitude = 0.0;
                    try {
                        latitude = Double.valueOf(((NSString)coordinates.objectForKey(LAT)).toString());
                        longitude = Double.valueOf(((NSString)coordinates.objectForKey(LON)).toString());
                    } catch (NumberFormatException ignored) {}
                    // A coordinate that fails to parse keeps the 0.0 default and is dropped, as is
                    // any point whose latitude or longitude is exactly 0.0.
                    if (latitude != 0.0 && longitude != 0.0) {
                        bounds.add(new Coordinate(latitude, longitude));
                    }
                }
                // A fence is kept even when all its points were dropped; an empty bounds list
                // never contains a location.
                GeoFence geoFence = new GeoFence(body, fenceUrl, bounds);
                geoFences.add(geoFence);
            }
        }
    }

    public ArrayList<GeoFence> getGeoFences() {
        return geoFences;
    }
}
