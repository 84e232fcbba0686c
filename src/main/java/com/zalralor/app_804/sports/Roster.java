/*
 * Shows a team roster as a coverflow of player headshots. onCreate builds the views and then calls
 * getRoster, which hides the bottom bar and asks DataAccess for the roster URL of the current
 * category. The result arrives in onDataReady, which stores the rows in the shared items list and
 * posts dataReady to the handler so the adapter update and view changes go through it. Selecting
 * an item shows the player's name and number, tapping opens SportsAthleteDetail with the player
 * id, and the context menu opens ImageDetail with the headshot.
 */
package com.zalralor.app_804.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralor.app_804.ImageDetail;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.coverflow.AbstractSimpleCoverflowActivity;
import com.zalralor.coverflow.CoverFlow;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnItemSelectedAdapter;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.useractions.MoroActionListener;
import com.zalralor.views.ProgressView;

/**
 * Defines the Roster screen. 
 */
public class Roster extends AbstractSimpleCoverflowActivity {
	public static final String TAG = Roster.class.getName();
	
	private TextView coverflowNumber;
	private RosterCoverFlowAdapter listAdapter;
	private RelativeLayout bottomBar;
	private AthleteModel dataModel;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.roster_coverflow);

		this.configActionBar();
		
		this.listAdapter = new RosterCoverFlowAdapter(this);
		
		this.coverFlow = (CoverFlow) this.findViewById(R.id.coverflow); 
		ViewBuilder.coverFlow(this.coverFlow, this.listAdapter, new OnRosterItemClick(), new OnRosterItemSelected());
		// Negative spacing makes neighbouring covers overlap by 50 pixels as scaled by Utils.pix.
		this.coverFlow.setSpacing(Utils.pix(-50));
		// Registering lets a long press reach onCreateContextMenu, which launches an activity
		// rather than filling the menu.
		this.registerForContextMenu(this.coverFlow);
		
		this.coverflowTitle = (TextView) findViewById(R.id.title);
		ViewBuilder.coverFlowTitleText(this.coverflowTitle);
		this.coverflowNumber = (TextView) findViewById(R.id.number);
		ViewBuilder.coverFlowTitleText(this.coverflowNumber);
		
		this.progress = (ProgressView) findViewById(R.id.progress_component_large);
		
		this.bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
		this.bottomBar.setBackgroundResource(R.drawable.mrs_footerbar);
		
		// Must come last, since getRoster touches bottomBar, which is only assigned on the lines
		// above.
		this.getRoster();
	}



	/** 
	 * Uses DataAccess.getData to issue a service call to fetch 
	 * the models associated with this instance's category id property
	*/
	private void getRoster() {
		// Kept hidden until dataReady runs, so the bar only appears once rows are in the adapter.
		this.bottomBar.setVisibility(View.GONE);
		this.serviceUrl = this.confMan.getRosterUrl(this.categoryId);
		// Passing this routes the outcome of the request to onDataReady or onDataError below.
		DataAccess.newInstance().getData(this.serviceUrl, "Roster", this);
	}	
	
	
	
	@Override
	protected String getImageKey() {
		// Uses the same K_HEADSHOT key as the adapter, so the context menu passes on the URL of
		// the image the cover shows.
		return this.getString(R.string.K_HEADSHOT);
	}
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The selected item id is used directly as an index into items, so ids must match list
		// positions.
		DataRow row = this.items.get((int) this.coverFlow.getSelectedItemId());
		
		Intent intent = new Intent(this.context, ImageDetail.class);
		intent.putExtra(IntentExtras.get("thumbnail"), row.getValue(this.getImageKey()));
		// An empty id is sent, so ImageDetail receives only the thumbnail URL and the title.
		intent.putExtra(IntentExtras.get("id"), "");
		intent.putExtra(IntentExtras.get("title"), this.title);
		this.startActivity(intent);
	}
	
	
	
	/**
	 * Sets the items on the list adapter, hides the progress view and shows the bottom bar.
	 * Called by a handler once the service call is complete. 
	 */
	private Runnable dataReady = new Runnable() {
		public void run() {
			// Runs through the handler, so the adapter receives items on the handler's thread
			// rather than on the thread that delivered onDataReady.
			Roster.this.listAdapter.setItems(Roster.this.items);
			Roster.this.progress.setVisibility(View.GONE);
			Roster.this.bottomBar.setVisibility(View.VISIBLE);
		}
	};
	
	
	
	/** 
	 * Takes the rows from the received model and posts the data ready runnable. 
	 * @param	data		The AthleteModel returned by the service call. */
	@Override
	public void onDataReady(Object data) {
		this.dataModel = (AthleteModel) data;
		// items is replaced before posting, so selection and click handlers index the new rows;
		// the cast fails if the delivered object is not an AthleteModel.
		this.items = this.dataModel.getData();
		this.handler.post(dataReady);
	}
	
	
	
	/** Posts the error runnable if there is a service call error. */
	@Override
	public void onDataError(Exception e) {
		// Posts the inherited error runnable, so the failure path also runs through the handler
		// like dataReady does.
		this.handler.post(error);
	}
	
	

	private class OnRosterItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> markerView, View v, int position, long id) {
			// position indexes items directly, relying on the adapter showing rows in the same
			// order as items.
			Roster.this.showPreview(position);
		}
	}
	
	
	
	private void showPreview(int position) {
		Intent intent = new Intent(this.context, SportsAthleteDetail.class);
		// The player id becomes the id extra that SportsAthleteDetail reads when building its like
		// menu item.
		intent.putExtra(IntentExtras.get("id"), this.items.get(position).getValue(R.string.K_PLAYER_ID));
		intent.putExtra(IntentExtras.get("title"), this.title);
		this.startActivity(intent);
	}	
	
	
	
	private class OnToggleClickListener extends MoroActionListener {
		public OnToggleClickListener() {
			super(Roster.this);
		}

		@Override
		public void execute() {}
	}
	
	
	
	
	private class OnRosterItemSelected extends OnItemSelectedAdapter {
		public void onItemSelected(AdapterView<?> markerView, View v, int position, long id) {
			DataRow row = Roster.this.items.get(position);
			// For example, a first name Ann and last name Lee give the title "Ann Lee"; the number
			// string goes unchanged into its own view.
			String titleStr = Strings.build(row.getValue(R.string.K_FIRST_NAME), " ", row.getValue(R.string.K_LAST_NAME));
			String numStr = row.getValue(R.string.K_NUMBER);
			Roster.this.coverflowTitle.setText(titleStr);
			Roster.this.coverflowNumber.setText(numStr);
		}
	}
}
