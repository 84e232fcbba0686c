/*
 * List adapter with at most one row, a buy action. getCount returns 1 only when a buy URL is set,
 * and 0 otherwise. The row view is built once and reused, and a click opens the buy URL unless the
 * network is down.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.viewHolders.ActionRowViewHolder;

public class VideosDetailDescriptionListAdapter extends AbstractListAdapter {
	public static final String TAG = VideosDetailDescriptionListAdapter.class.getName();
	
	private View buyView;
	private String buyUrl;
	private int rowCnt;
	
	public VideosDetailDescriptionListAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds the row once and returns the same view on every call, ignoring convertView; the
		// count never goes above 1.
		if (buyView == null)
			buyView = getBuyButtonRowView(parent, position);
		return buyView;
	}
	
	@Override
	public int getCount() {
		// Example: a null or empty buy URL gives 0 rows, so the list shows only its footer.
		int cnt = 0;
		if (!Utils.isEmpty(buyUrl))
			cnt = rowCnt = 1;
		return cnt;
	}
	
	private View getBuyButtonRowView(ViewGroup parent, int position) {
		View rowView = mInflater.inflate(R.layout.action_row, parent, false);
		ActionRowViewHolder holder = new ActionRowViewHolder();
		rowView.setTag(holder);

		holder.actionIcon = (ImageView) rowView.findViewById(R.id.action_icon);
		holder.actionText = (TextView) rowView.findViewById(R.id.action_text);

		ViewBuilder.actionRow(rowView, activity.getString(R.string.buy), R.drawable.buy_icon_light, position);
		
		return rowView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View rowView, int position, long id) {
		// When offline, a short toast is shown and nothing is launched.
		if (!Utils.isNetworkUp()) {
			MoroToast.makeText(R.string.not_available_offline, Toast.LENGTH_SHORT, 215132);
			return;
		}
		// Only rows built by getBuyButtonRowView carry this holder tag, so other views, such as
		// the footer, launch nothing.
		if (rowView.getTag() instanceof ActionRowViewHolder)
			new LaunchActionHelper(activity, buyUrl, "VideosDetail").run();
	}

	/**
	 * Must be called before the list first asks for its count; the description fragment calls it
	 * in onAttach.
	 */
	void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
}
