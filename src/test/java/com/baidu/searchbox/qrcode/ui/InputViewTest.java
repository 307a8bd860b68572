/*
 * Each UI test builds BarcodeActivity with Robolectric, clicks the manual-input tool, idles the
 * main looper so the click's work runs, types into the edit field, confirms, and idles again
 * before it reads the result views. Every view is found by its resource name through ResUtils
 * rather than by a generated id constant. The connected-network test seeds the shadow WifiManager
 * before the activity is built, so the activity sees that state from the start. The last test
 * calls InputView.createResult directly and checks the Result it builds, with no screen involved.
 */
package com.baidu.searchbox.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.BarcodeActivity;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.ParsedResultType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

/**
 * Typing a code by hand: the scanner's input tool opens the input screen, and the typed number
 * is shown on the result screen like a scanned product barcode. A Wi-Fi code of the network the
 * phone has joined shows it as connected.
 */
@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    /**
     * Lets every lookup below go by the id's resource name, resolved against the given activity.
     */
    private static int id(Activity activity, String name) {
        return ResUtils.getIdResId(activity, name);
    }

    @Test
    public void typedNumberShowsAsProductResult() {
        Activity activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();

        activity.findViewById(id(activity, "barcode_manual_input")).performClick();
        // The click's effect runs only once the main looper is idled; without this step the edit
        // field can still be missing and the assertNotNull below fails.
        ShadowLooper.idleMainLooper();
        EditText field = (EditText) activity.findViewById(id(activity, "barcode_edittext"));
        assertNotNull(field);
        // A 13-digit number, which the result screen is expected to title as a product barcode.
        field.setText("6901234567892");
        activity.findViewById(id(activity, "barcode_confirm")).performClick();
        // Idling again lets the confirm click replace the input screen with the result screen
        // before raw_content is read.
        ShadowLooper.idleMainLooper();

        TextView shown = (TextView) activity.findViewById(id(activity, "raw_content"));
        assertEquals("6901234567892", shown.getText().toString());
        TextView title = (TextView) activity.findViewById(id(activity, "title"));
        // The title is compared with English text, so the test relies on the default English
        // resources.
        assertEquals("Product", title.getText().toString());
    }

    @Test
    public void wifiCodeShowsNetworkAndCopiesIt() {
        Activity activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        activity.findViewById(id(activity, "barcode_manual_input")).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(id(activity, "barcode_edittext"))).setText("WIFI:T:WPA;S:Home;P:secret;;");
        activity.findViewById(id(activity, "barcode_confirm")).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Home", ((TextView) activity.findViewById(id(activity, "ssid"))).getText().toString());
        // Clicking copy_zone puts the network's name, password and security on the clipboard in
        // the sentence asserted below.
        activity.findViewById(id(activity, "copy_zone")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is read with no null check, so if nothing was copied the test stops with
        // an exception rather than a failed assert.
        assertEquals("Wi-Fi Home, password secret, security WPA",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openNetworkCodeOfTheJoinedNetworkShowsConnected() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The network must appear in the scan results and also be reported as joined with
        // supplicant state COMPLETED. Its "[ESS]" capabilities list no security, which matches the
        // open network in the code typed below.
        Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(joined).setSSID("Cafe");
        Shadows.shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
        Shadows.shadowOf(wifi).setConnectionInfo(joined);

        Activity activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        activity.findViewById(id(activity, "barcode_manual_input")).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(id(activity, "barcode_edittext"))).setText("WIFI:T:nopass;S:Cafe;;");
        activity.findViewById(id(activity, "barcode_confirm")).performClick();
        ShadowLooper.idleMainLooper();

        Button connect = (Button) activity.findViewById(id(activity, "connect"));
        assertEquals("Connected", connect.getText().toString());
        // For the network already joined, the connect button reads "Connected" and is disabled, so
        // it cannot be pressed again.
        assertFalse(connect.isEnabled());
    }

    @Test
    public void typedCodeBecomesResultByItsForm() {
        // Eight digits come back as an EAN_8 BAR_CODE result whose source is MANUAL_INPUT.
        Result product = InputView.createResult("12345678");
        assertEquals(BarcodeFormat.EAN_8, product.getBarcodeFormat());
        assertEquals(BarcodeType.BAR_CODE, product.getBarcodeType());
        assertEquals(DecodeSource.MANUAL_INPUT, product.getDecodeSource());

        // A link comes back as a QR_CODE result, and its parsed result has the URI type.
        Result link = InputView.createResult("http://m.example.com");
        assertEquals(BarcodeType.QR_CODE, link.getBarcodeType());
        assertEquals(ParsedResultType.URI, link.getParsedResult().getType());
    }
}
