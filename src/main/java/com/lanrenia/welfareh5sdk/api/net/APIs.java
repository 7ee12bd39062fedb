/*
 * Builds the SDK's server addresses by joining HOST with fixed paths. reset copies HOST at the
 * moment it runs, so it must run after HOST is set, and again whenever HOST changes.
 */
package com.lanrenia.welfareh5sdk.api.net;

/**
 * Addresses of the SDK's server, all built from the one base address that the app sets.
 */
public class APIs {
    /** Base address of the SDK's server, e.g. "http://127.0.0.1:8080"; set before WelfareH5SDK.init. */
    public static String HOST;
    /**
     * These stay null until reset runs. PolicyFragment and RedPacketFragment read them directly
     * when their views are built.
     */
    public static String LOGIN_URL, REGISTER_URL, TOKEN_LOGIN_URL, ID_VERIFY_URL, CREATE_ORDER_URL, QUERY_ORDER_URL,
            EXCLUSIVE_RED_URL, CENTER_URL, POLICY_URL, RED_PACKET_URL;

    public static void reset() {
        LOGIN_URL = HOST + "/sdk/login";
        REGISTER_URL = HOST + "/sdk/register";
        TOKEN_LOGIN_URL = HOST + "/sdk/token_login";
        ID_VERIFY_URL = HOST + "/sdk/id_verify";
        CREATE_ORDER_URL = HOST + "/sdk/order/create";
        QUERY_ORDER_URL = HOST + "/sdk/order/query";
        EXCLUSIVE_RED_URL = HOST + "/sdk/red_packet/exclusive";
        CENTER_URL = HOST + "/h5/center";
        POLICY_URL = HOST + "/h5/policy";
        RED_PACKET_URL = HOST + "/h5/red_packet";
    }
}
