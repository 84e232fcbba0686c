package com.zalralor.framework;

import android.graphics.Point;

import com.dd.plist.NSDictionary;
import com.zalralor.helpers.NSUtils;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A model made of DataRows. Subclasses fetch and parse in their constructor; the model is ready
 * when it holds rows or forceIsDataReady is set.
 */
public abstract class AbstractDataRowModel implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<DataRow> dataRows = new ArrayList<DataRow>();
	/**
	 * Lets a model count as ready even when it holds no rows.
	 */
	protected boolean forceIsDataReady = false;

	public List<DataRow> getData() {
		return dataRows;
	}

	/** The first row, or null when there is none. */
	public DataRow getFirst() {
		return dataRows.isEmpty() ? null : dataRows.get(0);
	}

	public boolean isDataReady() {
		// An empty row list means not ready, unless forceIsDataReady is set.
		return forceIsDataReady || !dataRows.isEmpty();
	}

	/** Adds a row for each dictionary of the array under key, leaving out omittedKeys. */
	protected void parseSimpleList(NSDictionary root, String key, List<String> omittedKeys) {
		// Rows are appended, so calls for several keys gather their rows in one list.
		dataRows.addAll(NSUtils.parseList(root, key, omittedKeys));
	}

	/** Caps the image url under the key resId of every row to limit (see UrlUtils.capSize). */
	protected void ensureMaxImageSize(int resId, Point limit) {
		for (DataRow row : dataRows) {
			String url = row.getValue(resId);
			// Rows with no image url under resId are left as they are.
			if (!Utils.isEmpty(url)) {
				row.updateValue(resId, UrlUtils.capSize(url, limit.x, limit.y));
			}
		}
	}
}
