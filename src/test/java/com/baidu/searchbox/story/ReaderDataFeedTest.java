/*
 * A TestServer answers /searchbox requests by their type query value: for chapter it returns a
 * two-item catalog, for any other type one chapter's title, content and source, each wrapped under
 * data.novel.<type>.dataset. It also logs every request's type with its decoded body. The test
 * takes the model service callback from ReaderManager, asks for the catalog with seq 11 and then
 * for the first chapter with seq 12, and waits for each answer with await. Finally it checks the
 * parsed catalog and chapter against the reply and the body sent with each request.
 */
package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.config.TestServer;

import org.geometerplus.zlibrary.core.service.ZLModelServiceCallback;
import org.geometerplus.zlibrary.core.service.ZLServiceCallback;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reader asks the host for a book's catalog and then a chapter through the data callback that
 * the app registers at start-up; the host fetches both from the novel server (types "chapter" and
 * "content") and hands them back by the request's seq. BaseTask reads the novel URL once, when it
 * is loaded, so this class runs in a sandbox of its own (the extra instrumented packages only set
 * it apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.baidu.searchbox.story.task", "com.baidu.android.readersdk"})
public class ReaderDataFeedTest {

    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void readerGetsTheBookCatalogThenAChapterFromTheNovelServer() throws Exception {
        // Synchronized because the handler adds to it on the server's thread while the test reads
        // it.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Takes the text after type= up to the next ampersand; for example, a query of
            // action=x&type=chapter&n=1 yields chapter.
            String type = query.substring(query.indexOf("type=") + 5).split("&")[0];
            // Each entry reads like chapter data={...}, the form the startsWith checks below
            // match.
            asked.add(type + " " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            String data = "chapter".equals(type)
                    ? "{\"items\":[{\"ctsrc\":\"s7-1\",\"title\":\"The Station\",\"cid\":\"c1\"},"
                            + "{\"ctsrc\":\"s7-2\",\"title\":\"The Bridge\",\"cid\":\"c2\"}],\"isOptimize\":1}"
                    : "{\"title\":\"The Station\",\"content\":\"Rain fell on the platform.\",\"ctsrc\":\"s7-1\"}";
            // The type value names the inner object, so a catalog reply sits under novel.chapter
            // and a chapter reply under novel.content.
            byte[] reply = ("{\"errno\":0,\"data\":{\"novel\":{\"" + type + "\":{\"dataset\":[" + data + "]}}}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // What the reader engine does: it takes the host's data callback from its model service.
        ZLModelServiceCallback engine = ReaderManager.getInstance(context).getModelServiceCallback();
        // The last argument carries directory_id site7, which the catalog request sends on as
        // cpsrc.
        BookInfo book = new BookInfo("9001", "Night Train", 1, 0, "0", 0f, null, "{\"directory_id\":\"site7\"}");
        // 11 is the seq the answer is filed under; await reads it back with the same number.
        engine.getDataServiceCallback().onLoadOrganizedCatalog(11L, book, null);
        ZLServiceCallback.Result result = await(engine, 11L);
        // asked is the failure message, so a failing run shows what the server received.
        assertEquals(asked.toString(), 0, result.statusCode);
        Catalog catalog = (Catalog) result.data[0];
        // Items keep the server's order, so index 1 is the second dataset entry and the last cid
        // is c2.
        assertEquals(2, catalog.length());
        assertEquals("The Bridge", catalog.getItem(1).getChapterTitle());
        assertEquals("c2", catalog.getLastCid());
        assertTrue(asked.toString(), asked.get(0).startsWith("chapter data={\"gid\":9001,\"cpsrc\":\"site7\"}"));

        CatalogItem first = catalog.getItem(0);
        // The chapter request reuses the first catalog item's id, title and extra info, which
        // reach the server as ctsrc s7-1 and cid c1.
        engine.getDataServiceCallback().onLoadOrganizedChapter(12L, book, catalog,
                new Chapter(first.getChapterId(), first.getChapterTitle(), null, first.getExtraInfo(), 0), false);
        result = await(engine, 12L);
        assertEquals(asked.toString(), 0, result.statusCode);
        Chapter chapter = (Chapter) result.data[0];
        assertEquals("The Station", chapter.getTitle());
        // The expected content ends in CRLF although the reply text does not, so the line ending
        // is added somewhere between the reply and the result.
        assertEquals("Rain fell on the platform.\r\n", chapter.getContent());
        // Index 1 holds the chapter request only when exactly one request, the catalog, came
        // before it.
        assertTrue(asked.toString(), asked.get(1).startsWith(
                "content data={\"gid\":9001,\"ctsrc\":\"s7-1\",\"cid\":\"c1\",\"dir\":\"0\""));
    }

    /** The engine's wait for the host's answer to request seq, while the main looper runs. */
    private static ZLServiceCallback.Result await(ZLModelServiceCallback engine, long seq) throws InterruptedException {
        // Allows up to ten seconds, idling the main looper each round so callbacks posted there
        // can deliver the result.
        long deadline = System.currentTimeMillis() + 10000;
        // One try comes before the loop, so an answer that is already filed returns without any
        // wait.
        ZLServiceCallback.Result result = engine.takeResult(seq);
        while (result == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
            result = engine.takeResult(seq);
        }
        // The message names the seq, so a timeout shows which request went unanswered.
        assertNotNull("no answer to request " + seq, result);
        return result;
    }
}
