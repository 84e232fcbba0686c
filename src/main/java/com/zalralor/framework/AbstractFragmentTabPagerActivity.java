package com.zalralor.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.zalralor.app_804.R;
import com.zalralor.mediaplayer.MediaPlayerLayout;

import java.util.ArrayList;

/**
 * Base of the screens whose tabs page through fragments: after initTabHost, mTabsAdapter keeps the
 * layout's TabHost (android.R.id.tabhost) and ViewPager (R.id.pager) in step.
 */
public abstract class AbstractFragmentTabPagerActivity extends AbstractActivityII {
	public static final String TAG = AbstractFragmentTabPagerActivity.class.getName();

	protected TabHost mTabHost;
	protected ViewPager mViewPager;
	protected TabsAdapter mTabsAdapter;
	protected MediaPlayerLayout mediaPlayer;
	/** The fragment whose list made the context menu shown; only it gets the chosen item. */
	Fragment contextMenuFragment;

	/**
	 * Call this after the layout is set, since both views are looked up in it. setup() must run
	 * before tabs are added to a TabHost found by id.
	 */
	protected void initTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
	}

	/**
	 * Every paged fragment hears of a context item; here it goes to the one that made the menu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// With no fragment recorded, the item goes the usual way.
		if (contextMenuFragment == null) {
			return super.onContextItemSelected(item);
		}
		// Returning true marks the item handled, so it is not passed on anywhere else.
		contextMenuFragment.onContextItemSelected(item);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mediaPlayer != null) {
			// mediaPlayer stays null unless a subclass sets it. The player is reattached on resume
			// and cleaned up on destroy.
			mediaPlayer.reattach();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.cleanup();
		}
	}

	/**
	 * One fragment (class and arguments) a tab; a tap on a tab turns the pager, a swipe selects
	 * the tab.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
			ViewPager.OnPageChangeListener {
		private final Context context;
		private final TabHost tabHost;
		private final ViewPager viewPager;
		private final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		private final ArrayList<Bundle> args = new ArrayList<Bundle>();

		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			context = activity;
			this.tabHost = tabHost;
			viewPager = pager;
			tabHost.setOnTabChangedListener(this);
			pager.setAdapter(this);
			pager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			// TabHost needs content for every tab; an empty view serves, because the pager shows
			// the fragment.
			tabSpec.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return new View(context);
				}
			});
			// classes and args grow together: index i of both is tab i and page i.
			classes.add(clss);
			this.args.add(args);
			tabHost.addTab(tabSpec);
			// Tells the pager that the page count changed.
			notifyDataSetChanged();
		}

		public void clearTabs() {
			tabHost.clearAllTabs();
			classes.clear();
			args.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return classes.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment from the class and arguments. FragmentPagerAdapter calls this
			// only when it holds no fragment for the position.
			return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
		}

		public void onTabChanged(String tabId) {
			// Tab and page indexes match, because both come from the same order of addTab calls.
			viewPager.setCurrentItem(tabHost.getCurrentTab());
		}

		public void onPageSelected(int position) {
			tabHost.setCurrentTab(position);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}
}
