/*
 * Plays one video full screen in a VideoView with media controls. onCreate builds a read-API query
 * from the bcVideoId and bcToken extras and fetches it on a worker thread. The FLVURL field of the
 * JSON answer is posted back through handler to play. play starts the video, or shows the
 * cannot-play toast and closes when no address came back.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.App;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

import org.json.JSONObject;

/**
 * Plays a Brightcove video: asks the video service's read API (R.string.brightcove_api_url) for
 * the address of bcVideoId with bcToken, then plays it full screen.
 */
public class BrightCove extends Activity {
	public static final String TAG = BrightCove.class.getName();

	/**
	 * Made with the activity, so on the main thread; posts through it run there.
	 */
	private Handler handler = new Handler();
	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.set(this);
		videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		// The screen closes by itself once the video ends.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		setContentView(videoView);

		Bundle extras = getIntent().getExtras();
		// Both ids are URL-encoded, so a video id of "a b" goes out as "a%20b".
		final String url = Strings.build(R.string.brightcove_api_url,
				"?command=find_video_by_id&video_fields=FLVURL&media_delivery=http&video_id=",
				Uri.encode(extras.getString(IntentExtras.get("bcVideoId"))),
				"&token=", Uri.encode(extras.getString(IntentExtras.get("bcToken"))));
		// Runs the network call off the main thread; play is only reached through the post below.
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				// Stays null when the request or JSON parsing fails, which play treats as no
				// address.
				String address = null;
				try {
					// optString gives "" when the answer has no FLVURL, and that also ends in the
					// cannot-play toast.
					address = new JSONObject(HttpClient.get().makeHttpGetRequestGetString(url)).optString("FLVURL");
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
				final String videoUrl = address;
				handler.post(new Runnable() {
					public void run() {
						play(videoUrl);
					}
				});
			}
		}, Strings.build(TAG, "->", "onCreate()")).start();
	}

	/** No address: the cannot-play toast, and the screen closes. */
	private void play(String videoUrl) {
		if (Utils.isEmpty(videoUrl)) {
			MoroToast.makeText(R.string.error_cannot_play_video, Toast.LENGTH_SHORT);
			finish();
			return;
		}
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.start();
	}
}
