/*
 * init must run before any other SDK call. It stores the activity and listener in CacheHelper,
 * loads SDKConfig, rebuilds the API URLs, and starts Fresco once per process. The game forwards
 * its onActivityResult here, so a finished pay screen can reach Listener.onPaySuccess.
 */
package com.lanrenia.welfareh5sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.data.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;

/**
 * The game's entry to the welfare SDK: init it once with the game's activity, then open the SDK's
 * screens (SDKActivity) and dialogs.
 */
public class WelfareH5SDK {
    /** Tells the game of a login and of a paid order, on the main thread. */
    public interface Listener {
        void onLogin(UserInfo user);

        void onPaySuccess(String orderId);
    }

    /**
     * Eager single instance; the SDK's state lives in CacheHelper and SDKConfig rather than in
     * this object.
     */
    private static final WelfareH5SDK sSDK = new WelfareH5SDK();

    public static WelfareH5SDK getSDK() {
        return sSDK;
    }

    public void init(Activity activity, Listener listener) {
        CacheHelper.getCache().setCurrentActivity(activity);
        CacheHelper.getCache().setListener(listener);
        SDKConfig.getConfig().load(activity);
        APIs.reset();
        // Fresco is initialized only on the first init call; later calls keep the existing
        // pipeline. BUFFER_MEMORY selects buffer-backed memory chunks.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        }
    }

    /** A pay screen that closed with PAY_RESULT_CODE: the order in its data is paid. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass. Any other request code, or a result without data, is
        // ignored, and the listener stored by init is used.
        if (requestCode == SDKActivity.PAY_REQUEST_CODE && resultCode == SDKActivity.PAY_RESULT_CODE && data != null) {
            CacheHelper.getCache().getListener().onPaySuccess(data.getStringExtra("order_id"));
        }
    }
}
