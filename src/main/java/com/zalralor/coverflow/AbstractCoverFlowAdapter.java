package com.zalralor.coverflow;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cover flow adapters: holds the rows and a BitmapManager for their images. An item's
 * id is its position.
 */
public abstract class AbstractCoverFlowAdapter extends BaseAdapter {
	public static final String TAG = AbstractCoverFlowAdapter.class.getName();

	protected final Activity activity;
	protected final BitmapManager bitmapMgr;
	protected List<DataRow> items = new ArrayList<DataRow>();
	/** The box a cover is shown in, in pixels. */
	protected int fitInX = CoverFlow.DEFAULT_SIZE.x;
	protected int fitInY = CoverFlow.DEFAULT_SIZE.y;

	public AbstractCoverFlowAdapter(Activity activity) {
		this.activity = activity;
		// One BitmapManager per adapter, its worker thread named by the subclass's simple name.
		bitmapMgr = new BitmapManager(getClass().getSimpleName());
	}

	public void setItems(List<DataRow> items) {
		// Keeps the given list itself, not a copy. It must not be null, or getCount throws.
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever the items change.
		return position;
	}
}
