package com.zalralor.helpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * String building and formatting.
 */
public final class Strings {
	public static final String TAG = Strings.class.getName();

	private Strings() {}

	/**
	 * Joins the parts; an Integer part is a string resource id and is resolved, a null part adds
	 * nothing, any other part adds String.valueOf(part).
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			// An Integer is always read as a resource id, so numbers meant as text must be passed
			// as a String or a Long.
			if (part instanceof Integer) {
				sb.append(App.get().getString((Integer) part));
			} else if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Lower-case hex MD5 of value followed by salt. */
	public static String md5(String value, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(build(value, salt).getBytes("UTF-8"));
			// %032x pads with zeros to 32 characters, so a digest that starts with zero bytes
			// still gives full-length hex.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Splits text by the regular expression. */
	public static String[] explode(String text, String regex) {
		// regex is a regular expression, so "." or "|" must be escaped. Trailing empty strings are
		// dropped.
		return text.split(regex);
	}

	public static String removeSpaces(String text) {
		// \s also removes tabs and line breaks.
		return text.replaceAll("\\s", "");
	}

	/**
	 * A count for display: "999", "1.2K", "3M"; anything that is not a whole number gives "0".
	 */
	public static String formatCount(String count) {
		long n;
		try {
			n = Long.parseLong(count.trim());
		} catch (Exception e) {
			return "0";
		}
		// Negative counts are returned unchanged, e.g. "-5000".
		if (n < 1000) {
			return String.valueOf(n);
		}
		String[] units = {"K", "M", "B"};
		int unit = -1;
		double value = n;
		// For example, 1,250 becomes 1.25K. Units stop at B, so 5,000,000,000,000 gives "5000B".
		while (value >= 1000 && unit < units.length - 1) {
			value /= 1000;
			unit++;
		}
		// floor rather than round: 1,999 gives "1.9K", not "2K". Locale.US keeps the "." that the
		// ".0" check relies on.
		String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
		return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + units[unit];
	}
}
