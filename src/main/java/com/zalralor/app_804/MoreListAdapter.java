/*
 * Adapter that builds a fresh MoreButton for every grid position and ignores convertView. Each
 * button shows the tab's display name and the section icon for its controller, and clicking it
 * launches that tab by position.
 */
package com.zalralor.app_804;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalralor.app_804.home.OnLauncherClickListener;
import com.zalralor.config.ThemeManager;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.models.DataRow;
import com.zalralor.views.MoreButton;

class MoreListAdapter extends AbstractListAdapter {
	static final String TAG = MoreListAdapter.class.getName();

    MoreListAdapter(Activity activity) {
        super(activity);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        MoreButton button = new MoreButton(activity);

        DataRow row = items.get(position);
        String controller = row.getValue(R.string.K_TAB_CONTROLLER);
        String displayString = row.getValue(R.string.K_TAB_DISPLAY_NAME);
        int sectionResId = confMan.getSectionIconResId(controller);
        // A negative id means the controller has no section icon, e.g. -1 falls back to the app
        // icon.
        sectionResId = sectionResId<0?R.drawable.icon:sectionResId;
        button.init(sectionResId, displayString);
    	button.setOnClickListener(new OnLauncherClickListener(activity, position));
    	// Buttons are partly transparent (170 of 255) over a background image and opaque
    	// otherwise.
    	int trans = listHasBackground?170:255;
    	button.setBackgroundDrawable(ThemeManager.FACTORY.newNavigationButtonStates(trans, true));

        return button;
	}
}
