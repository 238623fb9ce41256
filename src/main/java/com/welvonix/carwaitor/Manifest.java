/*
 * Declares one custom permission name as a string constant.
 */
package com.welvonix.carwaitor;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.welvonix.carwaitor.permission.MIPUSH_RECEIVE";
    }
}
