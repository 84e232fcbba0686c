package com.zalralor.app_804.locations;

import static com.zalralor.app_804.locations.LocationsModel.ID;
import static com.zalralor.app_804.locations.LocationsModel.NAME;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractListActivityII;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations section: loads the locations feed and shows it in two tabs, a list under a search
 * box that filters it, and the map, LocationsMap, which runs as a child activity of this one and
 * reads the filtered rows through getLocationsList.
 */
public class Locations extends AbstractListActivityII implements TextWatcher {
	public static final String TAG = Locations.class.getName();

	/** Runs the map tab's activity inside this one. */
	LocalActivityManager activityManager;
	private TabHost tabHost;
	private ArrayAdapter<String> listAdapter;
	private LocationsModel model;
	/** The tab activity last resumed; it re-plots when the filter changes. */
	private Activity activeSubActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		configActionBar();
		// Single mode: only the activity of the shown tab is kept resumed.
		activityManager = new LocalActivityManager(this, true);
		// Must receive the saved state before any tab starts its activity.
		activityManager.dispatchCreate(savedInstanceState);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Setting up with the manager is required for a tab whose content is an activity.
		tabHost.setup(activityManager);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ViewBuilder.listView(getListView(), listAdapter, this, false, true);
		((EditText) findViewById(R.id.search_text)).addTextChangedListener(this);

		serviceUrl = confMan.getLocationsUrl();
		DataAccess.newInstance().getData(serviceUrl, LocationsModel.class.getName(), this);
	}

	public void onDataReady(Object data) {
		model = (LocationsModel) data;
		handler.post(locationsReady);
	}

	public void onDataError(Exception e) {
		handler.post(error);
	}

	/**
	 * The tabs are made once the rows are here, so the map plots them as it starts.
	 */
	private Runnable locationsReady = new Runnable() {
		public void run() {
			fillList();
			// The list tab is added first, so it shows first. The map's activity is only started
			// when its tab is first opened.
			tabHost.addTab(tabHost.newTabSpec("list").setIndicator(getString(R.string.list)).setContent(R.id.list_tab));
			tabHost.addTab(tabHost.newTabSpec("map").setIndicator(getString(R.string.map))
					.setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							// The tag "map" is the name of the child activity inside the manager.
							return activityManager.startActivity(tag, new Intent(context, LocationsMap.class)).getDecorView();
						}
					}));
		}
	};

	private void fillList() {
		listAdapter.clear();
		// Adapter positions match the indexes of model.getData(), and onItemClick relies on that.
		for (DataRow location : model.getData()) {
			listAdapter.add(location.getValue(NAME));
		}
	}

	/**
	 * A copy of the rows that pass the filter: LocationsMap empties the list it holds as it closes.
	 */
	public List<DataRow> getLocationsList() {
		// Returns an empty list while the feed has not come in.
		return (model == null) ? new ArrayList<DataRow>() : new ArrayList<DataRow>(model.getData());
	}

	/** Called by a tab's activity as it resumes. */
	public void setActiveSubActivity(Activity activity) {
		activeSubActivity = activity;
	}

	/**
	 * Filters the list, and the map when it has been shown, by the search text.
	 */
	public void afterTextChanged(Editable s) {
		// Before the feed arrives there is nothing to filter.
		if (model == null) {
			return;
		}
		model.filterLocations(s.toString());
		fillList();
		// Only a map that has already been drawn is re-plotted; the list needs only fillList.
		if (activeSubActivity instanceof LocationsMap && ((LocationsMap) activeSubActivity).map != null) {
			((LocationsMap) activeSubActivity).clearMap();
			((LocationsMap) activeSubActivity).getLocations();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Opens the location's detail, as its info window on the map does.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the filtered rows, because fillList builds the adapter from them.
		String guid = model.getData().get(position).getValue(ID);
		// A row without an id has no detail to open.
		if (Utils.isEmpty(guid)) {
			MoroToast.makeText(R.string.link_dead, Toast.LENGTH_SHORT);
			return;
		}
		startActivity(new Intent(context, LocationsDetail.class).putExtra(IntentExtras.get("guid"), guid));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every life-cycle event is passed to the manager so the map activity follows this one;
		// the pause and destroy calls also say whether this is finishing.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}
}
