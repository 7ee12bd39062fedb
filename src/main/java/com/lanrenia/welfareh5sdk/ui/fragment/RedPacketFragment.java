/*
 * Works like PolicyFragment but loads the red-packet page, reading APIs.RED_PACKET_URL when the
 * view is built.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import com.lanrenia.welfareh5sdk.api.net.APIs;

/**
 * The red-packet page.
 */
public class RedPacketFragment extends WebFragment {
    public static RedPacketFragment createFragment() {
        return new RedPacketFragment();
    }

    @Override
    protected String getTitle() {
        return "红包";
    }

    @Override
    protected String getUrl() {
        return APIs.RED_PACKET_URL;
    }
}
