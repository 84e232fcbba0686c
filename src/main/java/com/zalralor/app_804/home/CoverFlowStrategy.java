/*
 * Shows the home rows in a cover-flow gallery. init() makes the cover-flow view visible, binds an
 * adapter that reads each row's image key, and fills it with the shared row list. Selecting an
 * item shows that row's caption in the title view, or hides the title when the caption is empty.
 * Clicks go to the base class, which opens the row's URL.
 */
package com.zalralor.app_804.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.coverflow.CoverFlow;
import com.zalralor.coverflow.SimpleCoverFlowAdapter;
import com.zalralor.events.OnItemSelectedAdapter;
import com.zalralor.helpers.Keys;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;

import java.util.List;

class CoverFlowStrategy extends AbstractHomeStrategy {
	
	final static String TAG = CoverFlowStrategy.class.getName();
	
	private CoverFlow coverFlow;
	private TextView title;
	private SimpleCoverFlowAdapter coverflowAdapter;

	CoverFlowStrategy(FragmentActivity home, List<DataRow> data) {
		super(home, data);
	}

	@Override
	public void init() {
		coverFlow = (CoverFlow) home.findViewById(R.id.coverflow);
		coverFlow.setVisibility(View.VISIBLE);
		
		// Create the adapter that will create the recycled image views.
		// Set up coverflow.
		coverflowAdapter = new SimpleCoverFlowAdapter(home, Keys.get(R.string.K_IMG));
		ViewBuilder.coverFlow(coverFlow, coverflowAdapter, null, new OnCoverFlowSelectedListener());
		title = (TextView)home.findViewById(R.id.title);
		ViewBuilder.coverFlowTitleText(title);
		coverflowAdapter.setItems(data);
		coverFlow.setOnItemClickListener(this);
	}
	
	private class OnCoverFlowSelectedListener extends OnItemSelectedAdapter {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the same list given to the adapter, so the caption matches the
			// selected image.
			String val = data.get(position).getValue(R.string.K_CAPTION);
			if (!Utils.isEmpty(val)) {
				title.setText(val);
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
		}
	}
}
