package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.plugin.api.BarcodePluginManager;
import com.baidu.searchbox.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A plugin asking the host for a QR scan: the scanner screen opens for the plugin, and leaving it
 * with back reports a failed scan to the plugin's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBarcodeActivityTest {

    @Test
    public void pluginScanOpensScannerAndBackReportsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] result = new Object[2];
        shadowOf(app).clearNextStartedActivities();
        Utility.startQRCodeInPlugin("lightapp.device.QR_TYPE.QRCODE", new BarcodePluginManager.ResultListener() {
            @Override
            public void onResult(boolean success, String r) {
                result[0] = success;
                result[1] = r;
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginBarcodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lightapp.device.QR_TYPE.QRCODE", intent.getStringExtra("qr_type"));

        ActivityController<PluginBarcodeActivity> controller =
                Robolectric.buildActivity(PluginBarcodeActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        controller.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals("", result[1]);
    }
}
