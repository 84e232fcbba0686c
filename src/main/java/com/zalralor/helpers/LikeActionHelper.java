package com.zalralor.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.useractions.MoroActionListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The Like action of one item (id, shown by controller): its action bar view, which runs listener
 * when tapped, and the post of the like to the likes URL.
 */
public class LikeActionHelper {
	public static final String TAG = LikeActionHelper.class.getName();

	private final Activity activity;
	private final String id;
	private final String controller;
	private final MoroActionListener listener;

	public LikeActionHelper(Activity activity, String id, String controller, MoroActionListener listener) {
		this.activity = activity;
		this.id = id;
		this.controller = controller;
		this.listener = listener;
	}

	public View getView() {
		ImageButton button = new ImageButton(activity);
		// The icon is looked up by name, so any drawable called ab_like_icon in the app supplies
		// it.
		button.setImageResource(MenuHelper.getResId("ab_like_icon"));
		// A null background leaves only the icon, without the default button frame.
		button.setBackgroundDrawable(null);
		button.setContentDescription(activity.getString(R.string.like));
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Posts the like (item id, controller, device id) to base_url + likes_url + "/" + app id, on
	 * the caller's thread; answers the server's reply, null when the post failed.
	 */
	public String post() {
		ConfigManager confMan = ConfigManager.get();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("controller", controller));
		params.add(new BasicNameValuePair("device_id", confMan.getDeviceId()));
		// This blocks until the server answers. Android refuses network access on the main thread,
		// so call this from a worker thread.
		return HttpClient.get().postRequest(confMan.getLikesUrl(), params);
	}
}
