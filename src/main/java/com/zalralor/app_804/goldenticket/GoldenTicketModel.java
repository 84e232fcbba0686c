package com.zalralor.app_804.goldenticket;

import android.graphics.Point;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Keys;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.util.Arrays;
import java.util.List;

/**
 * GoldenTicketModel encapsulates all logic for parsing the golden ticket
 * service into a DataModel object for subsequent display.
 */
public class GoldenTicketModel extends AbstractDataRowModel {

	private static final long serialVersionUID = 1L;
	public static final String TAG = GoldenTicketModel.class.getName();
	
	public static final int ID = R.string.K_ID;
	public static final int CAPTION = R.string.K_CAPTION;
	public static final int IMAGE_URL = R.string.K_IMAGE_URL;
	public static final int REWARD_TITLE = R.string.K_REWARD_TITLE;
	public static final int REWARD_BODY = R.string.K_REWARD_BODY;
	public static final int REWARD_URL = R.string.K_REWARD_URL;
	
	/**
	 * These keys are dropped while parsing, so rows never carry them.
	 */
	private List<String> omittedKeys = Arrays.asList(
			"app_id", "location", "created", "quantity", "start_date", "end_date");
	

	/**
	 * Accept a path to a plist. Parse the data from the plist
	 * into the model.
	 * */
	public GoldenTicketModel(String path) throws Exception {
		HttpClient client = HttpClient.get();
		byte[] binaryData = client.getBinary(path);
		NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(binaryData);
		// Only the "goldenticket" entry of the root dictionary is read; convertImageUrl then reads
		// the first row, so it must run after parsing.
		parseSimpleList(rootDict, "goldenticket", omittedKeys);
		convertImageUrl();
	}
	
	/**
	 * Resize the image url with the serverside framework dynamic image resizer.
	 * Calculate based on pixel sizes.
	 * */
	private void convertImageUrl() {
		DataRow row = getFirst();
		String img = Keys.get(R.string.K_IMAGE_URL);
		String url = row.getValue(img);
		if (!Utils.isEmpty(url)) {
			Point originalSize = UrlUtils.getImageDimensions(url);
			Point convertedPoint = Utils.deviceSizeConversion(new Point(GoldenTicketDialog.DIALOG_WIDTH, GoldenTicketDialog.DIALOG_HEIGHT));
			int maxWidth = Utils.pix(convertedPoint.x) - Utils.pix(40);
			int originalWidth = originalSize.x;
			// Images no wider than the limit keep their original url.
			if (originalWidth > maxWidth) {
				int originalHeight = originalSize.y;
				// Height scales with the same ratio as width, e.g. 1000x600 fitted to 500 wide
				// gives 500x300.
				int maxHeight = originalHeight * maxWidth / originalWidth;
				url = UrlUtils.maxFitToSize(url, maxWidth, maxHeight);
				int imgKeyIdx = row.getIndex(img);
				// Writes the new url back into the row in place, so later reads of the image key
				// see the resized version.
				row.values[imgKeyIdx] = url;
			}
		}
	}
}
