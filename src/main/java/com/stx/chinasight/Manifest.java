package com.stx.chinasight;

public final class Manifest {
    /**
     * Application-scoped permission name used for JPush messages.
     */
    public static final class permission {
        //JPush
        public static final String JPUSH_MESSAGE="com.stx.chinasight.permission.JPUSH_MESSAGE";
    }
}
