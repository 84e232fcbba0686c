package com.zalralor.app_804.videos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.app_804.qrcodes.QRLaunch;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.viewHolders.EnhancedMediaViewHolder;
import com.zalralor.views.ThreadedImageView;

/**
 * Rows of videos: picture, title, play / like / comment counts, and the lock over a locked
 * video. A tap opens the video's detail, or QRLaunch to unlock a locked one. Subclasses make the
 * row views.
 */
public abstract class VideosListAdapterAbstract extends AbstractListAdapter {
	public static final String TAG = VideosListAdapterAbstract.class.getName();

	protected VideosHelper helper;
	private String groupId;

	public VideosListAdapterAbstract(Activity activity) {
		super(activity);
		helper = new VideosHelper(activity);
	}

	/** A new row view, its views put in holder. */
	protected abstract View makeView(ViewGroup parent, EnhancedMediaViewHolder holder);

	/** Puts the row's picture, title and count views in holder. */
	protected void findViews(View rowView, EnhancedMediaViewHolder holder) {
		holder.mediaImage = (ThreadedImageView) rowView.findViewById(R.id.media_image);
		holder.title = (TextView) rowView.findViewById(R.id.title);
		holder.playCountTxt = (TextView) rowView.findViewById(R.id.play_count_text);
		holder.likeCountTxt = (TextView) rowView.findViewById(R.id.like_count_text);
		holder.commentCountTxt = (TextView) rowView.findViewById(R.id.comments_count_text);
		// The counts are styled once, when the row is made; getView only sets their text.
		for (TextView count : new TextView[] { holder.playCountTxt, holder.likeCountTxt, holder.commentCountTxt }) {
			ViewBuilder.infoText(count, "", false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EnhancedMediaViewHolder holder;
		View rowView = convertView;
		// A recycled row keeps its holder in the tag, so its views are looked up only once per
		// row.
		if (rowView == null) {
			holder = new EnhancedMediaViewHolder();
			rowView = makeView(parent, holder);
			rowView.setTag(holder);
		} else {
			holder = (EnhancedMediaViewHolder) rowView.getTag();
		}

		DataRow row = items.get(position);
		holder.title.setText(row.getValue(R.string.K_TITLE));
		holder.playCountTxt.setText(Strings.formatCount(row.getValue(R.string.K_PLAYS)));
		holder.likeCountTxt.setText(Strings.formatCount(row.getValue(R.string.K_LIKES)));
		holder.commentCountTxt.setText(Strings.formatCount(row.getValue(R.string.K_TOTAL_COMMENTS)));
		// The badge is set on every bind, so a recycled row shows the current video's lock state.
		holder.mediaImage.setChildImage(helper.isLocked(row) ? R.drawable.lock_icon : R.drawable.ab_play_icon_light);
		String imgUrl = row.getValue(R.string.K_IMGURL);
		// Only rows with a picture URL load a picture.
		if (!Utils.isEmpty(imgUrl)) {
			holder.mediaImage.setImageUrl(imgUrl);
		}
		return ViewBuilder.listViewRow(rowView, position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataRow row = items.get(position);
		Intent intent;
		if (helper.isLocked(row)) {
			// A locked video goes to the scanner. The guid is sent as a long under "id"; the
			// detail screen gets it as a string under "guid".
			intent = new Intent(activity, QRLaunch.class);
			intent.putExtra(IntentExtras.get("id"), row.getLong(R.string.K_GUID));
		} else {
			intent = new Intent(activity, VideosDetail.class);
			intent.putExtra(IntentExtras.get("guid"), row.getValue(R.string.K_GUID));
			// Handed on so the detail screen stays in the same group.
			intent.putExtra(IntentExtras.get("groupId"), groupId);
		}
		activity.startActivity(intent);
	}

	/** The video group the list shows, handed on to the detail; null on the top level. */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/** Reads the unlocks afresh (an item may have been unlocked meanwhile), then redraws. */
	@Override
	public void refreshView() {
		// Must come before the redraw, because the redraw reads isLocked.
		helper.refreshContentManager();
		super.refreshView();
	}
}
