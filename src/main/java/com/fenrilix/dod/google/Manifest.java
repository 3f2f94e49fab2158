/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.fenrilix.dod.google;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenrilix.dod.google.permission.C2D_MESSAGE";
    }
}
