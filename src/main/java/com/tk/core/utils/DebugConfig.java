/*
 * Holds one static debug flag, false until setDebug is called.
 */
package com.tk.core.utils;

public final class DebugConfig {
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }
}
