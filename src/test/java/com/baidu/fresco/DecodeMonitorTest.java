/*
 * Writes 3000 zero bytes to a file in the app's cache directory and reports two decode failures
 * for the same request through the listener. It then reads the "fresco_decode_log" preferences to
 * check the stored size and time. The @After hook runs after each test and clears DecodeMonitor's
 * static fields, because static state outlives a single test in the same JVM.
 */
package com.baidu.fresco;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Reporting image decode failures: the request listener hands a failed decode to DecodeMonitor,
 * which counts the image's bytes against its budget once per URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeMonitorTest {

    @After
    public void resetMonitor() {
        // recentUrls, lastRecordTime and decodedBytes are static, so clearing them stops one
        // test's URLs and counts from leaking into the next.
        DecodeMonitor.recentUrls.evictAll();
        DecodeMonitor.lastRecordTime = 0;
        DecodeMonitor.decodedBytes = null;
    }

    @Test
    public void failedDecodeIsCountedOncePerUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File broken = new File(app.getCacheDir(), "broken.webp");
        FileOutputStream out = new FileOutputStream(broken);
        // Zeros do not form a valid image, and 3000 is the figure the log is expected to hold.
        out.write(new byte[3000]);
        out.close();
        // Each get opens a new stream on the file. A missing file becomes an unchecked exception
        // because get cannot throw checked ones.
        Supplier<FileInputStream> bytes = new Supplier<FileInputStream>() {
            @Override
            public FileInputStream get() {
                try {
                    return new FileInputStream(broken);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        FrescoLogRequestListener listener = new FrescoLogRequestListener();
        ImageRequest request = ImageRequest.fromUri("http://img.example/broken.webp");

        listener.onDecoderFinishWithFailure(request, new EncodedImage(bytes), new RuntimeException("bad header"), null);
        // The second failure is for the same URL. Counting it as well would give 6000 rather than
        // 3000.
        listener.onDecoderFinishWithFailure(request, new EncodedImage(bytes), new RuntimeException("bad header"), null);

        SharedPreferences log = app.getSharedPreferences("fresco_decode_log", 0);
        assertEquals(3000, log.getLong("decode_size", -1));
        // The stored time must equal the monitor's static field, which ties the preference to this
        // recording.
        assertEquals(DecodeMonitor.lastRecordTime, log.getLong("last_record_time", -1));
    }
}
