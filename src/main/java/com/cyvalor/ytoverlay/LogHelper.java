/*
 * Supplies a shared log tag constant and a static logMessage method.
 */
package com.cyvalor.ytoverlay;

public class LogHelper {
    public static final String LOG_TAG = "YtOverlay";

    public static void logMessage(final String message) {
    }
}
