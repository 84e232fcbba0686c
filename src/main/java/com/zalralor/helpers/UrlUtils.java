package com.zalralor.helpers;

import android.graphics.Point;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image URLs for the server's image resizer: the query value "size" is the image's width and
 * height ("640x320"), "scale" its scale type ("fit", "crop", "spng", ...).
 */
public final class UrlUtils {
	public static final String TAG = UrlUtils.class.getName();
	public static final String SIZE = "size";
	public static final String SCALE = "scale";
	public static final String FIT = "fit";
	/** Largest banner image the lists ask for. */
	public static final Point BANNER_SIZE_LIMIT = new Point(640, 320);
	/** Largest image asked for where no other limit applies. */
	public static final Point DEFAULT_SIZE_LIMIT = new Point(320, 320);
	/**
	 * Finds the first size value only: "?size=640x320" gives groups 640 and 320, while "size=640x"
	 * does not match at all.
	 */
	private static final Pattern SIZE_VALUE = Pattern.compile("[?&]" + SIZE + "=(\\d+)x(\\d+)");

	private UrlUtils() {}

	public static boolean isMoroUrl(String url) {
		return url != null && url.startsWith("moro://");
	}

	/** The width and height named in the url's size value, or 0,0 when it names none. */
	public static Point getImageDimensions(String url) {
		Matcher m = SIZE_VALUE.matcher(url);
		// A digit run too long for an int makes parseInt throw NumberFormatException.
		return m.find() ? new Point(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : new Point(0, 0);
	}

	/** The largest size with the aspect of width x height that fits in maxX x maxY. */
	public static Point calculateMaxFit(int width, int height, int maxX, int maxY) {
		// With an unknown aspect the whole box is returned, e.g. 0x0 into 320x320 gives 320x320.
		if (width <= 0 || height <= 0) {
			return new Point(maxX, maxY);
		}
		// The tighter axis decides: 1280x480 into 640x320 scales by min(0.5, 0.667) = 0.5, giving
		// 640x240.
		float scale = Math.min((float) maxX / width, (float) maxY / height);
		return new Point(Math.round(width * scale), Math.round(height * scale));
	}

	/** Asks the resizer for the image fitted into width x height. */
	public static String maxFitToSize(String url, int width, int height) {
		return changeScaleType(setValue(url, SIZE, width + "x" + height), FIT);
	}

	/**
	 * Asks for the image no larger than maxX x maxY: a larger or unknown size is fitted into the
	 * limit, a smaller one is left as it is.
	 */
	public static String capSize(String url, int maxX, int maxY) {
		Point size = getImageDimensions(url);
		// With no size named, the image is fitted to the limit itself.
		if (size.x == 0 || size.y == 0) {
			return maxFitToSize(url, maxX, maxY);
		}
		if (size.x <= maxX && size.y <= maxY) {
			return url;
		}
		Point fit = calculateMaxFit(size.x, size.y, maxX, maxY);
		return maxFitToSize(url, fit.x, fit.y);
	}

	public static String changeScaleType(String url, String scaleType) {
		return setValue(url, SCALE, scaleType);
	}

	/** The url with the query value key set to value, replacing an earlier one. */
	private static String setValue(String url, String key, String value) {
		// Drops every earlier value for key and the & after it, then a trailing ? or &. With key
		// size, "a.jpg?size=1x1&scale=crop" becomes "a.jpg?scale=crop".
		String base = url.replaceAll("([?&])" + key + "=[^&#]*&?", "$1").replaceAll("[?&]$", "");
		// The value is joined with & when a query remains, else with ?.
		return base + (base.contains("?") ? "&" : "?") + key + "=" + value;
	}
}
