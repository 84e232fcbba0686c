package com.zalralor.coverflow;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.MoroToast;
import com.zalralor.models.DataRow;
import com.zalralor.views.ProgressView;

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
	protected ProgressView progress;
	protected List<DataRow> items = new ArrayList<DataRow>();

	/** Hides the spinner and says there is no data. */
	protected Runnable error = new Runnable() {
		public void run() {
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			MoroToast.makeText(R.string.error_msg_no_app_data, Toast.LENGTH_SHORT);
		}
	};

	/** The key of a row's cover image. */
	protected abstract String getImageKey();
}
