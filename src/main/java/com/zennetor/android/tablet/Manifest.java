/*
 * Holds the app's C2D_MESSAGE permission string as a constant for code.
 */
package com.zennetor.android.tablet;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zennetor.android.tablet.permission.C2D_MESSAGE";
    }
}
