package com.zalralor.app_804.onboarding;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;

/**
 * Base of the onboarding steps' adapters, whose rows are media boxes: an icon, a text and, for
 * rows that can be connected, a check that shows whether they are.
 */
abstract class OnBoardingAbstractListAdapter extends AbstractListAdapter {
	public static final String TAG = OnBoardingAbstractListAdapter.class.getName();

	protected Context context;
	protected PreferenceManager prefMan;

	OnBoardingAbstractListAdapter(Activity activity) {
		super(activity);
		context = activity;
		prefMan = PreferenceManager.get();
	}

	/**
	 * The check box, when there is one, starts unticked.
	 */
	View createMediaBox(int position, ViewGroup parent, int iconResId, int textResId, boolean hasCheck) {
		return createMediaBox(position, parent, iconResId, textResId, hasCheck, false);
	}

	/**
	 * A row with the icon and the text; when hasCheck is set it ends in a check box, ticked when
	 * checked is set.
	 */
	View createMediaBox(int position, ViewGroup parent, int iconResId, int textResId, boolean hasCheck, boolean checked) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = Utils.pix(10);
		row.setPadding(pad, pad, pad, pad);
		// Rows placed in a list need AbsListView params: full width, with the row's own height.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		ImageView icon = new ImageView(context);
		icon.setImageResource(iconResId);
		// A fixed 40 by 40 box keeps the texts lined up whatever size the icon is.
		row.addView(icon, new LinearLayout.LayoutParams(Utils.pix(40), Utils.pix(40)));

		TextView text = new TextView(context);
		ViewBuilder.titleText(text, context.getString(textResId));
		text.setPadding(pad, 0, pad, 0);
		// Zero width with weight 1 lets the text fill the space between the icon and the check.
		row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		if (hasCheck) {
			CheckBox check = new CheckBox(context);
			check.setChecked(checked);
			// Neither clickable nor focusable, so taps reach the list row and the box only shows
			// state.
			check.setClickable(false);
			check.setFocusable(false);
			ViewBuilder.checkBox(check);
			row.addView(check);
		}
		return ViewBuilder.listViewRow(row, position);
	}
}
