package com.zalralor.helpers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalralor.config.ConfigConsts.ThemeColors;
import com.zalralor.config.ThemeManager;
import com.zalralor.coverflow.CoverFlow;
import com.zalralor.viewHolders.ActionRowViewHolder;
import com.zalralor.views.MoroButton;

/**
 * Styles the app's views in the theme's colours.
 */
public class ViewBuilder {
	public static final String TAG = ViewBuilder.class.getName();

	/** Opacity (of 255) of rows drawn over a background image. */
	private static final int OVER_IMAGE_ALPHA = 170;

	/**
	 * Every call asks ThemeManager for the colour, and nothing is cached here.
	 */
	private static int color(int key) {
		return ThemeManager.get().getColor(key);
	}

	/**
	 * Size is in sp, so it follows the user's font scale. Passing bold false resets a reused view
	 * to normal weight.
	 */
	private static void text(TextView view, String text, int colorKey, float size, boolean bold) {
		view.setText(text);
		view.setTextColor(color(colorKey));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		view.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	public static void windowBackground(View view) {
		view.setBackgroundColor(color(ThemeColors.WINDOW));
	}

	public static ListView listView(ListView lv, ListAdapter adapter, AdapterView.OnItemClickListener listener, boolean hasBackground) {
		return listView(lv, adapter, listener, hasBackground, false);
	}

	/**
	 * Sets the adapter and listener (when given); the list is see-through over a background image,
	 * else in the window colour, and its dividers are in the separator colour when separators is
	 * set.
	 */
	public static ListView listView(ListView lv, ListAdapter adapter, AdapterView.OnItemClickListener listener,
			boolean hasBackground, boolean separators) {
		lv.setBackgroundColor(hasBackground ? Color.TRANSPARENT : color(ThemeColors.WINDOW));
		// A transparent cache hint keeps the list from filling in a solid colour while it scrolls
		// over a background image.
		lv.setCacheColorHint(Color.TRANSPARENT);
		if (separators) {
			lv.setDivider(new ColorDrawable(color(ThemeColors.SEPARATOR)));
			// setDivider takes its height from the drawable, and a ColorDrawable has none, so the
			// 1 px height must be set after it.
			lv.setDividerHeight(1);
		}
		// A null adapter or listener leaves the list's current one in place.
		if (adapter != null) {
			lv.setAdapter(adapter);
		}
		if (listener != null) {
			lv.setOnItemClickListener(listener);
		}
		return lv;
	}

	public static View listViewRow(View row, int position) {
		return listViewRow(row, position, true);
	}

	/**
	 * Paints the row in the odd-row colour or, when alternate is set and the row is the second,
	 * fourth, ..., in the even-row colour.
	 */
	public static View listViewRow(View row, int position, boolean alternate) {
		// position starts at 0, so odd positions are the second, fourth, ... rows.
		row.setBackgroundColor(color(alternate && position % 2 == 1 ? ThemeColors.EVEN : ThemeColors.ODD));
		return row;
	}

	/**
	 * Fills a row made of an ActionRowViewHolder: its text, and its icon unless iconResId is
	 * negative.
	 */
	public static View actionRow(View row, String text, int iconResId, int position) {
		// The row's tag must be an ActionRowViewHolder, or this cast throws.
		ActionRowViewHolder holder = (ActionRowViewHolder) row.getTag();
		text(holder.actionText, text, ThemeColors.GLOBAL, 16, true);
		if (iconResId < 0) {
			holder.actionIcon.setVisibility(View.GONE);
		} else {
			holder.actionIcon.setImageResource(iconResId);
			holder.actionIcon.setVisibility(View.VISIBLE);
		}
		// Must run before the alpha below, which acts on the background drawable set here.
		listViewRow(row, position);
		if (holder.parentHasBackground) {
			// 170 of 255 is about two thirds opaque.
			row.getBackground().setAlpha(OVER_IMAGE_ALPHA);
		}
		return row;
	}

	public static void tabView(TabWidget tabWidget) {
		tabWidget.setBackgroundColor(color(ThemeColors.TAB_BACKGROUND));
	}

	public static void dialogDimBehind(Dialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 0.7 darkens the content behind the dialog by 70%; the flag added next is what turns the
		// dim on.
		lp.dimAmount = 0.7f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public static void titleText(TextView view, String text) {
		text(view, text, ThemeColors.GLOBAL, 16, true);
	}

	public static void titleTextLarge(TextView view, String text) {
		text(view, text, ThemeColors.GLOBAL, 20, true);
	}

	public static void bodyText(TextView view, String text) {
		text(view, text, ThemeColors.GLOBAL, 14, false);
	}

	/** Secondary text; web addresses, e-mail addresses and phone numbers become links when linkify is set. */
	public static void infoText(TextView view, String text, boolean linkify) {
		text(view, text, ThemeColors.ALT, 14, false);
		if (linkify) {
			// Runs after setText because Linkify works on the text already set; text set later has
			// no links.
			Linkify.addLinks(view, Linkify.ALL);
		}
	}

	public static void headerSubTitleText(TextView view, String text) {
		text(view, text, ThemeColors.ALT, 12, false);
	}

	public static void checkBox(CheckBox checkBox) {
		checkBox.setTextColor(color(ThemeColors.GLOBAL));
	}

	/**
	 * A button in the navigation colour showing caption; a tap runs action.
	 */
	public static void button(MoroButton button, String caption, final Runnable action) {
		button.setText(caption);
		button.setTextColor(color(ThemeColors.NAVIGATION_TEXT));
		button.setBackgroundDrawable(ThemeManager.FACTORY.newNavigationButtonStates(255, true));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// action must not be null; it runs on the main thread, like any click.
				action.run();
			}
		});
	}

	/**
	 * Sets the adapter and the listeners that are given; the cover flow shows over the screen's
	 * background.
	 */
	public static void coverFlow(CoverFlow coverFlow, SpinnerAdapter adapter, AdapterView.OnItemClickListener onClick,
			AdapterView.OnItemSelectedListener onSelected) {
		coverFlow.setBackgroundColor(Color.TRANSPARENT);
		// Unlike listView, this always sets the adapter, even a null one.
		coverFlow.setAdapter(adapter);
		if (onClick != null) {
			coverFlow.setOnItemClickListener(onClick);
		}
		if (onSelected != null) {
			coverFlow.setOnItemSelectedListener(onSelected);
		}
	}

	public static void coverFlowTitleText(TextView view) {
		view.setTextColor(color(ThemeColors.GLOBAL));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTypeface(Typeface.DEFAULT_BOLD);
		// The black shadow (radius 2, offset 1,1) keeps the title readable over the images.
		view.setShadowLayer(2, 1, 1, Color.BLACK);
	}
}
