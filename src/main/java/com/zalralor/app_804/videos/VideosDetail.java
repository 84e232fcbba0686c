/*
 * Shows one video's details. onCreate binds the views, draws a placeholder image and calls
 * getDetail, which requests the video's data with this activity as the receiver. onDataReady takes
 * the first row and posts detailsReady, which runs the unlock check, loads the full-size image,
 * picks the image's click action from the lock state, builds the tabs and fills in the title and
 * counts. The image is rebuilt again when the configuration changes.
 */
package com.zalralor.app_804.videos;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.app_804.qrcodes.QRLaunch;
import com.zalralor.config.ThemeManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractDetailActivity;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.mediaplayer.MediaPlayerLayout;
import com.zalralor.models.DataRow;
import com.zalralor.viewHolders.EnhancedMediaViewHolder;
import com.zalralor.views.ProgressView;
import com.zalralor.views.TabView;
import com.zalralor.views.ThreadedImageView;

public class VideosDetail extends AbstractDetailActivity {	
	public static final String TAG = VideosDetail.class.getName();
	
	/**
	 * Created in onCreate before getDetail runs, because detailsReady uses it for the lock state,
	 * unlocking and playback.
	 */
	private VideosHelper helper;
	private EnhancedMediaViewHolder vh = new EnhancedMediaViewHolder();
	/**
	 * Null until onDataReady sets it, so detailsReady, launchQR and checkForUnlock must only run
	 * after data has arrived.
	 */
	private DataRow item;
	private String description;
	/**
	 * Kept empty when the link holds the substring "itunes"; together with description it decides
	 * whether a description tab is built.
	 */
	private String buyUrl;
	
	private Runnable detailsReady = new Runnable() {
		public void run() {
			
			// Runs before the lock check below, so that check comes after any unlockItem call made
			// here.
			checkForUnlock();
			
			// imageUrl is assigned before initAvatar so the rebuilt image view loads the full-size
			// picture; the first call in onCreate ran with no URL yet. initAvatar sets the play
			// icon, so it runs before the lock check, which may replace it with the lock.
			imageUrl = item.getValue(R.string.K_FULLSIZE);
			initAvatar();
			
			// Locked means lock state 1: the image then opens the QR launch screen instead of
			// playing the video.
			if (helper.isLocked(item)) {
				vh.mediaImage.setChildImage(R.drawable.lock_icon);
				vh.mediaImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						launchQR();
					}
				});
			} else {
				vh.mediaImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						helper.playVideo(item);
					}
				});
			}
			
			// Both fields must be set before createTabs, which reads them to decide on the
			// description tab and passes them in its arguments.
			description = item.getValue(R.string.K_DESCRIPTION);
			buyUrl = item.getValue(R.string.K_BUY_URL);
			// iTunes buy links are dropped
			if (!Utils.isEmpty(buyUrl) && buyUrl.indexOf("itunes") > -1)
				buyUrl = "";
			createTabs();
			
			String videoTitle = item.getValue(R.string.K_TITLE);
			// Each count goes through Strings.formatCount before it is shown.
			String playCnt = Strings.formatCount(item.getValue(R.string.K_PLAYS));
			String likeCnt = Strings.formatCount(item.getValue(R.string.K_LIKES));
			String commentCnt = Strings.formatCount(item.getValue(R.string.K_TOTAL_COMMENTS));
			
			vh.title.setText(videoTitle);
			vh.titleWrapper.setVisibility(View.VISIBLE);
			vh.playCountTxt.setText(playCnt);
			vh.likeCountTxt.setText(likeCnt);
			vh.commentCountTxt.setText(commentCnt);
			
			shareClickListener.setShareTitle(videoTitle);
			
			// Hides the progress view that getDetail showed when the request started.
			progress.setVisibility(View.GONE);
		}
	};
	
	/**
	 * The comment type and controller name are set here, so they are ready before onCreate runs.
	 */
	public VideosDetail() {
		commentType = "video";
		controller = "VideoDetailViewController";
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_detail);
		configActionBar(getString(R.string.video));
		ViewBuilder.windowBackground(findViewById(R.id.window_container));
        
		super.initBackground();
		super.initTabHost();
		
		progress = (ProgressView) findViewById(R.id.progress_component_large);
		
		mediaPlayer = (MediaPlayerLayout) findViewById(R.id.media_player);
		
		vh.titleWrapper = (RelativeLayout) findViewById(R.id.title_wrapper);
		vh.titleWrapper.setBackgroundDrawable(ThemeManager.FACTORY.newMediaTitleBackground());
		// The title bar stays hidden until detailsReady sets the title and shows it.
		vh.titleWrapper.setVisibility(View.GONE);
		vh.title = (TextView) findViewById(R.id.title);
		
		// Image
		vh.mediaImage = (ThreadedImageView) findViewById(R.id.media_image);
		initAvatar();
		
		// Stats		
		vh.statsContainer = (RelativeLayout) findViewById(R.id.stats_container);
		vh.statsContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.stats_background));
		
		vh.playImage = (ImageView) findViewById(R.id.play_image);
		vh.playImage.setImageDrawable(GraphicsHelper.tintDrawableResource(R.drawable.ab_play_icon_light, Color.GRAY));
		vh.playCountTxt = (TextView) findViewById(R.id.play_count_text);
		
		vh.likeImage = (ImageView) findViewById(R.id.like_image);
		vh.likeImage.setImageDrawable(GraphicsHelper.tintDrawableResource(R.drawable.ab_like_icon_light, Color.GRAY));
		vh.likeCountTxt = (TextView) findViewById(R.id.like_count_text);
		
		vh.commentsImage = (ImageView) findViewById(R.id.comments_image);
		vh.commentsImage.setImageDrawable(GraphicsHelper.tintDrawableResource(R.drawable.ab_comment_icon_light, Color.GRAY));
		vh.commentCountTxt = (TextView) findViewById(R.id.comments_count_text);
		// With social features off, the comment icon and count are hidden; createTabs also leaves
		// out the comments tab.
		if (!Debug.SOCIAL_ENABLED) {
			vh.commentsImage.setVisibility(View.GONE);
			vh.commentCountTxt.setVisibility(View.GONE);
		}

		helper = new VideosHelper(this);

		getDetail();
	}
	
	/**
	 * Shows progress, builds the detail URL from itemId and requests it under the tag
	 * "VideosDetail"; the result comes back through onDataReady.
	 */
	protected void getDetail() {
		progress.setVisibility(View.VISIBLE);
		serviceUrl = confMan.getVideosDetailUrl(itemId);
		DataAccess.newInstance().getData(serviceUrl, "VideosDetail", this);
	}

	@Override
	protected String getBackgroundImageUrl() {
		return ThemeManager.get().getBackgroundUrl(R.string.K_VIDEOS_BG);
	}

	/**
	 * Clears the image's child views and rebuilds them, so it can be called again. The play icon
	 * is 50 by 50 after Utils.pix. The height is Utils.pix(150), or Utils.pix(90) in landscape.
	 * The image URL is loaded only if it is not empty.
	 */
	private void initAvatar() {
		int p50 = Utils.pix(50);

		vh.mediaImage.removeAllViews();
		vh.mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		vh.mediaImage.setChildImageSize(p50, p50);
		vh.mediaImage.setChildImage(R.drawable.ab_play_icon_light);
		
		int height = Utils.pix(150);
		if (Utils.isLandscapeMode())
			height = Utils.pix(90);

		vh.mediaImage.initFillHorizontal(null, null, height);

		if (!Utils.isEmpty(imageUrl))
			vh.mediaImage.setImageUrl(imageUrl);
	}

	/**
	 * If getFirst returns null, the error runnable is posted instead of detailsReady, and no
	 * fields other than item are touched.
	 */
	public void onDataReady(Object data) {
		VideosModel dataModel = (VideosModel) data;		
		item = dataModel.getFirst();
		if (item != null) {			
			handler.post(detailsReady);
		} else {
			handler.post(error);
		}
	}
	
	/**
	 * Clears old tabs first, so a rebuild does not add duplicates. Example: with an empty
	 * description but a buy URL, the description tab is added and the comments tab goes to index
	 * 1; with both empty, the comments tab sits at index 0. Tab 0 is always selected at the end.
	 */
	private void createTabs() {
		ViewBuilder.tabView(mTabHost.getTabWidget());
		
		int commentTabIdx = 0;
		mTabsAdapter.clearTabs();
		
		if (!Utils.isEmpty(description) || !Utils.isEmpty(buyUrl)) {
			TabView tabView = new TabView(this);
			String caption = getString(R.string.description);
			tabView.init(caption);
	       	TabHost.TabSpec tabSpec = mTabHost.newTabSpec(caption).setIndicator(tabView);
	       	
	       	Bundle args = new Bundle();
	       	args.putString(IntentExtras.get("description"), description);
	       	args.putString(IntentExtras.get("buyUrl"), buyUrl);
	       	mTabsAdapter.addTab(tabSpec, VideosDetailDescription.class, args);
	       	commentTabIdx = 1;
		}
		
		if (Debug.SOCIAL_ENABLED)
        	createCommentsTab(commentTabIdx);
		
		mTabHost.setCurrentTab(0);
	}
	
	private void launchQR() {
		// Passes the item's guid, read as a long, under the "id" extra.
		Intent intent = new Intent(context, QRLaunch.class);
		intent.putExtra(IntentExtras.get("id"), item.getLong(R.string.K_GUID));
		startActivity(intent);
	}
	
	/**
	 * Rebuilds the image so its height matches the new orientation.
	 */
	protected void handleConfigurationChange() {
		initAvatar();
	}
	
	/**
	 * Acts only when the initiator is "unlock", itemId is not empty and the item's hidden flag is
	 * "1". It then unlocks the item and sets result 127 with the launching intent.
	 */
	private void checkForUnlock() {
		if ("unlock".equals(initiator)) {
			if (!Utils.isEmpty(itemId) && item.getValue(R.string.K_HIDDEN).equals("1")) {
				helper.unlockItem(item);
				setResult(127, getIntent());
			}
		}
	}
}
