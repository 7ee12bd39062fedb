/*
 * Collects device identifiers for reports. The getters return "" instead of null for a missing
 * value, and the IMEI and MAC readers also catch exceptions such as a missing permission. The
 * unique ID is built from the Android ID plus build data.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.UUID;

public class DeviceUtil {
    /**
     * A UUID derived from the Android ID and the build, so it stays the same for a device.
     */
    public static String getAndroidUniqueID(Context ctx) {
        // The same inputs always give the same name-based (version 3, MD5) UUID. If the Android ID
        // is "", the result rests on the fingerprint and serial alone.
        return UUID.nameUUIDFromBytes((getAndroidId(ctx) + Build.FINGERPRINT + Build.SERIAL).getBytes()).toString();
    }

    /** The IMEI, or "" when the device won't tell. */
    public static String getDeviceId(Context ctx) {
        try {
            // A SecurityException when the phone-state permission is missing, or a null manager,
            // lands in the catch and yields "".
            return notNull(((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or "" when the device won't tell. */
    public static String getMacAddress(Context ctx) {
        try {
            // If wlan0 does not exist, getByName returns null and the resulting
            // NullPointerException is caught, giving "". A null hardware address behaves the same
            // way.
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, joined by colons; e.g. bytes 0x0a
                // and 0xff give "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Settings.Secure.ANDROID_ID, or "" when the device won't tell. */
    public static String getAndroidId(Context ctx) {
        return notNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
