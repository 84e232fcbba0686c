package com.zalralor.helpers;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalralor.models.MoroMenuItem;

/**
 * Puts MoroMenuItems into a screen's action bar.
 */
public class MenuHelper {
	public static final String TAG = MenuHelper.class.getName();

	/**
	 * The id of the drawable called name, 0 when there is none.
	 */
	public static int getResId(String name) {
		return App.get().getResources().getIdentifier(name, "drawable", App.get().getPackageName());
	}

	/**
	 * Adds the item, shown in the bar when there is room, with its own view when it has one.
	 */
	public void addMenuOption(Menu menu, MoroMenuItem item) {
		MenuItem menuItem = menu.add(item.getTitle()).setIcon(item.getIconResId())
				.setOnMenuItemClickListener(item.getListener());
		// With an action view, taps go to that view's own listeners rather than the item's
		// listener.
		if (item.getView() != null) {
			menuItem.setActionView(item.getView());
		}
		// When there is no room in the bar, the item moves to the overflow menu.
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
