package com.zalralor.views;

import android.app.Activity;
import android.widget.LinearLayout;

import com.zalralor.app_804.R;
import com.zalralor.app_804.home.OnLauncherClickListener;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.models.DataRow;

import java.util.List;

/**
 * The tab bar of a core app: one button per tab of the config, each opening its section.
 */
public class BottomNavigation extends LinearLayout {

	public static final String TAG = BottomNavigation.class.getName();

	private final Activity activity;

	public BottomNavigation(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(HORIZONTAL);
	}

	/**
	 * Adds the buttons; the tab of section (the current screen's section name) shows selected.
	 * NavigationBar runs this off the main thread, before the bar is attached.
	 */
	public void init(String section) {
		ConfigManager confMan = ConfigManager.get();
		// Read once before the loop; every tab uses the same text colour.
		int textColor = ThemeManager.get().getColor(R.string.K_NAVIGATION_ITEM_TITLE_COLOR);
		List<DataRow> tabs = confMan.getTabData();
		for (int i = 0; i < tabs.size(); i++) {
			String controller = tabs.get(i).getValue(R.string.K_TAB_CONTROLLER);
			int icon = confMan.getSectionIconResId(controller);
			MoreButton button = new MoreButton(activity);
			// A negative id means the section has no icon of its own, so the app icon is used
			// instead.
			button.init(icon < 0 ? R.drawable.icon : icon, tabs.get(i).getValue(R.string.K_TAB_DISPLAY_NAME));
			button.setTextColor(textColor);
			button.setBackgroundDrawable(ThemeManager.FACTORY.newNavigationButtonStates(255, false));
			// The tab shows selected when its controller maps to the current section; a null
			// section selects no tab.
			button.setSelected(section != null && section.equals(confMan.getControllerToSectionMap().get(controller)));
			// The launcher gets the tab's index, not its controller.
			button.setOnClickListener(new OnLauncherClickListener(activity, i));
			// Width 0 with weight 1 shares the bar equally among the tabs.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
