package com.baidu.searchbox.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.db.ComicProvider;
import com.baidu.searchbox.comic.model.ChapterPage;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.comic.utils.ComicSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comic reader's page adds and removes its comic on the shelf through baiduboxapp://v1/comic/
 * commands, which the reader hands to its scheme dispatcher; the shelf rows are read back through
 * the comic provider, and the page gets a status for each command. Its getbookinfo for a comic
 * read before answers with the chapter it was read at.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderShelfSchemeTest {

    @Test
    public void pageCommandsAddAndRemoveTheComicOnTheShelf() throws Exception {
        // The dispatcher as ComicReaderActivity.initDispatcher builds it; the reader itself cannot
        // be inflated here (its RecyclerView needs the support library's R).
        SchemeDispatcher dispatcher = new SchemeDispatcher();
        dispatcher.registerHandler("comic", new ComicSchemeHandler());
        final List<String> replies = new ArrayList<String>();
        SchemeDispatchCallback page = new SchemeDispatchCallback() {
            @Override
            public void handleSchemeDispatchCallback(String callback, String result) {
                replies.add(callback + " " + result);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        String params = Uri.encode("{\"id\":\"c7\",\"name\":\"Comic Seven\"}");

        assertTrue(dispatcher.dispatch(context, new SchemeRequest(Uri.parse(
                "baiduboxapp://v1/comic/addshelf?params=" + params + "&callback=cb")), page));
        assertEquals(1, awaitShelfCount("c7", 1));

        assertTrue(dispatcher.dispatch(context, new SchemeRequest(Uri.parse(
                "baiduboxapp://v1/comic/removeshelf?params=" + params + "&callback=cb")), page));
        assertEquals(0, awaitShelfCount("c7", 0));
        // The reply to the page is posted after the row goes.
        long deadline = System.currentTimeMillis() + 5000;
        while (replies.size() < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, replies.size());
        assertTrue(replies.get(1), replies.get(1).startsWith("cb ") && replies.get(1).contains("0"));
    }

    /** The page's getbookinfo for a comic read before answers with the chapter it was read at. */
    @Test
    public void bookInfoOfAComicReadBeforeGivesItsChapter() throws Exception {
        ComicItem comic = new ComicItem();
        comic.parseJson(new JSONObject("{\"id\":\"c8\",\"name\":\"Comic Eight\"}"));
        comic.currentChapter = new ChapterPage("{\"cid\":\"k2\",\"index\":\"2\"}");
        ComicDao.addToHistory(comic);
        Context context = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Cursor c = context.getContentResolver().query(ComicProvider.historyUri, null, "comic_id=?",
                    new String[] {"c8"}, null);
            boolean stored = c.moveToNext();
            c.close();
            if (stored) {
                break;
            }
        }
        SchemeDispatcher dispatcher = new SchemeDispatcher();
        dispatcher.registerHandler("comic", new ComicSchemeHandler());
        final List<String> replies = new ArrayList<String>();
        assertTrue(dispatcher.dispatch(context, new SchemeRequest(Uri.parse("baiduboxapp://v1/comic/getbookinfo?params="
                + Uri.encode("{\"id\":\"c8\"}") + "&callback=cb")), new SchemeDispatchCallback() {
            @Override
            public void handleSchemeDispatchCallback(String callback, String result) {
                replies.add(result);
            }
        }));
        for (long end = System.currentTimeMillis() + 5000; replies.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("\"cid\":\"k2\""));
    }

    private int awaitShelfCount(String comicId, int wanted) throws InterruptedException {
        int count = -1;
        long deadline = System.currentTimeMillis() + 5000;
        while (count != wanted && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(ComicProvider.shelfUri, null, null, null, null);
            count = 0;
            while (c.moveToNext()) {
                count += comicId.equals(c.getString(c.getColumnIndex("comic_id"))) ? 1 : 0;
            }
            c.close();
            if (count != wanted) {
                Thread.sleep(20);
            }
        }
        return count;
    }
}
