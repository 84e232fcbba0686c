/*
 * Lists videos from the host Videos activity's model, sorted by the sortType from the extras and
 * filtered by groupId through the adapter. The enhanced adapter is used only when the host asks
 * for the enhanced view and no group is set; otherwise the plain one is used. Context menu choices
 * act on the row at the chosen position. Pausing cancels pending bitmap tasks, and destroying
 * clears the list and drops the adapter.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractListFragment;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

public class VideosList extends AbstractListFragment {
	public static final String TAG = VideosList.class.getName();
	public static final int REQUEST_UNLOCK = 0;
	
	private int sortType;
	private String groupId;
	
	private VideosListAdapterAbstract listAdapter;
	private boolean isEnhancedView;
	
	private List<DataRow> videos = new ArrayList<DataRow>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Without extras, sortType stays 0 and groupId stays null, so the enhanced view stays
		// possible.
		if (extras != null) {
			sortType = extras.getInt(IntentExtras.get("sortingType"));
			groupId = extras.getString(IntentExtras.get("groupId"));
		}
		
		detailController = "VideoDetailViewController";
		commentType = "video";
		contextMenuEnabled = true;
				
		if (activity instanceof Videos && ((Videos) activity).isEnhancedView() && Utils.isEmpty(groupId)) {
			listAdapter = new VideosListAdapterEnhanced(getActivity());
			isEnhancedView = true;
			listAdapter.setListHasBackground(hasBackgroundImage());
		} else {
			listAdapter = new VideosListAdapter(getActivity());
			listAdapter.setListHasBackground(hasBackgroundImage());
		}
		
		// Both adapters share the host activity's bitmap manager; a host that is not a Videos
		// makes this cast throw.
		listAdapter.setBitmapManager(((Videos) getActivity()).getBitmapManager());
		setListAdapter(listAdapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		lv = ViewBuilder.listView(getListView(), listAdapter, null, hasBackgroundImage(), false);
		
		// Enhanced rows are drawn without dividers.
		if (isEnhancedView)
			lv.setDividerHeight(0);
		
		registerForContextMenu(lv);
		
		getVideos();
	}

	private void getVideos() {
		VideosModel model = ((Videos) getActivity()).getVideosModel();
		// Emptied first: the view, and with it this call, is made again when a page comes back.
		videos.clear();
		// The adapter gets this same list, so list positions match indexes in videos.
		videos.addAll(model.getVideos(sortType));
		
		listAdapter.setGroupId(groupId);
		listAdapter.setItems(videos);
		
		// Marks the fragment as loaded for the base class.
		initialized = true;
	}
	
	@Override
	public boolean hasBackgroundImage() {
		return ((Videos) getActivity()).hasBackgroundImage();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position is used directly as an index into videos.
		DataRow row = videos.get(info.position);
		String itemId = row.getValue(R.string.K_GUID);
		String itemTitle = row.getValue(R.string.K_TITLE);
		contextItemAction(item, itemId, itemTitle);
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "resuming");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((Videos) getActivity()).getBitmapManager().cancelAllTasks();
		Log.i(TAG, "pausing");
	}
	
	@Override
	public void onDestroy() {		
		videos.clear();
		listAdapter.clearItems();
		// After this, refreshView cannot be called, since the adapter is null.
		listAdapter = null;
		super.onDestroy();
	}
	
	protected void refreshView() {
		listAdapter.refreshView();
	}
}
