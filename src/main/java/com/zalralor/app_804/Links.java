/*
 * Lists links for the current category, fetched from the links URL in the configuration through
 * DataAccess with this activity as the callback. onDataReady refills items and either opens a
 * single link directly or posts linksReady to fill the adapter, hide the progress view and request
 * an ad. Tapping a row opens its link through LaunchActionHelper for moro URLs or WebActivity
 * otherwise. The media player view is reattached on resume and cleaned up on destroy.
 */
package com.zalralor.app_804;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalralor.config.ThemeManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractListActivityII;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.mediaplayer.MediaPlayerLayout;
import com.zalralor.models.DataRow;
import com.zalralor.models.LinksModel;

import java.util.ArrayList;
import java.util.List;

public class Links extends AbstractListActivityII {
	public static final String TAG = Links.class.getName();

	/**
	 * The one list filled in onDataReady and handed to the adapter in linksReady.
	 */
	private List<DataRow> items;
	private RelativeLayout progress;
	private LinksListAdapter listAdapter;
	private MediaPlayerLayout mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<DataRow>();

        setContentView(R.layout.list_media_player);
        configActionBar();
        ViewBuilder.windowBackground(findViewById(R.id.window_container));
        super.initBackground();
        progress = (RelativeLayout)findViewById(R.id.progress_component_large);
        mediaPlayer = (MediaPlayerLayout)findViewById(R.id.media_player);

        listAdapter = new LinksListAdapter(this);
        ViewBuilder.listView(getListView(), listAdapter, this, hasBackgroundImage(), true);
    	listAdapter.setListHasBackground(hasBackgroundImage());

    	initAdNetwork();
        getLinks();
    }

    private void getLinks() {
    	// The progress view stays visible until linksReady or error hides it.
    	progress.setVisibility(View.VISIBLE);
    	serviceUrl = confMan.getLinksUrl(categoryId);
    	DataAccess.newInstance().getData(serviceUrl, "Links", this);
    }

    @Override
    public void onDataError(Exception e) {
    	// Both data callbacks change views only through runnables posted to handler.
    	handler.post(error);
    }

    @Override
    public void onDataReady(Object data) {
    	LinksModel dataModel = (LinksModel)data;
    	items.clear();
    	items.addAll(dataModel.getData());
    	// With exactly one row the link opens at once and the list closes, so no one-entry list is
    	// shown; zero rows take the else branch and show an empty list.
    	if (items.size()==1){
    		viewLink(0);
    		finish();
    	} else {
            handler.post(linksReady);
    	}
    }

    private Runnable linksReady = new Runnable() {
    	public void run() {
    		listAdapter.setItems(items);
			progress.setVisibility(View.GONE);
			requestAd();
    	}
	};

    private Runnable error = new Runnable() {
		public void run() {
	    	progress.setVisibility(View.GONE);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		viewLink(position);
	}

	private void viewLink(int position){
		DataRow row = items.get(position);
		String linkUrl = row.getValue(R.string.K_LINK);
		String linkTitle = row.getValue(R.string.K_TITLE);

		// Moro URLs are launched with the source "Links"; any other URL opens in WebActivity with
		// title and url extras.
		if (UrlUtils.isMoroUrl(linkUrl))
			new LaunchActionHelper(this, linkUrl, "Links", linkTitle).run();
		else {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra(IntentExtras.get("title"), linkTitle);
			intent.putExtra(IntentExtras.get("url"), linkUrl);
			startActivity(intent);
    	}
	}

	@Override
    protected String getBackgroundImageUrl() {
    	return ThemeManager.get().getBackgroundUrl(R.string.K_MORE_BG);
    }

	@Override
	protected void onResume() {
		super.onResume();
		mediaPlayer.reattach();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.cleanup();
	}
}
