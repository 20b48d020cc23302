package com.pelvetro.call;

/**
 * Holds the app-defined C2D_MESSAGE permission name as a constant.
 */
public final class Manifest {
    public static final class permission {
        // Permission defined and used by application.
        public static final String C2D_MESSAGE = "com.pelvetro.call.permission.C2D_MESSAGE";

    }
}
