/*
 * post carries every request of both SDKs. It builds a URL-encoded form body from alternating
 * key/value arguments, sends it from a new background thread with HttpURLConnection, and parses
 * the answer as JSON. If a callback was given, post hands it the result on the UI thread via
 * Utils.runOnUiThread. request never throws: any failure becomes a code -1 object, so callbacks
 * always get a non-null JSONObject. join lets callers prepend shared pairs, and getIP supplies the
 * address field of reports.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;

import com.lanrenia.welfareh5sdk.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * The device's address, and the one HTTP helper of both SDKs: a form POST whose JSON answer
 * comes back on the main thread.
 */
public class NetWorkUtils {
    /**
     * Receives the parsed answer; post never passes it null.
     */
    public interface Callback {
        void onResult(JSONObject result);
    }

    /** The first IPv4 address of the device that is not a loopback one, or "". */
    public static String getIP(Context ctx) {
        try {
            // The first match wins, so when several IPv4 interfaces are up, the result depends on
            // the order in which the system lists them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.i("getIP: " + e);
        }
        return "";
    }

    /** The pairs of head followed by those of keyValues. */
    public static Object[] join(Object[] keyValues, Object... head) {
        // E.g. head {"appid", a} and keyValues {"uuid", u} give {"appid", a, "uuid", u}. Both
        // inputs are copied into a new array and left unchanged.
        Object[] all = new Object[head.length + keyValues.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(keyValues, 0, all, head.length, keyValues.length);
        return all;
    }

    /**
     * Posts the key/value pairs whose value is not null as a form, off the main thread. The server's
     * JSON answer, or {"code":-1,"msg":error} when there is none, reaches callback (may be null) on the main thread.
     */
    public static void post(final String url, final Callback callback, final Object... keyValues) {
        // Each request gets its own new thread, with no pool or queue, so requests may finish in
        // any order.
        new Thread(() -> {
            final JSONObject result = request(url, keyValues);
            if (callback != null) {
                // result is effectively final and never null, so the lambda posted to the UI
                // thread can read it directly.
                Utils.runOnUiThread(() -> callback.onResult(result));
            }
        }).start();
    }

    private static JSONObject request(String url, Object... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // Steps through the arguments in pairs. A trailing key with no value is ignored, and a
            // null value drops its key; e.g. ("a",1,"b",null,"c","x y") gives "a=1&c=x+y". Keys
            // themselves are not encoded.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    body.append(body.length() > 0 ? "&" : "").append(keyValues[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // setDoOutput turns the request into a POST, and getOutputStream opens the connection
            // before the body is written.
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // For status 400 and above the error stream is read, so a JSON error body is still
            // parsed; a body that is not JSON ends in the catch as code -1.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            conn.disconnect();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.i("post " + url + ": " + e);
            try {
                // Fallback answer, e.g. {"code":-1,"msg":"java.net.SocketTimeoutException: ..."}
                // after the 10-second timeout.
                return new JSONObject().put("code", -1).put("msg", String.valueOf(e));
            } catch (Exception ignored) {
                return new JSONObject();
            }
        }
    }
}
