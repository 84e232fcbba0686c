/*
 * Declares an empty class with no fields or methods.
 */
package com.zalralor.app_804;

public class InteractiveMap {
}
