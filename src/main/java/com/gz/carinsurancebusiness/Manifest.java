/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.gz.carinsurancebusiness;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gz.carinsurancebusiness.permission.JPUSH_MESSAGE";
    }

}
