package com.zalralor.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps what the user has unlocked, in the app's preferences: in-app products with their purchase
 * time, items unlocked one by one or by unlock group, and pop-ups already viewed.
 */
public class ContentManager {
	public static final String TAG = ContentManager.class.getName();

	/**
	 * One day is 86,400,000 ms.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final SharedPreferences prefs;

	/**
	 * This reads App.get(), so App must be set before newInstance is called.
	 */
	private ContentManager() {
		prefs = App.get().getSharedPreferences("content_manager", Context.MODE_PRIVATE);
	}

	public static ContentManager newInstance() {
		return new ContentManager();
	}

	/**
	 * True when product was bought and, for a term of n days, bought less than n days ago; a term
	 * that is not a number never runs out.
	 */
	public boolean isIapUnlocked(String product, String term) {
		// -1 means never bought, because purchase times are written only by unlockInApp.
		long purchaseTime = prefs.getLong(Strings.build("iap_", product), -1);
		if (purchaseTime < 0) {
			return false;
		}
		// For example, term "30" bought at time t stays unlocked until t + 2,592,000,000 ms.
		return !Utils.isNumeric(term) || System.currentTimeMillis() < purchaseTime + Long.parseLong(term) * DAY;
	}

	public void unlockInApp(String product, long purchaseTime) {
		prefs.edit().putLong(Strings.build("iap_", product), purchaseTime).commit();
	}

	/**
	 * 1 (locked) for a hidden item ("1") that was not unlocked by itself nor through its unlock
	 * group, else 0.
	 */
	public int getItemState(String guid, String unlockGroupId, String section, String hidden) {
		// Only the presence of a key counts, not the stored method. Keys include the section, so
		// the same guid in another section stays locked.
		boolean unlocked = prefs.contains(Strings.build("item_", section, "_", guid))
				|| (!Utils.isEmpty(unlockGroupId) && prefs.contains(Strings.build("group_", section, "_", unlockGroupId)));
		// A hidden value other than "1", including null, is never locked.
		return "1".equals(hidden) && !unlocked ? 1 : 0;
	}

	/**
	 * Records the unlock of the item, and of its whole unlock group when it has one, with the
	 * method that unlocked it.
	 */
	public void unlockItem(String guid, String unlockGroupId, String section, String method) {
		// A null value would remove the key, so the method is stored as text.
		String how = String.valueOf(method);
		// commit writes the item and group keys together in one go.
		SharedPreferences.Editor editor = prefs.edit().putString(Strings.build("item_", section, "_", guid), how);
		if (!Utils.isEmpty(unlockGroupId)) {
			editor.putString(Strings.build("group_", section, "_", unlockGroupId), how);
		}
		editor.commit();
	}

	/**
	 * Records that the pop-up id was shown, so that it is not shown again.
	 */
	public void markViewed(String id) {
		prefs.edit().putBoolean(Strings.build("viewed_", id), true).commit();
	}

	/** True when markViewed recorded the pop-up id. */
	public boolean isViewed(String id) {
		return prefs.getBoolean(Strings.build("viewed_", id), false);
	}
}
