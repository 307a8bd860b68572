/*
 * Tests the host side of plugin QR scans with native graphics, so real bitmaps can be encoded and
 * decoded. Each test registers a result listener, builds PluginBarcodeActivity from the intent the
 * app would start, and drives it: a back press, an unknown scan type, or a full round trip through
 * CodeScannerActivity. Robolectric does not pass activity results between built activities, so
 * results reach the plugin screen by hand through receiveResult. The listener's calls are recorded
 * and compared as strings, which also counts them.
 */
package com.baidu.searchbox.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.plugin.api.BarcodePluginManager;
import com.baidu.searchbox.qrcode.encode.QRCodeEncoder;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A plugin asking the host for a QR scan: the scanner screen opens for the plugin, and leaving it
 * with back reports a failed scan to the plugin's listener; a code read there reaches the listener
 * once, with its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginBarcodeActivityTest {

    @Test
    public void pluginScanOpensScannerAndBackReportsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // Index 0 holds the success flag and index 1 the text; the listener writes both.
        final Object[] result = new Object[2];
        // Drops earlier started intents so the next lookup returns the one that this call starts.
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
        // The scan type travels to the screen in the "qr_type" extra.
        assertEquals("lightapp.device.QR_TYPE.QRCODE", intent.getStringExtra("qr_type"));

        ActivityController<PluginBarcodeActivity> controller =
                Robolectric.buildActivity(PluginBarcodeActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // Back is pressed before any scan has happened.
        controller.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, result[0]);
        // A failed scan reports an empty string, not null.
        assertEquals("", result[1]);
    }

    /** A scan type that the host does not know reports a failed scan and closes, with no scanner. */
    @Test
    public void unknownScanTypeReportsFailureAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<String>();
        shadowOf(app).clearNextStartedActivities();
        // The listener goes straight onto the manager because the screen is built from a hand-made
        // intent, not through startQRCodeInPlugin.
        BarcodePluginManager.getInstance().addListener(new BarcodePluginManager.ResultListener() {
            @Override
            public void onResult(boolean success, String r) {
                results.add(success + " " + r);
            }
        });
        Activity plugin = Robolectric.buildActivity(PluginBarcodeActivity.class,
                new Intent(app, PluginBarcodeActivity.class).putExtra("qr_type", "lightapp.device.QR_TYPE.FACE")).setup().get();
        ShadowLooper.idleMainLooper();
        // "[false ]" is one entry, "false" followed by empty text, so the listener ran exactly
        // once.
        assertEquals("[false ]", results.toString());
        assertTrue(plugin.isFinishing());
        // Drains every intent started for a result; none may open the scanner.
        for (ShadowActivity.IntentForResult started = shadowOf(plugin).getNextStartedActivityForResult();
                started != null; started = shadowOf(plugin).getNextStartedActivityForResult()) {
            assertNotEquals(CodeScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    @Test
    public void pluginScanGivesItsTextOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<String>();
        shadowOf(app).clearNextStartedActivities();
        Utility.startQRCodeInPlugin("lightapp.device.QR_TYPE.QRCODE", new BarcodePluginManager.ResultListener() {
            @Override
            public void onResult(boolean success, String r) {
                results.add(success + " " + r);
            }
        });
        Activity plugin = Robolectric.buildActivity(PluginBarcodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent toScanner = shadowOf(plugin).getNextStartedActivityForResult().intent;
        // If no started intent is the scanner, the queue runs dry and reading .intent from null
        // throws.
        while (!CodeScannerActivity.class.getName().equals(toScanner.getComponent().getClassName())) {
            // the screen may ask for permissions first
            toScanner = shadowOf(plugin).getNextStartedActivityForResult().intent;
        }
        Activity scanner = Robolectric.buildActivity(CodeScannerActivity.class, toScanner).setup().get();
        // Makes the scanner's result count as an answer to the plugin screen.
        shadowOf(scanner).setCallingActivity(plugin.getComponentName());

        // the code is read from a picture picked with the album tool
        File picture = new File(scanner.getCacheDir(), "plugin_code.png");
        FileOutputStream out = new FileOutputStream(picture);
        // The text is encoded into a 400-pixel bitmap. PNG is lossless, so the decoder sees
        // exactly what was drawn.
        QRCodeEncoder.encode("Ticket 12", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The album button's id is looked up by resource name at run time.
        Taps.tap(scanner.findViewById(ResUtils.getIdResId(scanner, "qingpai_open_picture")));
        Intent request = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // Answers the album picker with the picture's file URI, as a gallery app would.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The wait gives up after 10 seconds, so a decode that never finishes fails the assertions
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        // The picture is decoded on the decoder's thread; its answer comes back through the main looper.
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity shadowScanner = shadowOf(scanner);
        // Hands the scanner's result code and intent to the plugin screen, which passes them on to
        // the listener.
        shadowOf(plugin).receiveResult(toScanner, shadowScanner.getResultCode(), shadowScanner.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("[true Ticket 12]", results.toString());
        assertTrue(plugin.isFinishing());
    }
}
