/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.telroria.shixiansheng;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.telroria.shixiansheng.permission.JPUSH_MESSAGE";
    }
}
