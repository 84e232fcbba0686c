/*
 * Backs an onboarding list where the user picks contacts to invite: each row shows a checkbox, a
 * network avatar and a nickname, and the chosen rows build up in a list that the caller reads
 * through getInvites. Rows whose "inviteSent" value is not false are shown as "Sent", locked
 * checked, and kept out of the selection. A select-all flag makes every bound row show as checked,
 * while setSelectAllMode copies every unsent row into the selection at once. Any single checkbox
 * tap turns the flag off but keeps the copied rows, so the selection carries on from there.
 */
package com.zalralor.app_804.onboarding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.viewHolders.SimpleAvatarRowViewHolder;
import com.zalralor.views.ThreadedImageView;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingInviteListAdapter extends AbstractListAdapter {
	public static final String TAG = OnBoardingInviteListAdapter.class.getName();
	
	/**
	 * Selected rows; contains and remove match rows through DataRow equality, and getInvites hands
	 * out this same list, so callers see later taps.
	 */
	private List<DataRow> invites;
	/**
	 * When true, binding shows every unsent row as checked whatever the selection holds.
	 */
	private boolean selectAllMode;
	
	
	public OnBoardingInviteListAdapter(Activity context) {
		super(context);
		selectAllMode = false;
		invites = new ArrayList<DataRow>();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DataRow row = items.get(position);
		final ViewHolder holder;
		// A new row gets a fresh holder from makeView; a recycled row gets back the holder that
		// makeView stored as its tag.
		if ( convertView == null ) {
			holder = new ViewHolder();
			convertView = makeView(parent, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if ( Utils.isFalse(row.getValue("inviteSent")) ) {
			// With select-all off, a recycled box still takes its state from this row's membership
			// in invites, not from the row it showed before.
			holder.select.setChecked(selectAllMode || invites.contains(row));
			holder.select.setEnabled(true);
			// Listeners are set again on each bind because they capture row and holder, and a
			// recycled view must act on its current row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sent rows make the box unclickable; the setOnClickListener call below makes
					// it clickable again once the view is rebound to an unsent row.
					if ( holder.select.isClickable() ) {
						// performClick flips the box once, and the box listener then runs.
						holder.select.performClick();
					}
				}
			});
			holder.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The CheckBox has already toggled before its click listener runs, so this is
					// the new state.
					boolean isChecked = holder.select.isChecked();
					// Example: with three unsent rows, select all and then uncheck one, and
					// invites holds two rows while the other rows still bind as checked from the
					// list.
					selectAllMode = false;
					// The contains checks keep each row in the list at most once.
					if ( isChecked && !invites.contains(row) ) {			
						invites.add(row);
					} else if ( ! isChecked && invites.contains(row) ) {
						invites.remove(row);
					}
				}
			});
			holder.notification.setVisibility(View.GONE);
		} else { // invite sent
			ViewBuilder.headerSubTitleText(holder.notification, "Sent");
			holder.notification.setVisibility(View.VISIBLE);
			holder.select.setEnabled(false);
			holder.select.setChecked(true);
			holder.select.setClickable(false);
			// A row that is marked sent after it was selected is dropped from the selection the
			// next time it is bound.
			if ( invites.contains(row) ) invites.remove(row);
		}
		
		
		holder.select.setVisibility(View.VISIBLE);
		
		// The first non-empty id wins in the order Twitter, Facebook, Renren, Weibo; a row with
		// both Facebook and Weibo ids gets the Facebook banner, and a row with none gets the
		// profile icon.
		int resId = R.drawable.ab_profile_icon_light;
		if ( ! Utils.isEmpty(row.getValue(R.string.K_TWITTER_ID)) )
			resId = R.drawable.twitter_banner;
		else if ( ! Utils.isEmpty(row.getValue(R.string.K_FACEBOOK_ID)) )
			resId = R.drawable.facebook_banner;
		else if ( ! Utils.isEmpty(row.getValue(R.string.K_RENREN_ID)) )
			resId = R.drawable.renren_banner;
		else if ( ! Utils.isEmpty(row.getValue(R.string.K_WEIBO_ID)) )
			resId = R.drawable.weibo_banner;
		
		holder.avatar.getImageView().setImageResource(resId);
		// The avatar is a bundled drawable with nothing to load, so the progress indicator stays
		// hidden.
		holder.avatar.setProgressVisibility(View.INVISIBLE);
		
		ViewBuilder.titleText(holder.title, row.getValue(R.string.K_NICKNAME));
		
		return ViewBuilder.listViewRow(convertView, position);
	}
	
	
	private View makeView(ViewGroup parent, ViewHolder holder) {
		// Passing parent with false gives the row its layout params without attaching it; the
		// ListView attaches it itself.
		View convertView = mInflater.inflate(R.layout.friends_list_row, parent, false);
		
		holder.select = (CheckBox) convertView.findViewById(R.id.friend_checkbox);
		ViewBuilder.checkBox(holder.select);
		
		holder.avatar = (ThreadedImageView) convertView.findViewById(R.id.avatar);
		holder.avatar.init(null, null,
				Utils.pix(15), Utils.pix(15));
		
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.notification = (TextView) convertView.findViewById(R.id.notification);
		convertView.setTag(holder); 
		return convertView;
	}
	
	
	/**
	 * Selects all rows for inviting, or clears the selection.
	 * 
	 * @param selectAll Whether every row should be selected
	 */
	public void setSelectAllMode(boolean selectAll) {
		selectAllMode = selectAll;
		if ( selectAll ) {
			// Clearing before the refill keeps rows from being added twice when select-all is set
			// again.
			invites.clear();
			// Copies every row not yet sent; rows out of view may never be bound.
			for ( DataRow row : items ) {
				if ( Utils.isFalse(row.getValue("inviteSent")) ) invites.add(row);
			}
		}
		else invites.clear();
	}

	
	/**
	 * @return A list of DataRow containing the rows that are checked to inform recipients 
	 */
	public List<DataRow> getInvites() {
		return invites;
	}
	
	
	private static class ViewHolder extends SimpleAvatarRowViewHolder {
		CheckBox	select;
		TextView	notification;
	}
}
