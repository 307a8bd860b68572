/*
 * Robolectric test that fakes one mounted external volume through the storage shadows, opens the
 * download page and checks the storage bar's size texts, its progress value and the clear button
 * beside it. The bar's sizes arrive from off the main thread, so the test polls the bar's
 * totalSize field, sleeping and idling the main looper, until it is set. The find helper walks the
 * view tree to reach the bar.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.util.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The storage bar of the download page: on resume it sums the used and total bytes of the
 * external volumes off the UI thread and shows the used share.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageProgressLayoutTest {

    @After
    public void tearDown() {
        // Drops the registered file-system stats so a later test does not see this volume.
        ShadowStatFs.reset();
    }

    @Test
    public void downloadPageShowsUsedShareOfStorage() throws Exception {
        // 1000 blocks, 600 of them free: 40 % used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Arguments are path, block count, free blocks and available blocks: 1000 blocks, 600 free
        // and 600 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 600);
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        StorageProgressBar bar = find(page.getWindow().getDecorView(), StorageProgressBar.class);
        assertNotNull(bar);
        // Up to 100 rounds of 20 ms, about two seconds, for the background sum to post its result;
        // totalSize stays null until then.
        for (int i = 0; i < 100 && bar.totalSize == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Expected total is 1000 blocks of 4096 bytes, 4,096,000 bytes; the used part is 4/10 of
        // that, 1,638,400 bytes, which is the 40 progress checked below.
        long total = 1000L * 4096;
        // The failure message carries how many external volumes were found, since the expected sum
        // depends on that count.
        assertEquals(StorageUtils.getExternalVolumes().size() + " volumes",
                StorageUtils.formatSize(total), bar.totalSize);
        assertEquals(StorageUtils.formatSize(total * 4 / 10), bar.usedSize);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, ((View) bar.getParent()).findViewById(R.id.storage_capcity_clear).getVisibility());
    }

    /**
     * Returns the first view of the given type in a depth-first, pre-order walk from view, or null
     * if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
