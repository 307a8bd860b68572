package com.baidu.searchbox.qrcode.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Scan history: scans are stored and listed newest first, and the table keeps only the newest 75
 * once it passes 100 rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeControlTest {

    @After
    public void closeDatabase() {
        BarcodeDBOpenHelper.release();
    }

    private static BarcodeInfo scan(Context context, String text, long time) {
        BarcodeInfo info = BarcodeInfo.convertResult2BarcodeInfo(context,
                new Result(text, BarcodeType.QR_CODE, BarcodeFormat.QR_CODE));
        info.setLastUpdateTime(time);
        return info;
    }

    @Test
    public void storesScansAndTrimsOldOnes() {
        Context context = RuntimeEnvironment.getApplication();
        BarcodeControl control = BarcodeControl.getInstance(context);
        control.insert(false, scan(context, "first", 1000L));
        control.insert(false, scan(context, "second", 2000L));

        List list = control.query();
        assertEquals(2, list.size());
        assertEquals("second", ((BarcodeInfo) list.get(0)).getContent());

        for (int i = 0; i < 99; i++) {
            control.insert(false, scan(context, "code " + i, 3000L + i));
        }
        assertEquals(75, control.query().size());
    }
}
