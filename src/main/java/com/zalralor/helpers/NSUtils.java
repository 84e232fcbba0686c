package com.zalralor.helpers;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parsed property lists into DataRows.
 */
public final class NSUtils {
	private NSUtils() {}

	/**
	 * The dictionaries of the array stored under key, one row each, leaving out omittedKeys; an
	 * empty list when there is no such array.
	 */
	public static List<DataRow> parseList(NSDictionary root, String key, List<String> omittedKeys) {
		List<DataRow> rows = new ArrayList<DataRow>();
		NSObject list = root.objectForKey(key);
		// A missing key or a non-array value gives an empty list. Items that are not dictionaries
		// are skipped.
		if (list instanceof NSArray) {
			for (NSObject item : ((NSArray) list).getArray()) {
				if (item instanceof NSDictionary) {
					rows.add(parseDictComplete((NSDictionary) item, omittedKeys));
				}
			}
		}
		return rows;
	}

	public static boolean hasChildDict(NSDictionary root, String key) {
		// This is false when the key is absent.
		return root.objectForKey(key) instanceof NSDictionary;
	}

	/**
	 * The dictionary as a row: its text, number and date entries as values, its dictionaries as
	 * child rows (parsed the same way); arrays and omittedKeys are left out.
	 */
	public static DataRow parseDictComplete(NSDictionary dict, List<String> omittedKeys) {
		DataRow row = new DataRow();
		for (String key : dict.allKeys()) {
			// omittedKeys applies at every depth, because the same list is passed into nested
			// dictionaries.
			if (omittedKeys != null && omittedKeys.contains(key)) {
				continue;
			}
			NSObject value = dict.objectForKey(key);
			if (value instanceof NSDictionary) {
				row.addChild(key, parseDictComplete((NSDictionary) value, omittedKeys));
			} else if (!(value instanceof NSArray)) {
				// Numbers, dates and booleans are stored by their toString text.
				row.addValue(key, value.toString());
			}
		}
		return row;
	}
}
