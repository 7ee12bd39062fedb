package com.lanrenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrenia.stubs.StandInServer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Both SDKs pointed at one stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static StandInServer server;

    protected static void startServer() throws Exception {
        // The server is reused across test classes, so recorded requests pile up. Tests therefore
        // match on a value unique to them rather than counting every request.
        if (server == null) {
            server = new StandInServer();
        }
        com.lanrenia.sdk.analy.data.Constants.HOST = server.url();
        com.lanrenia.welfareh5sdk.api.net.APIs.HOST = server.url();
    }

    /** Runs the main looper until condition holds, for 5 s at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs queued main-thread work between polls, such as callbacks posted through
            // Utils.runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle lets callbacks that were queued while the condition became true still run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests to path whose key is value. */
    protected static List<Map<String, String>> requests(String path, String key, String value) {
        List<Map<String, String>> found = server.received(path);
        found.removeIf(request -> !value.equals(request.get(key)));
        return found;
    }

    /** Waits for a request to path whose key is value, and gives its values. */
    protected static Map<String, String> awaitRequest(String path, String key, String value) throws InterruptedException {
        await(() -> !requests(path, key, value).isEmpty());
        return requests(path, key, value).get(0);
    }
}
