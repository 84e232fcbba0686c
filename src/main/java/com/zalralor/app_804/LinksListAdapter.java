/*
 * Adapter that renders each link row from the action_row layout, showing only its title. A new row
 * is inflated with an ActionRowViewHolder stored in its tag; a recycled convertView gets its
 * holder back from the tag.
 */
package com.zalralor.app_804;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.viewHolders.ActionRowViewHolder;

class LinksListAdapter extends AbstractListAdapter {
	static final String TAG = LinksListAdapter.class.getName();

    LinksListAdapter(Activity activity) {
        super(activity);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ActionRowViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.action_row, parent, false);
        	holder = new ActionRowViewHolder();
        	holder.actionText = (TextView) rowView.findViewById(R.id.action_text);
        	holder.actionIcon = (ImageView) rowView.findViewById(R.id.action_icon);
        	// Captured when the row is inflated, so a recycled row keeps the background flag it
        	// was created with.
        	holder.parentHasBackground = listHasBackground;
        	rowView.setTag(holder);
        } else {
            holder = (ActionRowViewHolder) rowView.getTag();
        }

        DataRow item = items.get(position);
        String title = item.getValue(R.string.K_TITLE);
        // The view returned by ViewBuilder.actionRow, not necessarily convertView, is what the
        // list shows.
        rowView = ViewBuilder.actionRow(rowView, title, -1, position);

        return rowView;
	}
}
