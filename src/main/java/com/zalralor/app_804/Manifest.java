/*
 * Holds the app's custom permission names as string constants under the nested permission class.
 */
package com.zalralor.app_804;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalralor.app_804.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.zalralor.app_804.permission.MAPS_RECEIVE";
    }
}
