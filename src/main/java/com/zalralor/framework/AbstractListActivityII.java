package com.zalralor.framework;

import android.widget.AdapterView;
import android.widget.ListView;

import com.zalralor.events.OnDataReadyListener;

/**
 * Base of the screens built around one list (the layout's android:id/list) filled from a
 * DataAccess request: subclasses get the taps on rows and the request's outcome.
 */
public abstract class AbstractListActivityII extends AbstractActivityII
		implements AdapterView.OnItemClickListener, OnDataReadyListener {
	public static final String TAG = AbstractListActivityII.class.getName();

	/**
	 * Looked up on each call; null until a layout holding android:id/list is set.
	 */
	public ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}
}
