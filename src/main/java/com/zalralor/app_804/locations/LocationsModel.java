/*
 * Downloads a binary property list and reads the locations entry of its root dictionary into data
 * rows, leaving out the entity_id and created keys. It can also narrow those rows by a text query.
 * The int constants are string resource ids used as the keys passed to DataRow.getValue. getData
 * returns the filtered rows after a non-empty query and all rows otherwise, so filterLocations
 * decides what later callers of getData see.
 */
package com.zalralor.app_804.locations;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class LocationsModel extends AbstractDataRowModel {

	public static final int NAME = R.string.K_NAME;
	public static final int OPENTABLE = R.string.K_OPENTABLE;
	public static final int DESCRIPTION = R.string.K_DESCRIPTION;
	public static final int ADDRESS = R.string.K_ADDRESS;
	public static final int CITY = R.string.K_CITY;
	public static final int STATE = R.string.K_STATE;
	public static final int COUNTRY = R.string.K_COUNTRY;
	public static final int POSTAL_CODE = R.string.postal_code;
	public static final int PHONE = R.string.K_PHONE;
	public static final int ICON_IMGURL = R.string.K_ICON_IMGURL;
	public static final int LON = R.string.K_LON;
	public static final int LAT = R.string.K_LAT;
	public static final int CATEGORY_ID = R.string.K_CATEGORY_ID;
	public static final int ID = R.string.K_ID;
	public static final int IMGURL = R.string.K_IMGURL;
	public static final int STORE_HOURS = R.string.K_STORE_HOURS;
	public static final int PIN_COLOR = R.string.K_PIN_COLOR;
	public static final int KEY_TYPE = R.string.K_TYPE;
	public static final int KEY_TEXT = R.string.K_TEXT;
	public static final int KEY_ISLINK = R.string.K_ISLINK;
	public static final int KEY_OT_URL = R.string.K_OTURL;
	public static final int KEY_ICON_ID = R.string.K_ICONID;
	public static final int URL = R.string.K_URL;
	public static final int LOCATIONS = R.string.K_LOCATIONS;
	
	private static final long serialVersionUID = 1L;
	public static final String TAG = LocationsModel.class.getName();
	
	/**
	 * Keys dropped from each row while the list is parsed.
	 */
	private List<String> omittedKeys = Arrays.asList(new String[]{"entity_id", "created"});
	private List<DataRow> filteredRows;
	
	
	/**
	 * Any failure in fetching or parsing reaches the caller, including a cast error when the root
	 * is not a dictionary. Image sizes are limited on the icon URLs only after the rows exist.
	 */
	public LocationsModel(final String url) throws Exception {
		
		HttpClient client = HttpClient.get();
		byte[] bytes = client.getBinary(url);
		NSDictionary root = (NSDictionary)PropertyListParser.parse(bytes);
		parseSimpleList(root, "locations", omittedKeys);
		ensureMaxImageSize(ICON_IMGURL, UrlUtils.DEFAULT_SIZE_LIMIT);
	}
	
	@Override
	public List<DataRow> getData() {
		return (filteredRows != null) ? filteredRows : dataRows; 
	}
	
	/**
	 * An empty query sets filteredRows back to null, so getData returns every row. Otherwise a row
	 * matches when the trimmed, lower-cased query is a substring of the lower-cased text built
	 * from its name, description, address, city, state, country, postal code and phone. For
	 * example, " Main " matches a row whose address is 12 Main St.
	 */
	public void filterLocations(String searchVal) {
		this.filteredRows = null;
		if(!Utils.isEmpty(searchVal)) {
			filteredRows = new ArrayList<DataRow>();
			filteredRows.clear();
			for(DataRow location : dataRows) {
				String locationVal = Strings.build(location.getValue(NAME), 
													 		location.getValue(DESCRIPTION),
													 		location.getValue(ADDRESS),
													 		location.getValue(CITY),
													 		location.getValue(STATE),
													 		location.getValue(COUNTRY),
													 		location.getValue(POSTAL_CODE),
													 		location.getValue(PHONE)).toLowerCase();
				// A query that passes the emptiness check but trims to nothing matches every row,
				// since indexOf of an empty string returns 0.
				if(locationVal.indexOf(searchVal.trim().toLowerCase()) > -1) {
					filteredRows.add(location);
				}
			}
		}
	}

}
