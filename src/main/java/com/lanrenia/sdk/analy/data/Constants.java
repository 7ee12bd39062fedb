/*
 * The endpoint URLs are snapshots of HOST taken by reset, so reset must run again after HOST
 * changes.
 */
package com.lanrenia.sdk.analy.data;

/**
 * Endpoint URLs of the analytics backends, all built from the one base address that the app sets.
 */
public class Constants {
    /** Base address of the analytics server, e.g. "http://127.0.0.1:8080"; set before the SDK starts. */
    public static String HOST;
    public static String INSIDE_URL, GLOBAL_URL, TPARTY_URL, H5GAME_URL;

    public static void reset() {
        INSIDE_URL = HOST + "/analy/inside/";
        GLOBAL_URL = HOST + "/analy/global/";
        TPARTY_URL = HOST + "/analy/tparty/";
        H5GAME_URL = HOST + "/analy/h5game/";
    }
}
