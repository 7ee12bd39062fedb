/*
 * Callback through which the SDK reports, with a code and message, how configuration finished.
 */
package com.lanrenia.sdk.analy.api;

/**
 * Told once startWithConfigure has finished: "success", or "fail" for an invalid config.
 */
public interface ConfigNotifier {
    void onFinish(int code, String msg);
}
