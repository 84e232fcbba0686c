package com.zalralor.app_804.photos;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;

import java.util.Collections;

/**
 * The photos of one category: a property list whose "photos" array gives one row per photo.
 */
public class PhotosModel extends AbstractDataRowModel {
	private static final long serialVersionUID = 1L;
	public static final String TAG = PhotosModel.class.getName();

	/**
	 * Blocks on the download. A download failure, or a root that is not a dictionary, is thrown to
	 * the caller.
	 */
	public PhotosModel(String url) throws Exception {
		NSDictionary root = (NSDictionary) PropertyListParser.parse(HttpClient.get().getBinary(url));
		parseSimpleList(root, "photos", Collections.<String>emptyList());
	}
}
