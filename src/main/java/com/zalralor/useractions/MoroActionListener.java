package com.zalralor.useractions;

import android.app.Activity;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

/**
 * A user action: a tap on a view or on an action bar item runs execute().
 */
public abstract class MoroActionListener implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
	public static final String TAG = MoroActionListener.class.getName();

	protected final Activity activity;

	public MoroActionListener(Activity activity) {
		this.activity = activity;
	}

	public abstract void execute();

	public void onClick(View v) {
		execute();
	}

	public boolean onMenuItemClick(MenuItem item) {
		execute();
		// Returning true tells the action bar the click is handled.
		return true;
	}
}
