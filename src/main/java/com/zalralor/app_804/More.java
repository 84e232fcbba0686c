/*
 * Grid screen that shows one button per tab entry from the configuration, through a
 * MoreListAdapter. The adapter is told whether a background image is present before it receives
 * items, and it uses that to choose the button opacity. The media player view is reattached on
 * resume and cleaned up on destroy.
 */
package com.zalralor.app_804;

import android.os.Bundle;
import android.widget.GridView;

import com.zalralor.config.ThemeManager;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.mediaplayer.MediaPlayerLayout;

public class More extends AbstractActivityII {
	public static final String TAG = More.class.getName();

	private GridView grid;
	private MediaPlayerLayout mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        configActionBar(getString(R.string.more));

        ViewBuilder.windowBackground(findViewById(R.id.container));
        super.initBackground();
        grid = (GridView)findViewById(R.id.grid);

    	MoreListAdapter listAdapter = new MoreListAdapter(this);
    	// Read by the adapter when building each button, choosing alpha 170 over 255.
    	listAdapter.setListHasBackground(hasBackgroundImage());
    	listAdapter.setItems(confMan.getTabData());
    	grid.setAdapter(listAdapter);
    	// A transparent selector leaves the pressed look to each button's own state drawable.
    	grid.setSelector(ThemeManager.FACTORY.newTransparentDrawable());

		mediaPlayer = (MediaPlayerLayout)findViewById(R.id.media_player);
    }

    @Override
    protected String getBackgroundImageUrl() {
    	return ThemeManager.get().getBackgroundUrl(R.string.K_MORE_BG);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// findViewById returns null when the layout has no media_player view, hence the checks
		// here and in onDestroy.
		if (mediaPlayer!=null)
			mediaPlayer.reattach();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer!=null)
			mediaPlayer.cleanup();
	}
}
