package com.zalralor.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects as files in the app's files folder.
 */
public final class FileSystemAccessor {
	public static final String TAG = FileSystemAccessor.class.getName();

	private FileSystemAccessor() {}

	public static FileSystemAccessor get() {
		return new FileSystemAccessor();
	}

	/** Writes the object under name; a failure is logged and leaves any older copy in place. */
	public void putObjectToFile(String name, Object object) {
		File file = new File(App.get().getFilesDir(), name);
		// The object is written to name.tmp and then renamed, so a failed write never replaces a
		// good copy with a partial one.
		File tmp = new File(file.getPath() + ".tmp");
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
			// renameTo reports failure by returning false. The throw sends it to the catch, which
			// removes the temp file.
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("cannot rename " + tmp);
			}
		} catch (Exception e) {
			tmp.delete();
			Log.e(TAG, "cannot write " + name, e);
		}
	}

	/** The object stored under name, or null when there is none or it cannot be read. */
	public Object getReadFileToObject(String name) {
		File file = new File(App.get().getFilesDir(), name);
		// A missing file returns null without logging an error.
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + name, e);
			return null;
		}
	}
}
