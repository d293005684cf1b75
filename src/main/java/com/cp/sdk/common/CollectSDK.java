package com.cp.sdk.common;

/**
 * SDK 全局开关
 */
public class CollectSDK {
    /**
     * Turns on Log.show; off until the caller sets it.
     */
    public static boolean DEBUG = false;
}
