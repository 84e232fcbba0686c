/*
 * Gives home-screen strategies shared state and behaviour: the hosting activity, the rows to show,
 * a main-thread handler, a bitmap manager with a queue limit of five, and an image scale type
 * picked from the configured gallery style. Subclasses show the rows and register this class as
 * their item-click listener, so a tap on position n opens the URL stored in row n, and only when
 * it is not empty. destroy() releases the bitmap manager and leaves the field null, so it must be
 * the last call. In this class pause() and resume() only log.
 */
package com.zalralor.app_804.home;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.List;

/**
 * Base class used to provide common data and functionality to be
 * shared amongst strategies.
 */

abstract class AbstractHomeStrategy implements IHomeStrategy,
	AdapterView.OnItemClickListener {
	
	final static String TAG_ABS_HOME_STRATEGY = AbstractHomeStrategy.class.getName();

	FragmentActivity home;
	
	List<DataRow> data;
	Handler handler = new Handler();
	BitmapManager bitmapMgr;

	/**
	 * This stays CENTER_CROP unless the gallery style is "bottom", "top" or "center"; any other
	 * value, including the "default" fallback, keeps it.
	 */
	ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	AbstractHomeStrategy(FragmentActivity home, List<DataRow> data) {
		this.home = home;
		this.data = data;
		
		bitmapMgr = new BitmapManager(getClass().getSimpleName());
		bitmapMgr.setQueueRestriction(5);
		
		String style = ConfigManager.get().getValue(R.string.K_HOME_GALLERY_STYLE, "default");
		if (style.equals("bottom")) scaleType = ImageView.ScaleType.FIT_END;
		else if (style.equals("top")) scaleType = ImageView.ScaleType.FIT_START;
		else if (style.equals("center")) scaleType = ImageView.ScaleType.FIT_CENTER;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		launchURL(data.get(position).getValue(R.string.K_URL));
	}
	
	void launchURL(String url) {
		if (!Utils.isEmpty(url)) {
			new LaunchActionHelper(home, url, "Home").run();
		}
	}
	
	void destroy() {
		bitmapMgr.destroy();
		bitmapMgr = null;
	}
	
	@Override
	public void pause() {
		Log.i(TAG_ABS_HOME_STRATEGY, getClass().getSimpleName() + " pausing");
	}
	
	@Override
	public void resume() {
		Log.i(TAG_ABS_HOME_STRATEGY, getClass().getSimpleName() + " resuming");
	}
}
