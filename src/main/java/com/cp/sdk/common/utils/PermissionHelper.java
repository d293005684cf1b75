/*
 * Collects the app's requested permissions with their grant state, plus package, version and
 * device details, into maps. A lazily created process-wide singleton caches the package info,
 * including requested permissions, from the first context it receives. checkAllpermission merges
 * that cached data with values read from the context passed to it.
 */
package com.cp.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;

public class PermissionHelper {
    private PackageManager pm;
    private PackageInfo pi;
    private Context context;

    private static PermissionHelper instance;

    /**
     * Later calls ignore their context argument. A null context on the first call leaves no
     * package info, so the count is 0 and the permission map is empty.
     */
    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper(context);
        }
        return instance;
    }

    private PermissionHelper(Context context) {
        if (context != null) {
            // Only the application context is kept, so the long-lived singleton does not retain
            // the caller's context.
            this.context = context.getApplicationContext();
            pm = context.getPackageManager();
            try {
                // If this lookup throws, pi stays null.
                pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * @return 应用相关信息
     */
    public HashMap<String, Object> checkAllpermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays -1 if the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Throwable ignore) {
        }
        // 汇总
        HashMap<String, Object> result_map = new HashMap<>();
        result_map.put("apppkg", context.getPackageName());
        result_map.put("appver", versionCode);

        result_map.put("sysver",Build.VERSION.RELEASE);
        result_map.put("sysverint", Build.VERSION.SDK_INT);
        result_map.put("uiver", DeviceInfoHelper.getMIUIVersion());
        result_map.put("model", Build.MODEL); // 手机型号
        result_map.put("factory", Build.MANUFACTURER);// 手机厂商
        result_map.put("brand", Build.BRAND);// 手机品牌
        result_map.put("targetSdkVersion", context.getApplicationInfo().targetSdkVersion);
        // minSdkVersion exists on ApplicationInfo only from API 24, so below that the key is
        // absent from the map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result_map.put("minSdkVersion", context.getApplicationInfo().minSdkVersion);
        }
        result_map.put("processName", context.getApplicationInfo().processName);
        result_map.put("permissionSize", getPermissionCount());
        result_map.put("result", getPermissionsResult());
        return result_map;
    }


    public HashMap<String, Boolean> getPermissionsResult() {
        HashMap<String, Boolean> permissions_map = new HashMap<>();
        try {
            if ((pi != null) && (pi.requestedPermissions != null) && (pi.requestedPermissions.length > 0)) {
                for (String permission : pi.requestedPermissions) {
                    // Checks use the stored application context, not any context given to
                    // checkAllpermission.
                    boolean checkRet = checkPermission(context, permission);
                    permissions_map.put(permission, checkRet);
                }
            }
        } catch (Throwable ignore) {
        }
        return permissions_map;
    }

    public int getPermissionCount() {
        if ((pi != null) && (pi.requestedPermissions != null) && (pi.requestedPermissions.length > 0)) {
            return pi.requestedPermissions.length;
        } else {
            return 0;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            // The -1 default matches PERMISSION_DENIED, so a failed check counts as not granted.
            int status = -1;
            // Below API 23 the PackageManager is asked for this package; from API 23 the context's
            // checkSelfPermission is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PackageManager localPackageManager = context.getPackageManager();
                status = localPackageManager.checkPermission(permission, context.getPackageName());
            } else {
                try {
                    status = context.checkSelfPermission(permission);
                } catch(Throwable e){}
            }
            result = (PackageManager.PERMISSION_GRANTED == status);
        } catch (Throwable ignore) {
        }
        return result;
    }
}
