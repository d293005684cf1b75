/*
 * Looks up one system property through reflection and gives an empty string when it is unset or
 * any step of the lookup fails.
 */
package com.cp.sdk.common.utils;

/**
 * 设备信息
 */
public class DeviceInfoHelper {

    /**
     * The MIUI version name (ro.miui.ui.version.name), empty where the device has none.
     * android.os.SystemProperties is hidden from apps, so it is reached by reflection.
     */
    public static String getMIUIVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object version = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
            // A non-String value fails this cast, and the catch below turns that into an empty
            // string too.
            return version == null ? "" : (String) version;
        } catch (Throwable ignore) {
            return "";
        }
    }
}
