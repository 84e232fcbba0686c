package com.zalralor.models;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;

import java.util.Collections;

/**
 * The links of one category: a property list whose "links" array gives one row per link
 * (title, link, ...).
 */
public class LinksModel extends AbstractDataRowModel {
	private static final long serialVersionUID = 1L;
	public static final String TAG = LinksModel.class.getName();

	public LinksModel(String url) throws Exception {
		// Runs on the calling thread. A root that is not a dictionary makes the cast throw out of
		// the constructor.
		NSDictionary root = (NSDictionary) PropertyListParser.parse(HttpClient.get().getBinary(url));
		parseSimpleList(root, "links", Collections.<String>emptyList());
	}
}
