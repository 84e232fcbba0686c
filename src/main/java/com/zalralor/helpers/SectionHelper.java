package com.zalralor.helpers;

import java.util.Arrays;
import java.util.List;

/**
 * The sections that show their items as a cover flow. With the list view mode (item_view_default
 * "list") such a section opens the item list screen for its item type instead, when the app has
 * that screen.
 */
public class SectionHelper {
	public static final String TAG = SectionHelper.class.getName();

	/** The item list screen, which takes the item type and the controller. */
	private static final String ITEM_LIST_ACTIVITY = "Categories";
	/** The cover flow sections; a section's item type is its place here. */
	private static final List<String> COVERFLOW_SECTIONS = Arrays.asList("Roster");

	public static boolean isCoverflowItem(String name) {
		// Sections not in the list are false without any class lookup.
		if (!COVERFLOW_SECTIONS.contains(name)) {
			return false;
		}
		try {
			// This is true only when this build has the Categories screen.
			Class.forName(Strings.build(App.get().getPackageName(), ".", Utils.prependSubPkgName(ITEM_LIST_ACTIVITY)));
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static int getItemType(String name) {
		// "Roster" gives 0, and an unlisted name gives -1.
		return COVERFLOW_SECTIONS.indexOf(name);
	}

	public static String getItemListActivity(String name) {
		// name is not used: every cover flow section opens the same list screen.
		return ITEM_LIST_ACTIVITY;
	}
}
