package com.lanrenia.welfareh5sdk.utils;

/**
 * The analytics agent's device identifiers, getAndroidUniqueID among them.
 */
public class DeviceUtil extends com.lanrenia.sdk.analy.util.DeviceUtil {
}
