package com.zalralor.models;

import com.zalralor.helpers.Keys;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One row of data: text values by key, and child rows (nested dictionaries) by key. A missing
 * value reads as null.
 */
public class DataRow implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * keys and values run in parallel: values[i] belongs to keys[i], so the two arrays must always
	 * have the same length.
	 */
	public String[] keys = new String[0];
	public String[] values = new String[0];
	private final HashMap<String, DataRow> children = new HashMap<String, DataRow>();

	/** Index of key in keys, or -1. */
	public int getIndex(String key) {
		// Linear search; if a key appears twice, the first index is used.
		return Arrays.asList(keys).indexOf(key);
	}

	public String getValue(String key) {
		int i = getIndex(key);
		return i < 0 ? null : values[i];
	}

	/** The value for the key that the string resource resId names. */
	public String getValue(int resId) {
		return getValue(Keys.get(resId));
	}

	/** The value as a number, 0 when missing or not a whole number. */
	public int getInt(int resId) {
		return (int) getLong(resId);
	}

	public long getLong(int resId) {
		try {
			// A missing value (null) throws inside the try and gives 0, as "12a" does; " 42 "
			// gives 42.
			return Long.parseLong(getValue(resId).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sets the value, adding the key when it is new. */
	public void addValue(String key, String value) {
		int i = getIndex(key);
		if (i < 0) {
			i = keys.length;
			// Both arrays grow by one together, which keeps their lengths equal.
			keys = Arrays.copyOf(keys, i + 1);
			values = Arrays.copyOf(values, i + 1);
			keys[i] = key;
		}
		values[i] = value;
	}

	public void updateValue(String key, String value) {
		addValue(key, value);
	}

	public void updateValue(int resId, String value) {
		addValue(Keys.get(resId), value);
	}

	public DataRow getChild(String key) {
		return children.get(key);
	}

	public void addChild(String key, DataRow child) {
		// A child under an existing key replaces the old one.
		children.put(key, child);
	}
}
