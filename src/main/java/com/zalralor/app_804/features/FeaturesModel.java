/*
 * Downloads a property list from the given URL during construction, on the calling thread, and
 * turns it into rows. "features" fills the inherited dataRows, "categories" fills a separate list,
 * and an optional "feature" dictionary becomes a single item. Image URLs in both lists are capped
 * to the banner size limit. Any network or parse failure propagates from the constructor.
 */
package com.zalralor.app_804.features;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.NSUtils;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeaturesModel extends AbstractDataRowModel {
	private static final long serialVersionUID = 1L;
	public static final String TAG = FeaturesModel.class.getName();
	public static final int URL = R.string.K_URL;
	public static final int TITLE = R.string.K_TITLE;
	public static final int IMGURL = R.string.K_IMGURL;
	public static final int NAME = R.string.K_NAME;
	public static final int IMG_HEIGHT = R.string.K_IMG_HEIGHT;

	private List<DataRow> categories = new ArrayList<DataRow>();
	private DataRow feature;
	
	/**
	 * Keys dropped from every row and dictionary parsed below.
	 */
	private final List<String> omittedKeys = Arrays.asList(new String[] { "id", "entitiy_id", "category_id",
			"section_id", "parent_id", "content_guid", "children", "sequence", "created", "bg_image", "row_image", "featured_image" });

	
	public FeaturesModel(String url) throws Exception {
		HttpClient client = HttpClient.get();

		byte[] binaryData = client.getBinary(url);

		NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(binaryData);

		dataRows.addAll(NSUtils.parseList(rootDict, "features", omittedKeys));
		// Caps only rows in dataRows; categories are a separate list, so the loop below caps their
		// image URLs itself.
		this.ensureMaxImageSize(R.string.K_IMGURL, UrlUtils.BANNER_SIZE_LIMIT);

		categories.addAll(NSUtils.parseList(rootDict, "categories", omittedKeys));

		for (DataRow row : categories) {
			String imgUrl = row.getValue(IMGURL);

			// Rows with an empty image URL are left unchanged.
			if (!Utils.isEmpty(imgUrl)) {
				row.updateValue(IMGURL, UrlUtils.capSize(imgUrl, UrlUtils.BANNER_SIZE_LIMIT.x, UrlUtils.BANNER_SIZE_LIMIT.y));
			}
		}
		
		if (NSUtils.hasChildDict(rootDict, "feature")) {
			NSDictionary dict = (NSDictionary) rootDict.objectForKey("feature");
			feature = NSUtils.parseDictComplete(dict, omittedKeys);
		}
		
		// With no features but at least one category, forceIsDataReady is set, so a category-only
		// response is still flagged.
		if (Utils.isEmpty(dataRows) && !Utils.isEmpty(categories)) {
			forceIsDataReady = true;
		}
	}

	
	/**
	 * Returns the model's own list, not a copy.
	 */
	public List<DataRow> getCategories() {
		return categories;
	}
	
	
	public DataRow getItem() {
		return feature;
	}
	
}
