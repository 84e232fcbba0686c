/*
 * Shows the rows held by the parent Locations activity as markers on a Google map, and lets the
 * user add geocoded search results as a second set of markers. Setup runs from onCreate, and again
 * from onResume until the map fragment is found. It installs the info window handlers and then
 * loads the rows, whose plotting is posted through handler. Each marker list is paired by index
 * with a cache of balloon views, and locationMarkers is also paired with the row list. The search
 * dialog is built anew each time it is shown, because both of its buttons remove it.
 */
package com.zalralor.app_804.locations;

import static com.zalralor.app_804.locations.LocationsModel.ADDRESS;
import static com.zalralor.app_804.locations.LocationsModel.CITY;
import static com.zalralor.app_804.locations.LocationsModel.ID;
import static com.zalralor.app_804.locations.LocationsModel.LAT;
import static com.zalralor.app_804.locations.LocationsModel.LON;
import static com.zalralor.app_804.locations.LocationsModel.NAME;
import static com.zalralor.app_804.locations.LocationsModel.PHONE;
import static com.zalralor.app_804.locations.LocationsModel.POSTAL_CODE;
import static com.zalralor.app_804.locations.LocationsModel.STATE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractFragmentTabPagerActivity;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.map.LocationsBalloonOverlayView;
import com.zalralor.map.SearchResultsBalloonOverlayView;
import com.zalralor.models.DataRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationsMap extends AbstractFragmentTabPagerActivity {

	public static final String TAG = LocationsMap.class.getName();
	
	public SupportMapFragment map;
	private Button mapSearchButton;
	private ToggleButton mapCenterButton;
	private Locations parent;
	
	private static final int DIALOG_LOCATION_SEARCH = 0;

	 /**
	  * Rows from the parent. locationsReady adds one entry to locationMarkers per row, so a
	  * marker's index in that list is the index of its row here; getInfoContents and the click
	  * handler both depend on this.
	  */
	 private List<DataRow> locations = new ArrayList<DataRow>();
	 private ArrayList<Marker> locationMarkers = new ArrayList<Marker>();
	 private ArrayList<Marker> searchMarkers = new ArrayList<Marker>();
	 /**
	  * Balloon views are cached by marker index, so a window already on screen reuses its view. A
	  * new search clears searchInfoWindows, and getLocations and locationsReady clear
	  * locationInfoWindows.
	  */
	 private HashMap<Integer, View> locationInfoWindows = new HashMap<Integer, View>();
	 private HashMap<Integer, View> searchInfoWindows = new HashMap<Integer, View>();
	 private EditText searchLocationTxt;
	 private String searchVal;
	 private List<Address> searchResults;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.locations_map);

		this.parent = (Locations) this.getParent();
		this.mapSearchButton = (Button) this.findViewById(R.id.map_search_button);
		this.mapCenterButton = (ToggleButton) this.findViewById(R.id.map_center_button);
		
		mapSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  showDialog(DIALOG_LOCATION_SEARCH);  }
		});
		
		setupMapIfNeeded();
	}
	
	
	/**
	 * Loads rows only once a map fragment has been found; after that, map is non-null and later
	 * calls do nothing.
	 */
	private void setupMapIfNeeded() {
		if(map == null) {
			
    		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    		// When services are missing, the platform error dialog is shown and map stays null, so
    		// the next onResume tries again.
    		if(resp != ConnectionResult.SUCCESS) {
				// Google Play Services not available
    			GooglePlayServicesUtil.getErrorDialog(resp, this, 1122).show();
			} else {
				map = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapview);
			} 
    		
    		if(map != null) {
    			setupMap();
    			getLocations();
    		}
		}
	}
	
	
	private void setupMap() {
		map.getMap().setMyLocationEnabled(true);
		map.getMap().getUiSettings().setCompassEnabled(false);
		
		map.getMap().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			
			@Override
			public View getInfoContents(Marker marker) {
				View v = null;
				boolean location = true;
				int pos;
				if(locationMarkers.contains(marker)) {
					pos = locationMarkers.indexOf(marker);
				}  else {
					location = false;
					pos = searchMarkers.indexOf(marker);
				}
				
				if(!marker.isInfoWindowShown()) {
					if(location) {
						LocationsBalloonOverlayView view = new LocationsBalloonOverlayView(LocationsMap.this, 0);
						// locations.get(pos) is only correct because locationsReady keeps
						// locationMarkers aligned with the rows, null entries included.
						view.setData(marker, locations.get(pos));
						v = view;
						locationInfoWindows.put(pos,  v);
					} else { 
						SearchResultsBalloonOverlayView view = new SearchResultsBalloonOverlayView(LocationsMap.this, 0);
						view.setData(marker.getTitle());
						v = view;
						searchInfoWindows.put(pos, v);
					}
				} else {
					v = (location)?locationInfoWindows.get(pos):searchInfoWindows.get(pos);
				}
				return v;
			}
			
			

          @Override
          public View getInfoWindow(Marker marker) {
                 return null;
          }

			

		});
		
		map.getMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

		    @Override
		    public void onInfoWindowClick(Marker marker) {
		    	// Only location markers open a detail screen; clicks on search result windows do
		    	// nothing.
		    	if(locationMarkers.contains(marker)) {
		    		int pos = locationMarkers.indexOf(marker);
		    		String id = locations.get(pos).getValue(ID);
			    	// A row without an ID gets a toast instead of a detail screen.
			    	if(!Utils.isEmpty(id)) {
						 Intent intent = new Intent(context, LocationsDetail.class);
						 intent.putExtra(IntentExtras.get("guid"), id);
						 startActivity(intent);
			    	} else {
			    		MoroToast.makeText(R.string.link_dead, Toast.LENGTH_SHORT);
			    	}
		    	}
		    }
		});
	}

	@Override
	protected void initTabHost() {		
		// A TabHost found by id needs setup() before tabs can be added; the null check makes it
		// run only once.
		if(mTabHost == null) {
			mTabHost = (TabHost)findViewById(android.R.id.tabhost);
			mTabHost.setup();
		}
	}
	
	@Override
	protected void onResume() {
		// Tells the parent which sub-activity is in front before the base class resumes.
		parent.setActiveSubActivity(this);
		super.onResume();
		setupMapIfNeeded();
		// The center toggle is reset to off on every resume.
		mapCenterButton.setChecked(false);
	}
	
	@Override
	protected void onDestroy() {
		// Drops this activity's references to markers, rows and cached views.
		locationMarkers.clear();
		searchMarkers.clear();
		locations.clear();
		locationInfoWindows.clear();
		searchInfoWindows.clear();
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		AlertDialog.Builder b = null;
		LayoutInflater factory =  LayoutInflater.from(this);
		switch(id) {
		case DIALOG_LOCATION_SEARCH: 
						View searchLocationView = factory.inflate(R.layout.search_location, null);
						searchLocationTxt = (EditText) searchLocationView.findViewById(R.id.location_text);
						
						ImageView clearBtn = (ImageView) searchLocationView.findViewById(R.id.clear_btn);
						clearBtn.setClickable(true);
						clearBtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) { searchLocationTxt.setText("");}
						});
						
						b = new AlertDialog.Builder(this);
						
						b.setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								searchVal = searchLocationTxt.getText().toString();
								// An empty query does nothing except close the dialog.
								if(searchVal.length() >  0 ) {
									searchLocationTxt.setText("");
									Geocoder coder = new Geocoder(context);
									try {
										// At most 100 matches are requested. Any exception, such
										// as an IO error from the geocoder, is logged and handled
										// the same as no results.
										searchResults = coder.getFromLocationName(searchVal, 100);
									} catch (Exception e) {
										Log.e(TAG, "", e);
										searchResults = null;
									}
									
									// With no results, the previous search markers stay on the
									// map.
									if(searchResults == null || searchResults.isEmpty()) {
										MoroToast.makeText(getString(R.string.error_msg_no_app_data), Toast.LENGTH_SHORT, 215132);
									} else {
										//remove old search results
										for(Marker old : searchMarkers) {
											old.remove();
										}
										
										searchMarkers.clear();
										searchInfoWindows.clear();
										
										for(Address res : searchResults) {
											// The title falls back from the feature name to the
											// first address line. A result with neither gets no
											// marker, so searchMarkers can be shorter than
											// searchResults.
											String title = (res.getFeatureName() != null)?res.getFeatureName():res.getAddressLine(0);
											if(title != null) {
												LatLng point = new LatLng(res.getLatitude(), res.getLongitude());
										        
										        searchMarkers.add(map
										        	    .getMap()
										        	    .addMarker(new MarkerOptions()
										        	        .position(point)
										        	        .draggable(false)
										        	        .title(title)
										        	        )
										        	    );
											}
										}
									}
								}
								
								removeDialog(DIALOG_LOCATION_SEARCH);
							}            
						});
	
						b.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								searchLocationTxt.setText("");
								removeDialog(DIALOG_LOCATION_SEARCH);
							}
						});
						
						dialog = b.create();
						dialog.setTitle(R.string.search_location);
						dialog.setView(searchLocationView);
						final Dialog openDialog = dialog; 
							 
						// Shows the soft keyboard through the dialog's window while the text field
						// has focus, and hides it when focus leaves.
						searchLocationTxt.setOnFocusChangeListener(new OnFocusChangeListener(){
									 @Override
									 public void onFocusChange(View v, boolean hasFocus) {
										 if(hasFocus) {
											 openDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
										 } else {
											 openDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
										 }
							  		}
						
						});
								
						break;
		}
		return dialog;
	}
	
	/**
	 * Clears everything drawn on the map, but leaves the marker lists and view caches untouched.
	 */
	public void clearMap() {
		if(map.getMap() != null) {
			map.getMap().clear();
		}
	}
	
	
	 /**
	  * Posted when the parent supplies no rows.
	  */
	 private Runnable empty = new Runnable() {
			public void run() {
				MoroToast.makeText(R.string.error_msg_no_app_data, Toast.LENGTH_SHORT);
			}
	  };
	
	 /**
      * Method to get the locations from the parent activity and plot them on the 
      * map.
      */
	 public void  getLocations() {
		 // Clears the lists and caches, then takes the parent's current list. Plotting happens
		 // later, when handler runs the posted runnable.
		 locationMarkers.clear();
		 searchMarkers.clear();
		 locationInfoWindows.clear();
		 searchInfoWindows.clear();
		 this.locations = parent.getLocationsList();
		 
		 if(!locations.isEmpty()) {
			 handler.post(locationsReady);
		 } else {
			 handler.post(empty);
		 }
	 }

	 /**
	  * Plots the rows as markers and tracks the bounding box of the points actually plotted.
	  */
	 private Runnable locationsReady = new Runnable() {
		public void run() {
			// The extremes start inverted, with maxLat at -90 and minLat at 90, so the first
			// plotted point sets all four.
			double maxLat = -90.0;
			double minLat = 90.0;
			double maxLon = -180.0;
			double minLon = 180.0;
			LatLng firstPoint = null;
			
			// BigDecimal.equals compares scale as well as value, so both sides are brought to
			// scale 2 before comparing; 0 and 0.0 both become 0.00.
			BigDecimal zeroVal =  new BigDecimal(0.0).setScale(2);
			BigDecimal mult = new BigDecimal(1000000);
			locationMarkers.clear();
			locationInfoWindows.clear();
	        
	        for(DataRow location : locations) {
	        	//set up the address in the balloon
	        	try {
		        	// Any exception inside a row, including a missing field or a coordinate that
		        	// does not parse, skips only that row, and a null entry in locationMarkers
		        	// keeps the later markers aligned with their rows.
		        	StringBuffer address = new StringBuffer(location.getValue(ADDRESS).trim()).append("\n");
		    		// Snippet text has the street on the first line, then the city, the state if
		    		// present, and the postal code, with the phone on its own line when present.
		    		address.append(location.getValue(CITY));
		    		String state = location.getValue(STATE);
		    		if(!Utils.isEmpty(state)) {
		    			address.append(", ").append(state).append("  ");
		    		}
		    		
		    		address.append(location.getValue(POSTAL_CODE));
		    		String phone = location.getValue(PHONE);
		    		if(!Utils.isEmpty(phone)) {
		    			address.append("\n").append(phone);
		    		}
		    		
		    		//get the lat long
		    		String lon = location.getValue(LON);
		    		String lat = location.getValue(LAT);
		    		BigDecimal lonBD = new BigDecimal(lon).multiply(mult);
		    		BigDecimal latBD = new BigDecimal(lat).multiply(mult);
		    		
		    		//check to make sure were not dealing with zeros
		    		if(lonBD.setScale(2).equals(zeroVal) && latBD.setScale(2).equals(zeroVal)) {
		    			locationMarkers.add(null);
		    		} else {
		    			// Coordinates are truncated toward zero to six decimal places. For
		    			// example, 40.7127753 times a million is 40712775.3, intValue gives
		    			// 40712775, and dividing gives 40.712775. Values in range fit an int,
		    			// since 180 times a million is 180,000,000.
		    			LatLng point = new LatLng(((double)latBD.intValue()/1000000), ((double)lonBD.intValue()/1000000) );
				        
				        //determine max and min
				        if(point.latitude > maxLat) {
				        	maxLat = point.latitude;
				        }
				        
				        if(point.latitude < minLat) {
				        	minLat = point.latitude;
				        }
				        
				        if(point.longitude > maxLon) {
				        	maxLon = point.longitude;
				        }
				        
				        if(point.longitude < minLon) {
				        	minLon = point.longitude;
				        }
				        
				        if(firstPoint == null) {
				        	firstPoint = point;
				        }
				        
				        // The marker's title is the row's name and its snippet is the address text
				        // built above.
				        locationMarkers.add(map
				        	    .getMap()
				        	    .addMarker(new MarkerOptions()
				        	        .position(point)
				        	        .draggable(false)
				        	        .title(location.getValue(NAME))
				        	        .snippet(address.toString()))
				        	    );

		    		}
		    		
	        	} catch (Exception e) {
	        		Log.e(TAG, "", e);
	        		locationMarkers.add(null);
	        	}
	        }
	        
	        // The camera moves only if at least one point was plotted. A padding of 100 is applied
	        // around the bounds, fitted to the screen's size: the map may not be laid out yet.
	        if(firstPoint != null) {
		        try {
			        // The southwest corner comes from the minimums and the northeast corner from
			        // the maximums.
			        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat,minLon), new LatLng(maxLat,maxLon));
		
			        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels,
			        		getResources().getDisplayMetrics().heightPixels, 100);
					map.getMap().animateCamera(cu);
		        }catch (IllegalStateException e) {
		        }
	        }
		
		}
	};
}
