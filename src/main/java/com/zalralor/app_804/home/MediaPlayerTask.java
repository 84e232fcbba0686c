package com.zalralor.app_804.home;

import android.media.MediaPlayer;

/**
 * Holds the app's background music streamer, so screens that play their own media can pause it.
 * This app has no music section, so nothing binds a streamer and it stays null.
 */
public class MediaPlayerTask {

	public static final String TAG = MediaPlayerTask.class.getName();

	private static MediaPlayer mediaStreamer;

	/**
	 * Always false in this app, since mediaStreamer is never set. Check it before calling
	 * getMediaStreamer.
	 */
	public static boolean isMediaStreamerBound() {
		return mediaStreamer != null;
	}

	public static MediaPlayer getMediaStreamer() {
		return mediaStreamer;
	}
}
