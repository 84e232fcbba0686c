package com.zalralor.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalralor.app_804.R;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the endless galleries: the rows repeat without end, so position p shows the row at
 * p modulo the row count (its internal position). Subclasses build the view of a row, loading
 * the image under urlKey through bitmapMgr.
 */
public abstract class AbstractInfiniteBaseAdapter extends BaseAdapter {
	public static final String TAG = AbstractInfiniteBaseAdapter.class.getName();

	protected final Activity mActivity;
	protected final BitmapManager bitmapMgr;
	protected List<DataRow> items = new ArrayList<DataRow>();
	/** The key of a row's image URL. */
	protected int urlKey = R.string.K_IMGURL;

	public AbstractInfiniteBaseAdapter(Activity activity) {
		mActivity = activity;
		// Each adapter gets its own BitmapManager, named after the concrete subclass.
		bitmapMgr = new BitmapManager(getClass().getSimpleName());
	}

	public void setItems(List<DataRow> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** Endless while there are rows. */
	public int getCount() {
		// Returns 0 when there are no rows, so the view asks for no positions and the modulo by
		// the row count never runs.
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	/** The position showing the first row nearest the middle, so there is room to scroll both ways. */
	public int getStartPosition() {
		int middle = Integer.MAX_VALUE / 2;
		// Rounds down to a multiple of the row count, so the position shows row 0. With 10 rows:
		// 1073741823 − 3 = 1073741820.
		return middle - middle % items.size();
	}

	public Object getItem(int position) {
		return items.get(position % items.size());
	}

	public long getItemId(int position) {
		// The id is the position, not the row, since many positions show the same row.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return makeImageView(position % items.size());
	}

	protected abstract View makeImageView(int internalPosition);
}
