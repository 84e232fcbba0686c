package com.zalralor.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.views.ProgressView;

/**
 * Base of the app's list fragments: keeps the fragment's arguments as extras, hands taps on rows
 * to the list's adapter and, when contextMenuEnabled is set, offers a context menu of actions on
 * the pressed item (view, like, share), run by contextItemAction.
 */
public abstract class AbstractListFragment extends ListFragment {
	public static final String TAG = AbstractListFragment.class.getName();
	/**
	 * Item ids of the context menu, added in onCreateContextMenu and matched in contextItemAction.
	 */
	private static final int CONTEXT_VIEW = 1;
	private static final int CONTEXT_LIKE = 2;
	private static final int CONTEXT_SHARE = 3;

	protected Bundle extras;
	protected ConfigManager confMan;
	protected PreferenceManager prefMan;
	protected View view;
	protected ListView lv;
	protected ProgressView progress;
	/** Set once the list holds its rows; coming back to the screen then calls refreshView. */
	protected boolean initialized;
	protected boolean contextMenuEnabled;
	/** The controller of the items' detail screen: view opens moro://detailController?guid=id. */
	protected String detailController;
	protected String commentType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read on attach, so extras is set before onCreateView and onActivityCreated run.
		extras = getArguments();
		confMan = ConfigManager.get();
		prefMan = PreferenceManager.get();
	}

	/**
	 * A bare list (no loading view of ListFragment's own): subclasses fill it in
	 * onActivityCreated, through setListAdapter or the list itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new ListView(getActivity());
		// The id lets code that looks up android.R.id.list find this list.
		view.setId(android.R.id.list);
		return view;
	}

	/** Whether the list is drawn over a background image; not unless a subclass says so. */
	public boolean hasBackgroundImage() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the resume before the rows are loaded; later returns redraw the rows.
		if (initialized) {
			refreshView();
		}
	}

	/** Redraws the rows, e.g. once an item was unlocked on another screen. */
	protected void refreshView() {
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Adapter adapter = l.getAdapter();
		// A list with header or footer views wraps its adapter, so the tap goes to the inner
		// adapter. position still counts the header rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof AdapterView.OnItemClickListener) {
			((AdapterView.OnItemClickListener) adapter).onItemClick(l, v, position, id);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (!contextMenuEnabled) {
			return;
		}
		// Recorded so the activity hands the chosen item only to this fragment, not to every
		// fragment in the pager.
		if (getActivity() instanceof AbstractFragmentTabPagerActivity) {
			((AbstractFragmentTabPagerActivity) getActivity()).contextMenuFragment = this;
		}
		menu.add(0, CONTEXT_VIEW, 0, R.string.view);
		// Like is offered only when SOCIAL_ENABLED is set, as in the detail screen's menu.
		if (Debug.SOCIAL_ENABLED) {
			menu.add(0, CONTEXT_LIKE, 0, R.string.like);
		}
		menu.add(0, CONTEXT_SHARE, 0, R.string.share);
	}

	/** Runs the chosen context menu action on the item. */
	protected void contextItemAction(MenuItem item, String itemId, String itemTitle) {
		Activity activity = getActivity();
		// Ids other than the three are ignored.
		switch (item.getItemId()) {
		case CONTEXT_VIEW:
			new LaunchActionHelper(activity, Strings.build("moro://", detailController, "?guid=", itemId), getClass().getSimpleName(), itemTitle).run();
			break;
		case CONTEXT_LIKE:
			new OnLikeClickListener(activity, itemId, detailController, null).execute();
			break;
		case CONTEXT_SHARE:
			// Shares itemTitle the same way as the detail screen's share action; an empty title
			// does nothing.
			AbstractDetailActivity.OnShareClickListener share = new AbstractDetailActivity.OnShareClickListener(activity);
			share.setShareTitle(itemTitle);
			share.execute();
			break;
		}
	}
}
