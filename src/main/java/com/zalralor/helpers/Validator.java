/*
 * Accepts an e-mail address only when the whole text matches EMAIL; null is rejected.
 */
package com.zalralor.helpers;

import java.util.regex.Pattern;

/**
 * Checks user input.
 */
public final class Validator {
	/**
	 * One @, no whitespace, and a dot followed by two or more letters at the end.
	 */
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

	private Validator() {}

	public static boolean validateEmailAddress(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
