package com.zalralor.useractions;

import android.app.Activity;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.helpers.LikeActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;

/**
 * Likes the item id shown by controller: posts the like off the main thread, then runs onLiked
 * (when given) on the main thread, or says the like failed.
 */
public class OnLikeClickListener extends MoroActionListener {
	public static final String TAG = OnLikeClickListener.class.getName();

	private final String id;
	private final String controller;
	private final Runnable onLiked;

	public OnLikeClickListener(Activity activity, String id, String controller, Runnable onLiked) {
		super(activity);
		this.id = id;
		this.controller = controller;
		this.onLiked = onLiked;
	}

	@Override
	public void execute() {
		// Each tap starts its own thread to post the like.
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				// A null result from post() counts as a failed like.
				if (new LikeActionHelper(activity, id, controller, OnLikeClickListener.this).post() == null) {
					MoroToast.makeText(R.string.error_try_again, Toast.LENGTH_SHORT);
				} else if (onLiked != null) {
					// onLiked is handed to the main thread, since this code runs on the worker.
					activity.runOnUiThread(onLiked);
				}
			}
		}, Strings.build(TAG, "->execute()")).start();
	}
}
