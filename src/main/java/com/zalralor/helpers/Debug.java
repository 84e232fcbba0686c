package com.zalralor.helpers;

/**
 * Build-time switches.
 */
public final class Debug {
	/** A fresh random device id on every start instead of the real one. */
	public static final boolean RANDOM_DEVICE_ID = false;
	/** A short vibration when a section button is tapped. */
	public static final boolean NAVIGATION_FEEDBACK_ENABLED = true;
	/** The parallax header image on list screens. */
	public static final boolean PARALLAX_ENABLED = true;
	/** Comments, likes and other social parts. */
	public static final boolean SOCIAL_ENABLED = true;

	/**
	 * This class is not meant to be created. The switches are compile-time constants, so changing
	 * one needs a rebuild.
	 */
	private Debug() {}
}
