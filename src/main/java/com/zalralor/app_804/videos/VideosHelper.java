/*
 * Video helpers for one activity: lock state and unlocking go through a ContentManager under the
 * section name "Videos", and playVideo starts playback. Playback takes one of two routes. A video
 * with both a token and a video id goes to the BrightCove activity; otherwise its URL is opened
 * with a view intent. Every successful start first pauses the music stream and reports the play in
 * the background.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.app_804.home.MediaPlayerTask;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class VideosHelper {
	public static final String TAG = VideosHelper.class.getName();
	
	/**
	 * Replaced by refreshContentManager, which the constructor calls, so it is set before any lock
	 * query.
	 */
	private ContentManager contentManager;
	
	private Handler handler = new Handler();
	private Runnable errorVideoPlay = new Runnable() {
		public void run() {
			error();
		}
	};
	
	private Activity activity;
	/**
	 * Set by each playVideo call; logVideoPlay reports this row.
	 */
	private DataRow video;
	
	public VideosHelper(Activity activity) {
	    this.activity = activity;
		refreshContentManager();
	}
	
	public void refreshContentManager() {
		contentManager = ContentManager.newInstance();
	}

	public int getLockState(DataRow row) {
		// A guid that is not numeric is sent as "0"; for example, "abc" gives "0", while "42" is
		// passed unchanged.
		String guid = "0";
		String attrVal = row.getValue(R.string.K_GUID);
		if (Utils.isNumeric(attrVal))
			guid = attrVal;
		return contentManager.getItemState(guid,
				row.getValue(R.string.K_UNLOCK_GROUP_ID),
				"Videos",
				row.getValue(R.string.K_HIDDEN));
	}

	public boolean isLocked(DataRow row) {
		return (getLockState(row) == 1);
	}

	public void unlockItem(DataRow row) {
		contentManager.unlockItem(row.getValue(R.string.K_GUID),
				row.getValue(R.string.K_UNLOCK_GROUP_ID),
				"Videos",
				row.getValue(R.string.K_UNLOCK_METHOD));
	}
	
	public void playVideo(DataRow item) {
		if (item != null) {

			this.video = item;

			String bcToken = video.getValue(R.string.K_BC_TOKEN);
			String bcVideoId = video.getValue(R.string.K_BC_VIDEO_ID);
			String url = video.getValue(R.string.K_URL);

			try {
				if (Utils.isEmpty(bcToken) || Utils.isEmpty(bcVideoId)) {
					if (Utils.isEmpty(url) || !Utils.isIntentAvailable(Intent.ACTION_VIEW, Uri.parse(url))) {						
						error();
					} else {
						Intent videoPlayerIntent;
						if (url.contains(".m4v")
								|| url.contains(".3gp")
								|| url.contains(".m3u8")
								|| url.contains("videoMime")) {
							videoPlayerIntent = new Intent(Intent.ACTION_VIEW);
							videoPlayerIntent.setDataAndType(Uri.parse(url), "video/*");
						} else {
							videoPlayerIntent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
						}

						pauseMusic();
						logVideoPlay();
						activity.startActivity(videoPlayerIntent);
					}
				} else {
					pauseMusic();
					logVideoPlay();
					Intent intent = new Intent(activity, BrightCove.class);
					intent.putExtra(IntentExtras.get("bcToken"), bcToken);
					intent.putExtra(IntentExtras.get("bcVideoId"), bcVideoId);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
				error();
			}
		}
	}
	
	/**
	 * Reports the play to the server on a background thread and ignores the response. It reports
	 * the field video as set by this playVideo call, read before the thread starts.
	 */
	private void logVideoPlay() {
		final DataRow played = video;
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				String url = ConfigManager.get().getVideosPlayCountUrl(played.getValue(R.string.K_GUID));
				final HttpClient httpClient = HttpClient.get();
				httpClient.makeHttpGetRequestGetString(url);
			}
		}, Strings.build(TAG, "->", "logVideoPlay()")).start();
	}
	
	private void pauseMusic() {
		// Pauses the stream only when the media streamer is bound.
		if (MediaPlayerTask.isMediaStreamerBound())
			MediaPlayerTask.getMediaStreamer().pause();
	}
	
	private void error() {
		MoroToast.makeText(R.string.error_cannot_play_video, Toast.LENGTH_SHORT);
	}
}
