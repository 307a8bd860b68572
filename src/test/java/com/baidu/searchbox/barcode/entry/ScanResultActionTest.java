package com.baidu.searchbox.barcode.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.qrcode.encode.QRCodeEncoder;
import com.baidu.searchbox.qrcode.history.BarcodeControl;
import com.baidu.searchbox.qrcode.history.BarcodeDBOpenHelper;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Acting on a scan result: a web address that the page-image decoder found (from "godeye" with
 * its "barcode_result") is shown on the result screen, and "browse" opens it in the app's browser;
 * a code text that a page hands over ("qrcode_str") is shown, decoded only when it is Base64, and
 * "Search" searches it in the app; a contact card without e-mail or address read from a picture
 * shows the fields it has; an e-mail code for two people opens the mail app addressed to both.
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

    /** A contact card without e-mail or address, read from a picked picture, shows the fields it has. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactCardWithoutEmailIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = pickCodePicture("BEGIN:VCARD\nVERSION:3.0\nN:Li;Lei\nORG:Example Co\nTITLE:Engineer\n"
                + "TEL:+8610555123\nNOTE:Met at the fair\nEND:VCARD");
        View screen = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        // The picture is decoded on the decoder's thread; its answer comes back through the main looper.
        while (TextViews.findShown(screen, "Business card") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        for (String shown : new String[] {"Business card", "Lei Li", "+8610555123", "Example Co", "Engineer"}) {
            assertNotNull(shown, TextViews.findShown(screen, shown));
        }
        assertNull(TextViews.find(screen, "E-mail"));
        assertNull(TextViews.find(screen, "Address"));
        // the scan is written to the history off the main thread; cleared once there, as later tests share it
        List rows = null;
        while ((rows == null || !((BarcodeInfo) rows.get(0)).getContent().contains("VCARD"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            rows = BarcodeControl.getInstance(app).query();
        }
        BarcodeControl.getInstance(app).deleteAll(false);
        BarcodeDBOpenHelper.release();
    }

    /** An e-mail code for two people, read from a picked picture, opens the mail app for both. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mailCodeForTwoPeopleIsAddressedToBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pickCodePicture("MATMSG:TO:a@mail.example;TO:b@mail.example;SUB:Hi;;");
        Intent mail = null;
        long end = System.currentTimeMillis() + 10000;
        while ((mail == null || !Intent.ACTION_SENDTO.equals(mail.getAction())) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            mail = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(mail);
        assertEquals("mailto:a@mail.example,b@mail.example", mail.getDataString());
        BarcodeControl.getInstance(app).deleteAll(false);
        BarcodeDBOpenHelper.release();
    }

    /** Opens the scanner and hands it a picture of a code with the given text, picked with its album tool. */
    private static Activity pickCodePicture(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(CodeScannerActivity.class,
                new Intent(app, CodeScannerActivity.class)).setup().get();
        File picture = new File(activity.getCacheDir(), "code.png");
        FileOutputStream out = new FileOutputStream(picture);
        QRCodeEncoder.encode(text, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Taps.tap(activity.findViewById(ResUtils.getIdResId(activity, "qingpai_open_picture")));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return activity;
    }
}
