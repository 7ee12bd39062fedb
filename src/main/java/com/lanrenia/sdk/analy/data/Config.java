/*
 * Process-wide SDK settings: a debug switch, the log tag, and the fallback channel.
 */
package com.lanrenia.sdk.analy.data;

public class Config {
    public static boolean DEBUG = false;
    /** Log tag of the SDK. */
    public static String IDENTIFY = "YXKJ-Analy";

    /** The channel used when the app names none. */
    public static String getDefaultChannel() {
        return "0";
    }
}
