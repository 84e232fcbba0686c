package com.zalralor.coverflow;

import android.widget.TextView;

import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that show the rows of a DataAccess request as a cover flow with the
 * selected row's title under it.
 */
public abstract class AbstractSimpleCoverflowActivity extends AbstractActivityII implements OnDataReadyListener {
	public static final String TAG = AbstractSimpleCoverflowActivity.class.getName();

	protected CoverFlow coverFlow;
	protected TextView coverflowTitle;
	/**
	 * Starts as an empty list rather than null, so the screen can read it before any data has
	 * arrived.
	 */
	protected List<DataRow> items = new ArrayList<DataRow>();

	/** The key of a row's cover image. */
	protected abstract String getImageKey();
}
