package com.zalralor.framework;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zalralor.config.ConfigManager;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: one row for each DataRow of items. A tap on a row goes to
 * onItemClick, which does nothing unless a subclass overrides it.
 */
public abstract class AbstractListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	public static final String TAG = AbstractListAdapter.class.getName();

	protected Activity activity;
	protected LayoutInflater mInflater;
	protected ConfigManager confMan;
	protected List<DataRow> items = new ArrayList<DataRow>();
	/** Set when the list is drawn over a background image. */
	protected boolean listHasBackground;
	/**
	 * Stays null until setBitmapManager is called.
	 */
	protected BitmapManager bitmapMgr;

	public AbstractListAdapter(Activity activity) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		confMan = ConfigManager.get();
	}

	/**
	 * Shows items, the caller's own list, from now on.
	 */
	public void setItems(List<DataRow> items) {
		// The list is not copied, so later changes the caller makes show at the next
		// notifyDataSetChanged or refreshView.
		this.items = items;
		notifyDataSetChanged();
	}

	public void clearItems() {
		// Clears the list in place, which also empties the list the caller passed to setItems.
		items.clear();
		notifyDataSetChanged();
	}

	public void refreshView() {
		notifyDataSetChanged();
	}

	public void setListHasBackground(boolean listHasBackground) {
		this.listHasBackground = listHasBackground;
	}

	public void setBitmapManager(BitmapManager bitmapMgr) {
		this.bitmapMgr = bitmapMgr;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are the positions.
		return position;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
