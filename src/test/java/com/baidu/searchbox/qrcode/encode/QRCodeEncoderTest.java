package com.baidu.searchbox.qrcode.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.ParsedResultType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Making a QR code and reading a code from a picture: a made code decodes back to its text and
 * is taken for what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeEncoderTest {

    @Test
    public void madeCodeDecodesBackFromThePicture() {
        Bitmap code = QRCodeEncoder.encode("https://www.example.com/s?wd=\u626b\u7801", 300);
        assertNotNull(code);
        assertEquals(300, code.getWidth());

        Result result = new BarcodeReader().decode(code);

        assertNotNull(result);
        assertEquals("https://www.example.com/s?wd=\u626b\u7801", result.getText());
        assertEquals(ParsedResultType.URI, result.getParsedResult().getType());
    }

    @Test
    public void cropModeKeepsTheQuietZoneAsked() {
        Bitmap code = QRCodeEncoder.encode("hello", 210, true, 0);
        // With no margin the corner belongs to a finder pattern, so it is dark.
        assertEquals(Color.BLACK, code.getPixel(1, 1));
        Bitmap framed = QRCodeEncoder.encode("hello", 210, false);
        assertEquals(Color.WHITE, framed.getPixel(1, 1));
    }

    @Test
    public void blankPictureHoldsNoCode() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(new BarcodeReader().decode(blank));
        assertNull(QRCodeEncoder.encode(null, 100));
    }
}
