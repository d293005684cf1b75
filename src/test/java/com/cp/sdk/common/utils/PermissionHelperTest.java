/*
 * Checks the map that checkAllpermission builds about the app, the device and each permission's
 * grant state, and what checkPermission answers for denied, granted and null-context cases.
 */
package com.cp.sdk.common.utils;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportGivesAppDeviceAndEachPermissionState() {
        // Sets the property that getMIUIVersion reads, which the report's uiver echoes.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
        Map<String, Object> report = PermissionHelper.getInstance(app).checkAllpermission(app);
        assertEquals("com.mx.dalvenor", report.get("apppkg"));
        // appver, sysverint, targetSdkVersion, minSdkVersion and the single CAMERA entry follow
        // the test app's manifest and the SDK level Robolectric runs at, so changing either means
        // updating these values.
        assertEquals(0, report.get("appver"));
        assertEquals(Build.VERSION.RELEASE, report.get("sysver"));
        assertEquals(35, report.get("sysverint"));
        assertEquals("V140", report.get("uiver"));
        assertEquals(Build.MODEL, report.get("model"));
        assertEquals(34, report.get("targetSdkVersion"));
        assertEquals(21, report.get("minSdkVersion"));
        assertEquals("com.mx.dalvenor", report.get("processName"));
        assertEquals(1, report.get("permissionSize"));
        // CAMERA is reported as false because nothing in this test grants it.
        assertEquals(Collections.singletonMap(CAMERA, false), report.get("result"));
    }

    @Test
    public void checkPermissionGrantedDeniedOrFailing() {
        assertFalse(PermissionHelper.checkPermission(app, CAMERA));
        shadowOf(app).grantPermissions(CAMERA);
        assertTrue(PermissionHelper.checkPermission(app, CAMERA));
        // A null context gives false rather than an exception.
        assertFalse(PermissionHelper.checkPermission(null, CAMERA));
    }
}
