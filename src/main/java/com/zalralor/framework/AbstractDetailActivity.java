/*
 * Builds the detail screen of one item on top of the tab pager. onCreate reads the guid and
 * initiator extras, and onCreateOptionsMenu adds a like item when Debug.SOCIAL_ENABLED is set and
 * always a share item. createCommentsTab adds a CommentsFragment whose "url" argument is built
 * from commentType and itemId; the fragment downloads that list on its own thread and fills its
 * adapter on the UI thread. commentType and controller must be set before the comments tab or the
 * menu is built, since both are read there.
 */
package com.zalralor.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import com.actionbarsherlock.view.Menu;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.LikeActionHelper;
import com.zalralor.helpers.MenuHelper;
import com.zalralor.helpers.NSUtils;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.zalralor.models.MoroMenuItem;
import com.zalralor.useractions.MoroActionListener;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.views.TabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the detail screens of one item: the item's id (guid extra) and the initiator that
 * opened it, its tabs (see AbstractFragmentTabPagerActivity), a comments tab, and like and share
 * actions in the action bar. Subclasses set commentType and controller.
 */
public abstract class AbstractDetailActivity extends AbstractFragmentTabPagerActivity implements OnDataReadyListener {
	public static final String TAG = AbstractDetailActivity.class.getName();

	protected String itemId;
	/** Names the screen or action that opened this one, e.g. "unlock" for a scanned QR code. */
	protected String initiator;
	protected String commentType;
	protected String controller;
	protected String imageUrl;
	protected OnShareClickListener shareClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// extras is null when the intent carried none; itemId and initiator then stay null.
		if (extras != null) {
			itemId = extras.getString(IntentExtras.get("guid"));
			initiator = extras.getString(IntentExtras.get("initiator"));
		}
		// A single share listener is kept, so a title given later through setShareTitle is the one
		// the share menu item uses.
		shareClickListener = new OnShareClickListener(this);
	}

	public void onDataError(Exception e) {
		// This may run on a worker thread, and error hides views and shows a toast, so it is
		// posted to the main thread through handler.
		handler.post(error);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper menuHelper = new MenuHelper();
		if (Debug.SOCIAL_ENABLED) {
			// controller is read here, so it must be set before the menu is created, or the like
			// listener gets null.
			OnLikeClickListener like = new OnLikeClickListener(this, itemId, controller, null);
			MoroMenuItem likeItem = new MoroMenuItem(getString(R.string.like), MenuHelper.getResId("ab_like_icon"), like);
			likeItem.setView(new LikeActionHelper(this, itemId, controller, like).getView());
			menuHelper.addMenuOption(menu, likeItem);
		}
		menuHelper.addMenuOption(menu, new MoroMenuItem(getString(R.string.share), android.R.drawable.ic_menu_share, shareClickListener));
		return super.onCreateOptionsMenu(menu);
	}

	/** Adds the tab of the item's comments (of commentType) at index. */
	protected void createCommentsTab(int index) {
		TabView tabView = new TabView(this);
		String caption = getString(R.string.comments);
		tabView.init(caption);
		Bundle args = new Bundle();
		// The comments address goes in as the fragment's "url" argument; CommentsFragment reads it
		// back through extras.
		args.putString(IntentExtras.get("url"), confMan.getCommentsUrl(commentType, itemId));
		// The caption is used both as the tab's tag and as its indicator text.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(caption).setIndicator(tabView);
		mTabsAdapter.addTab(tabSpec, CommentsFragment.class, args);
	}

	/**
	 * Rotation: the layout stays, subclasses rebuild what depends on the orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleConfigurationChange();
	}

	protected void handleConfigurationChange() {
	}

	/**
	 * Shares the title, set once the item is known, through the apps that take text.
	 */
	public static class OnShareClickListener extends MoroActionListener {
		private String shareTitle;

		public OnShareClickListener(Activity activity) {
			super(activity);
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		@Override
		public void execute() {
			// With no title set (null or empty), a tap does nothing instead of opening an empty
			// chooser.
			if (Utils.isEmpty(shareTitle)) {
				return;
			}
			// The title is sent as both subject and text, so apps that read only one of the two
			// still get it.
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, shareTitle).putExtra(Intent.EXTRA_TEXT, shareTitle);
			activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
		}
	}

	/**
	 * The comments at the url argument ("comments" rows): each one's nickname and text.
	 */
	public static class CommentsFragment extends AbstractListFragment {
		private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			final SimpleAdapter adapter = new SimpleAdapter(getActivity(), comments, android.R.layout.simple_list_item_2,
					new String[] { "nickname", "text" }, new int[] { android.R.id.text1, android.R.id.text2 });
			setListAdapter(adapter);
			final String url = extras.getString(IntentExtras.get("url"));
			// The activity is captured before the download starts, since getActivity() returns
			// null once the fragment is detached.
			final Activity activity = getActivity();
			ThreadFactory.newThread(new Runnable() {
				public void run() {
					// Rows are gathered into a separate list, so comments, which the adapter
					// reads, is changed only on the UI thread.
					final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					try {
						NSDictionary root = (NSDictionary) PropertyListParser.parse(HttpClient.get().getBinary(url));
						for (DataRow row : NSUtils.parseList(root, "comments", null)) {
							Map<String, String> comment = new HashMap<String, String>();
							comment.put("nickname", row.getValue(R.string.K_NICKNAME));
							comment.put("text", row.getValue(R.string.K_TEXT));
							rows.add(comment);
						}
					} catch (Exception e) {
						// After a failure the rows parsed so far are still posted, possibly none,
						// so the list may show part of the comments or stay empty.
						Log.e(TAG, url, e);
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							comments.addAll(rows);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}, Strings.build(TAG, "->comments")).start();
		}
	}
}
