package com.zalralor.events;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item-selected listener that ignores both events; subclasses override the ones they need.
 */
public abstract class OnItemSelectedAdapter implements AdapterView.OnItemSelectedListener {
	public static final String TAG = OnItemSelectedAdapter.class.getName();

	/**
	 * Both methods are empty, so a subclass can override only the one it needs.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

	public void onNothingSelected(AdapterView<?> parent) {}
}
