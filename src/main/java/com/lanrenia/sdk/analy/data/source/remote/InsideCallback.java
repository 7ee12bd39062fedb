package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.util.NetWorkUtils;

/**
 * Gets the server's answer to onEnterGame, on the main thread.
 */
public interface InsideCallback extends NetWorkUtils.Callback {
}
