package com.zalralor.models;

import android.view.View;

import com.zalralor.useractions.MoroActionListener;

/**
 * One action bar item: its title, icon, the action a tap runs and, optionally, its own view.
 */
public class MoroMenuItem {
	public static final String TAG = MoroMenuItem.class.getName();

	private final String title;
	private final int iconResId;
	private final MoroActionListener listener;
	/**
	 * The only mutable field; it is null until setView, meaning the item has no view of its own.
	 */
	private View view;

	public MoroMenuItem(String title, int iconResId, MoroActionListener listener) {
		this.title = title;
		this.iconResId = iconResId;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public MoroActionListener getListener() {
		return listener;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
