package com.zalralor.dataaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalralor.helpers.App;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Strings;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads images and keeps them in the app's cache folder; live stream images have a folder of
 * their own.
 */
public class ImageAccess {
	public static final String TAG = ImageAccess.class.getName();

	private ImageAccess() {}

	public static ImageAccess get() {
		return new ImageAccess();
	}

	/** The image at url, from the disk cache when there, else downloaded and cached; null on failure. */
	public Bitmap getImage(String url) {
		File dir = folder("images");
		// The cache file is named by the md5 of the url, so each url maps to one file and a repeat
		// request reads it from disk instead of the network.
		File file = new File(dir, Strings.md5(url, ""));
		try {
			if (!file.exists()) {
				byte[] bytes = HttpClient.get().getBinary(url);
				dir.mkdirs();
				// The bytes go to a .tmp file first and are renamed afterwards, so a write that
				// fails midway leaves nothing under the final name for exists() to take as cached.
				File tmp = new File(file.getPath() + ".tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				out.write(bytes);
				out.close();
				tmp.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			Log.e(TAG, "cannot get image " + url, e);
			return null;
		}
	}

	public static void clearCache() {
		clear(folder("images"));
	}

	public static void clearLivestreamCache() {
		clear(folder("livestream"));
	}

	private static File folder(String name) {
		return new File(App.get().getCacheDir(), name);
	}

	/**
	 * Only the folder's direct files are deleted; the folder itself stays. A folder that was never
	 * created lists as null and is skipped.
	 */
	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
