/*
 * Robolectric tests that seed a row in the download table under a fixed gid, then drive the reader
 * callback, a progress broadcast, the shelf manager or the reader exit hook, and check the stored
 * columns, the activities started and the broadcasts sent. Each test inserts its own row with the
 * same GID, and tearDown deletes rows by that gid so later tests start without it. Saving and
 * updating can finish off the main thread, so those tests poll with a five-second deadline and
 * only then assert.
 */
package com.baidu.searchbox.story;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.android.readersdk.ReaderManagerCallback;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.NovelBookShelfManager;
import com.baidu.searchbox.downloads.Downloads;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reader saves and restores a book's position through the callback that the app registers at
 * start-up, and on leaving a type-2 book asks whether to keep it on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderProgressAndShelfTest {

    /**
     * Shared by every test: each seeds its row under this gid and tearDown removes it by the same
     * value.
     */
    private static final long GID = 4242L;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, so the next insertDownload for GID does not meet the previous
        // test's row.
        SearchBoxDownloadControl.getInstance(app).deleteByGids(GID);
    }

    @Test
    public void savedPositionIsRestoredWhenTheBookIsOpenedAgain() throws Exception {
        // Seeds a type-1 book row for GID before the callback saves progress for that id.
        ContentValues row = new ContentValues();
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.gid.name(), GID);
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name(), 1);
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name(), -1);
        SearchBoxDownloadControl.getInstance(app).insertDownload(row);

        ReaderManagerCallback callback = ReaderManager.getInstance(app).getReaderManagerCallback();
        // The arguments give chapter index 5 and chapter offset "200", which the assertions below
        // expect to come back on the reopened book.
        BookInfo read = new BookInfo(String.valueOf(GID), "Book", 1, 5, "200", 30f, "c5", null);
        callback.saveReadProgress(read);

        // Starts at chapter 0 and offset "0", so a match below can only come from the stored
        // progress.
        BookInfo reopened = new BookInfo(String.valueOf(GID), "Book", 1, 0, "0", 0f, "c0", null);
        long deadline = System.currentTimeMillis() + 5000;
        // Reloads every 20 ms until the chapter index reads 5 or five seconds pass; on timeout the
        // assertions below report the mismatch.
        while (reopened.getChapterIndex() != 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            callback.loadReadProgress(reopened);
        }
        assertEquals(5, reopened.getChapterIndex());
        assertEquals("200", reopened.getChapterOffset());
    }

    @Test
    public void progressBroadcastFillsTheRightColumnsAndResetsProgressAbove100() throws Exception {
        ContentValues row = new ContentValues();
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.gid.name(), GID);
        // A type-0 row with download id 3 is the book that the broadcast updates.
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name(), 0);
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name(), 3);
        SearchBoxDownloadControl.getInstance(app).insertDownload(row);

        Intent intent = new Intent(app, UpdateStoryProgressReceiver.class);
        intent.putExtra("book_info_id", String.valueOf(GID));
        intent.putExtra("book_info_type", 0);
        // Progress 150 is above 100, and the test expects it to be stored as 0 while the position
        // is stored unchanged.
        intent.putExtra("book_info_read_position", "rps:2_10");
        intent.putExtra("book_info_read_progress", 150f);
        intent.putExtra("book_info_current_chapter", "Chapter Two");
        app.sendBroadcast(intent);
        // Runs the receiver's onReceive, which is queued on the main looper.
        ShadowLooper.idleMainLooper();

        String position = null;
        String progress = null;
        long deadline = System.currentTimeMillis() + 5000;
        // Each pass opens a fresh cursor for GID and closes it, until viewposition holds the
        // broadcast value or the deadline passes.
        while (!"rps:2_10".equals(position) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            Cursor c = SearchBoxDownloadControl.getInstance(app).queryByGid(GID);
            if (c.moveToFirst()) {
                position = c.getString(c.getColumnIndex("viewposition"));
                progress = c.getString(c.getColumnIndex("viewprogress"));
            }
            c.close();
        }
        assertEquals("rps:2_10", position);
        // 150f sent, 0f expected: progress over 100 is reset rather than stored.
        assertEquals(0f, Float.parseFloat(progress), 0f);
        boolean updated = false;
        // Scans every broadcast the application has sent; one with the update action is enough.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            updated |= "com.baidu.searchbox.story.progress.UPDATE".equals(sent.getAction());
        }
        assertTrue(updated);
    }

    @Test
    public void aGidThatIsNoNumberOpensNothingWhileAnOfflineNovelIsStored() {
        ContentValues row = new ContentValues();
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.gid.name(), GID);
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name(), 0);
        // A downloads row with success status, whose id becomes the book row's download_id, so the
        // stored novel points at a finished offline file.
        ContentValues file = new ContentValues();
        file.put(Downloads.COLUMN_URI, "http://127.0.0.1:1/book.txt");
        file.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
        row.put(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name(),
                ContentUris.parseId(app.getContentResolver().insert(Downloads.Content.CONTENT_URI, file)));
        SearchBoxDownloadControl.getInstance(app).insertDownload(row);

        // "book" is not a number, so no gid can be parsed from it and no reader activity may be
        // started.
        NovelBookShelfManager.getInstance(app).startReader("book");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingAType2BookAsksAndOkBroadcastsTheShelfAdd() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument carries book_type 2, the case that makes the exit hook ask about the
        // shelf.
        BookInfo book = new BookInfo(String.valueOf(GID), "Book", 1, 0, "0", 0f, "c0", "{\"book_type\":2}");
        ReaderManagerCallback callback = ReaderManager.getInstance(app).getReaderManagerCallback();
        // True means the hook takes over the exit and starts the shelf dialog activity instead.
        assertTrue(callback.interceptReaderExit(reader, book, true));

        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(NovelAddToShelfDialogActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the dialog activity receives the same extras the hook
        // put in.
        Robolectric.buildActivity(NovelAddToShelfDialogActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finds the confirm button by its OK text in the dialog's view tree.
        View ok = find(dialog.getWindow().getDecorView(), app.getString(R.string.ok));
        assertNotNull(ok);
        ok.performClick();
        ShadowLooper.idleMainLooper();

        Intent follow = null;
        // Keeps the last broadcast with the follow-update action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE".equals(sent.getAction())) {
                follow = sent;
            }
        }
        assertNotNull(follow);
        assertTrue(follow.getBooleanExtra("key_novel_add_bookshelf", false));
        // The extra carries the BookInfo itself, and its id must be the gid of the book being
        // left.
        assertEquals(String.valueOf(GID), ((BookInfo) follow.getSerializableExtra("key_novel_info")).getId());
    }
}
