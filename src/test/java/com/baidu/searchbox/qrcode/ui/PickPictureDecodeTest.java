/*
 * The test writes a PNG holding a QR code of a link into the cache directory, clicks the album
 * tool, and answers the GET_CONTENT request it started with a file Uri to that picture. NATIVE
 * graphics mode gives real bitmap encoding and decoding, which this round trip through a file
 * needs. The decode is not finished when receiveResult returns, so the test polls for raw_content
 * for up to ten seconds.
 */
package com.baidu.searchbox.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.BarcodeActivity;
import com.baidu.searchbox.qrcode.encode.QRCodeEncoder;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reading a code in a picture: the album tool asks for a picture, and the code in the picked
 * picture is decoded and shown on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPictureDecodeTest {

    @Test
    public void codeInPickedPictureIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "code.png");
        FileOutputStream out = new FileOutputStream(picture);
        // PNG is lossless, so every module that QRCodeEncoder drew reaches the decoder unchanged;
        // the quality value of 100 has no effect on PNG.
        QRCodeEncoder.encode("http://www.example.com/shop", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        activity.findViewById(ResUtils.getIdResId(activity, "barcode_pick_picture")).performClick();
        // The intent the click started is reused in receiveResult, so the answer goes back to the
        // activity's own pending request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        int rawContent = ResUtils.getIdResId(activity, "raw_content");
        long end = System.currentTimeMillis() + 10000;
        // The picture is decoded on the decoder's thread; its answer comes back through the main looper.
        while (activity.findViewById(rawContent) == null && System.currentTimeMillis() < end) {
            // Sleeping before each idle gives the decoder thread time to post its answer before
            // the main looper is drained.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        TextView shown = (TextView) activity.findViewById(rawContent);
        assertNotNull(shown);
        assertEquals("http://www.example.com/shop", shown.getText().toString());
        TextView title = (TextView) activity.findViewById(ResUtils.getIdResId(activity, "title"));
        // The content is an http link, so the result screen is expected to title it as a web
        // address.
        assertEquals("Web address", title.getText().toString());
    }
}
