package com.zalralor.app_804.videos;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.NSUtils;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos feed: the "videos" rows, and optionally "sort_types", each a title with its own
 * "videos" rows. Without sort types there is one, holding every row.
 */
public class VideosModel extends AbstractDataRowModel {
	private static final long serialVersionUID = 1L;
	public static final String TAG = VideosModel.class.getName();

	/**
	 * The same keys are left out of the top-level rows and the per-sort rows.
	 */
	private List<String> omittedKeys = Arrays.asList(new String[] { "entity_id", "created" });
	private ArrayList<String> sortTitles = new ArrayList<String>();
	private ArrayList<List<DataRow>> sorted = new ArrayList<List<DataRow>>();

	/**
	 * Blocks on the download; a download or parse failure is thrown to the caller.
	 */
	public VideosModel(String url) throws Exception {
		byte[] bytes = HttpClient.get().getBinary(url);
		NSDictionary root = (NSDictionary) PropertyListParser.parse(bytes);
		parseSimpleList(root, "videos", omittedKeys);

		NSObject types = root.objectForKey("sort_types");
		// A missing or non-array "sort_types" leaves only the top-level rows and no titles.
		if (types instanceof NSArray) {
			for (NSObject type : ((NSArray) types).getArray()) {
				// A sort type that is not a dictionary throws ClassCastException out of the
				// constructor.
				NSDictionary dict = (NSDictionary) type;
				List<DataRow> rows = NSUtils.parseList(dict, "videos", omittedKeys);
				// String.valueOf gives "null" when a type has no title.
				sortTitles.add(String.valueOf(dict.objectForKey("title")));
				sorted.add(rows);
				// Sorted rows are added to dataRows as well, so a row can appear there more than
				// once.
				dataRows.addAll(rows);
			}
		}
	}

	/** Tab captions, one a sort type; empty when the feed has none. */
	public List<String> getSortTitles() {
		return sortTitles;
	}

	/** The rows of one sort type, in the feed's order; every row when the feed has none. */
	public List<DataRow> getVideos(int sortType) {
		// With no sort types, any sortType returns every row. With sort types, an index outside
		// the titles' range throws.
		if (sorted.isEmpty()) {
			return dataRows;
		}
		return sorted.get(sortType);
	}
}
