/*
 * STAND-IN for the Maps API's SupportMapFragment (com.google.android.gms.maps). Not the real
 * library: a support-v4 Fragment with an empty view holding a GoogleMap that draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The fragment a layout places the map with.
 */
public class SupportMapFragment extends Fragment {
	public static final String TAG = SupportMapFragment.class.getName();

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Never null, unlike the real one.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
