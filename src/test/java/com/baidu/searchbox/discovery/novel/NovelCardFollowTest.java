/*
 * Registers the novel card receiver through AppRuntime, sends one follow intent twice to the app's
 * own package, and then polls the download database for the book's gid. It asserts that exactly
 * one row with the given name is saved. tearDown unregisters the receiver and deletes the gid's
 * rows, so the shared database keeps nothing from this test.
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.story.NovelBookInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A follow update (sent by the reader or the add-to-shelf dialog) reaches the receiver that the
 * home screen registers, which puts the book on the shelf; the same broadcast twice saves once.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelCardFollowTest {

    private static final long GID = 9191L;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppRuntime.getInstance().unregisterNovelCardReceiver();
        SearchBoxDownloadControl.getInstance(app).deleteByGids(GID);
    }

    @Test
    public void followBroadcastPutsTheBookOnTheShelf() throws Exception {
        AppRuntime.getInstance().registerNovelCardReceiver();
        NovelBookInfo book = new NovelBookInfo(String.valueOf(GID), "Followed Book", 2, "0", "1");
        Intent intent = new Intent("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE");
        intent.putExtra("key_novel_info", book);
        intent.putExtra("key_novel_add_bookshelf", true);
        intent.putExtra("key_timestamp", System.currentTimeMillis());
        // Limits the broadcast to receivers in the app's own package.
        intent.setPackage(app.getPackageName());
        // The same intent object is sent twice, with the same timestamp extra. A count of one row
        // after both sends shows that the second send adds no book.
        app.sendBroadcast(intent);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        int rows = 0;
        String name = null;
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until a row appears, and keeps the book name from the
        // first row found.
        while (rows == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            Cursor c = SearchBoxDownloadControl.getInstance(app).queryNovelByGid(GID);
            rows = c.getCount();
            if (c.moveToFirst()) {
                name = c.getString(c.getColumnIndex(SearchBoxDownloadControl.SearchBoxDownloadTable.bookname.name()));
            }
            c.close();
        }
        // The extra 200 ms lets a late second save land before the final count, so a duplicate row
        // would be counted.
        Thread.sleep(200);
        Cursor c = SearchBoxDownloadControl.getInstance(app).queryNovelByGid(GID);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals("Followed Book", name);
    }
}
