package com.baidu.searchbox.barcode.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Acting on a scan result: a web address that the page-image decoder found (from "godeye" with
 * its "barcode_result") is shown on the result screen, and "browse" opens it in the app's browser;
 * a code text that a page hands over ("qrcode_str") is shown, decoded only when it is Base64, and
 * "Search" searches it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActionTest {

    @Test
    public void scannedAddressOpensInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle code = new Bundle();
        code.putByteArray("code", "http://news.example/a".getBytes("UTF-8"));
        code.putString("encoding", "UTF-8");
        code.putInt("codeType", 10);
        Intent intent = new Intent(app, CodeScannerActivity.class).putExtra("from", "godeye")
                .putExtra("barcode_result", code);
        Activity activity = Robolectric.buildActivity(CodeScannerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView shown = (TextView) activity.findViewById(ResUtils.getIdResId(activity, "raw_content"));
        assertNotNull(shown);
        assertEquals("http://news.example/a", shown.getText().toString());
        View browse = activity.findViewById(ResUtils.getIdResId(activity, "browse_zone"));
        assertNotNull(browse);
        browse.performClick();
        ShadowLooper.idleMainLooper();

        StringBuilder started = new StringBuilder();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.append(i.toUri(0)).append('\n');
        }
        assertTrue(started.toString(), started.indexOf("news.example") >= 0);
    }

    @Test
    public void codeTextIsShownAsItCameAndItsSearchOpensTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // as a web page hands the scanner a code's text
        Intent intent = new Intent(app, CodeScannerActivity.class).putExtra("from", "0")
                .putExtra("calltype", "js").putExtra("qrcode_str", "Table 7, seat 2!");
        Activity activity = Robolectric.buildActivity(CodeScannerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView shown = (TextView) activity.findViewById(ResUtils.getIdResId(activity, "raw_content"));
        assertNotNull(shown);
        assertEquals("Table 7, seat 2!", shown.getText().toString());

        Taps.tap(activity.findViewById(ResUtils.getIdResId(activity, "search_zone")));
        Intent search = shadowOf(app).getNextStartedActivity();
        ResolveInfo searcher = app.getPackageManager().resolveActivity(search, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), searcher.activityInfo.name);
        assertEquals("Table 7, seat 2!", search.getStringExtra("key_value"));
    }
}
