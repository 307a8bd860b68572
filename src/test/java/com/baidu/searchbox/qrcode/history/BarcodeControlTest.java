/*
 * Tests BarcodeControl's scan history through its singleton and the shared BarcodeDBOpenHelper,
 * which closeDatabase releases after each test. scan builds an entry from a QR result with a
 * chosen update time, so the order by time is set by the test. stored finds an entry by content
 * through a full query. Where the tests pass true as the first write argument, they then call
 * waitForQueuedWrites. That helper queues a no-op transaction on the helper's queue and blocks
 * until it runs, so earlier queued writes have finished before anything is read.
 */
package com.baidu.searchbox.qrcode.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Scan history: scans are stored and listed newest first, and the table keeps only the newest 75
 * once it passes 100 rows. Queued (async) writes do what their synchronous forms do.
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
        // Only the order of these times matters: a larger time counts as newer.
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
        // "second" at 2000 is newer than "first" at 1000, so it comes first.
        assertEquals("second", ((BarcodeInfo) list.get(0)).getContent());

        // 2 + 99 = 101 rows, one past 100, so the table is trimmed to the newest 75.
        for (int i = 0; i < 99; i++) {
            control.insert(false, scan(context, "code " + i, 3000L + i));
        }
        assertEquals(75, control.query().size());
    }

    /** Waits until the helper's queue has run every write queued before this call. */
    private static void waitForQueuedWrites(Context context) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BarcodeDBOpenHelper.getInstance(context).runTransactionAsync(new SQLiteTransaction() {
            @Override
            protected boolean performTransaction(SQLiteDatabase db) {
                // The transaction only signals; it runs after every write queued before it.
                done.countDown();
                return false;
            }
        });
        // Bounded at 10 s so a stuck queue fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Returns the first match in query order, or null if no entry has that content.
     */
    private static BarcodeInfo stored(BarcodeControl control, String content) {
        for (Object item : control.query()) {
            if (content.equals(((BarcodeInfo) item).getContent())) {
                return (BarcodeInfo) item;
            }
        }
        return null;
    }

    @Test
    public void queuedWritesChangeTheGivenRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BarcodeControl control = BarcodeControl.getInstance(context);
        control.insert(false, scan(context, "http://example.com/a.apk", 1000L));
        control.insert(false, scan(context, "b", 2000L));
        control.insert(false, scan(context, "c", 3000L));
        control.insert(false, scan(context, "d", 4000L));

        // A file result names its scan as the result page does: a fresh info with the same content.
        BarcodeInfo named = scan(context, "http://example.com/a.apk", 5000L);
        named.setDisplayName("a.apk");
        control.updateByContent(true, named);

        BarcodeInfo b = stored(control, "b");
        b.setDisplayName("bee");
        BarcodeInfo c = stored(control, "c");
        c.setDisplayName("sea");
        // Both edited entries go in one list update.
        control.update(true, Arrays.asList(b, c));

        BarcodeInfo d = stored(control, "d");
        // Content changes while the id stays, and the later id check shows update matched the row
        // by id.
        d.setContent("dd");
        control.update(true, d);
        // A single wait covers all three queued writes, since the no-op is queued after them.
        waitForQueuedWrites(context);

        assertEquals("a.apk", stored(control, "http://example.com/a.apk").getDisplayName());
        assertEquals("bee", stored(control, "b").getDisplayName());
        assertEquals("sea", stored(control, "c").getDisplayName());
        assertEquals(d.getId(), stored(control, "dd").getId());

        // Entries are re-read so the delete gets their current stored rows.
        control.delete(true, Arrays.asList(stored(control, "b"), stored(control, "c")));
        waitForQueuedWrites(context);
        assertNull(stored(control, "b"));
        assertNull(stored(control, "c"));
        // The row not in the delete list keeps its id.
        assertEquals(d.getId(), stored(control, "dd").getId());
        // The control keeps the first test's database, so the other case must find it empty.
        control.deleteAll(false);
    }
}
