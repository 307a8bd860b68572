/*
 * Runs novel screens and reader callbacks against one local HttpServer that all tests in the class
 * share. The first setUp starts it, and it is stopped after the class. The handler cuts the type
 * out of each query and records 'type decodedBody' in requests. It answers with errno 1 when the
 * type equals failing, and otherwise with the dataset that reply builds. The static volatile
 * fields failing, givenName, nameError and offlineUrl let a test change the answers while the
 * server threads read them. The offline tests add a second TestServer for the files, drive
 * PayDownloadStoryActivity through askOffline, run DownloadService through runDownloads, and then
 * read the shelf rows. Waits advance the main looper and sleep until a request, view, dialog,
 * toast or row appears, each bounded by a deadline.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.android.readersdk.ReaderManagerCallback;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.data.ExploreWordCache;
import com.baidu.searchbox.downloads.DownloadService;
import com.baidu.searchbox.downloads.DownloadUtils;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.PayDownloadStoryActivity;
import com.baidu.searchbox.story.data.StoryItem;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.geometerplus.zlibrary.core.service.ZLServiceCallback;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screens and reader calls that talk to the novel server (SearchBoxConfig.getNovelUrl() + "&type=<t>"), pointed at
 * a local server through the sdcard config. BaseTask reads that URL once, when it is loaded, so
 * this class runs in a sandbox of its own (the extra instrumented package only sets it apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baidu.searchbox.story.task")
public class NovelServerJobsTest {

    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    /**
     * Static and synchronized because the server's handler threads add to it while the tests read
     * it. setUp clears it, so each test sees only its own requests.
     */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;
    /** The request type that the server answers with an error code, if any. */
    private static volatile String failing;
    /** The name that the server gives back for a user name request. */
    private static volatile String givenName;
    /** The error code that the server gives for a user name request (1: the name is taken). */
    private static volatile int nameError;
    /** The address of the offline file that the server gives for an offline request. */
    private static volatile String offlineUrl;

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Before
    public void setUp() throws Exception {
        // Resets the answers before every test: no failing type, the name Reader Seven, and no
        // name error. A test that changes them does not leak into the next one.
        requests.clear();
        failing = null;
        givenName = "Reader Seven";
        nameError = 0;
        // Only the first test starts the server. Later tests reuse it and only rewrite the config
        // file with its port.
        if (server == null) {
            startServer();
        }
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Reloads after rewriting the file so that the host names this server's port. tearDown
        // deletes the file and reloads again.
        SearchBoxConfig.loadConfig(null);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** One server for the class: the first task that loads BaseTask fixes its port. */
    private static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String query = exchange.getRequestURI().getQuery();
                // Takes the text after the first 'type=' up to the next '&'. For example,
                // action=novel&type=chapter&x=1 gives chapter.
                String type = query.substring(query.indexOf("type=") + 5).split("&")[0];
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Entries read like 'chapter data={...}', which is the text the tests search for
                // with contains.
                requests.add(type + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                // A failing type gets a bare errno 1 with no data. Any other type gets its reply
                // wrapped as data.novel.<type>.dataset, an array of one element.
                String answer = type.equals(failing) ? "{\"errno\":1}"
                        : "{\"errno\":0,\"data\":{\"novel\":{\"" + type + "\":{\"dataset\":[" + reply(type) + "]}}}}";
                byte[] reply = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        config.delete();
        SearchBoxConfig.loadConfig(null);
    }

    /**
     * Gives a fixed dataset per type, and an empty object for any other type, such as changesrc or
     * error. The username reply reads givenName and nameError when each request arrives, so a test
     * can change them between taps.
     */
    private static String reply(String type) {
        if ("username".equals(type)) {
            return "{\"name\":\"" + givenName + "\",\"errcode\":" + nameError + "}";
        }
        if ("comment".equals(type)) {
            return "{\"totalnum\":2,\"rec\":[{\"uname\":\"Alice\",\"content\":\"A fine book indeed\","
                    + "\"up_count\":3,\"commentid\":\"11\",\"create_time\":\"2026-01-01 10:00\"},"
                    + "{\"uname\":\"Reader Seven\",\"content\":\"Mine\",\"up_count\":1,\"commentid\":\"10\","
                    + "\"create_time\":\"2026-01-02 10:00\"}]}";
        }
        if ("combsearch".equals(type)) {
            return "{\"totalnum\":\"345\"}";
        }
        if ("syncshelf".equals(type)) {
            return "{\"gid\":\"4343\",\"lastchaptitle\":\"Chapter 9\",\"lastupdate\":1700000000}";
        }
        if ("chapter".equals(type)) {
            return "{\"items\":[{\"ctsrc\":\"s1\",\"cid\":\"c1\",\"title\":\"Chapter One\"},"
                    + "{\"ctsrc\":\"s2\",\"cid\":\"c2\",\"title\":\"Chapter Two\"}]}";
        }
        if ("offline".equals(type)) {
            // offlineUrl is read per request, and askOffline sets it before each book's pay page
            // asks. The reply therefore names that book's own file.
            return "{\"status_code\":100,\"totalsize\":2048,\"size\":1024,\"free\":\"1\",\"offlineurl\":\"" + offlineUrl
                    + "\",\"items\":[{\"ctsrc\":\"s1\",\"cid\":\"c1\",\"title\":\"One\",\"contentOffsetEnd\":9}]}";
        }
        return "{}";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentPageFetchesANicknameThenListsTheBookComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryNovelCommentActivity.class)
                .putExtra("gid", 5L);
        DiscoveryNovelCommentActivity page = Robolectric.buildActivity(DiscoveryNovelCommentActivity.class, intent)
                .setup().get();
        ListView list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.commentList)).getRefreshableView();
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for data rows, meaning adapter rows other than headers and footers. The
        // comment reply holds two.
        while (rows(list) == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(requests.toString(), 2, rows(list));
        // The first data row sits at the header count, and it must be Alice's comment, which comes
        // first in the reply.
        assertTrue(find(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "A fine book indeed") != null);
        // Each comment's date and praise count, on another's comment and on the reader's own, reads clearly.
        ShadowLooper.idleMainLooper();
        int clear = 0;
        // Counts the date and praise labels on the laid-out rows that are shown and reach at least
        // 4.5 in Contrast.behind. A count of 4 means both labels on both comment rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.publish_time, R.id.comment_praise_number}) {
                TextView label = (TextView) list.getChildAt(i).findViewById(id);
                clear += label != null && label.isShown() && Contrast.behind(label) >= 4.5 ? 1 : 0;
            }
        }
        assertEquals(4, clear);
        assertEquals("Reader Seven", PreferenceManager.getDefaultSharedPreferences(page)
                .getString("key_novel_user_name", null));
        String sent = requests.toString();
        // Compares positions in the joined request text. The username entry must come before the
        // comment request for gid 5, subType 0 and count 20.
        assertTrue(sent, sent.indexOf("username ") < sent.indexOf("comment data={\"gid\":5,\"subType\":0,\"count\":20"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writeCommentPageWithoutANameAsksForOneAndSendsTheTypedName() throws Exception {
        // An empty name in the username reply means the server holds no name, which makes the name
        // prompt open.
        givenName = "";
        Context context = RuntimeEnvironment.getApplication();
        DiscoveryNovelWriteCommentActivity write = Robolectric.buildActivity(DiscoveryNovelWriteCommentActivity.class,
                new Intent(context, DiscoveryNovelWriteCommentActivity.class).putExtra("gid", 6L)).setup().get();
        // The title, Send and the tip read clearly on the write page.
        assertEquals("[]", Contrast.unclear(write.getWindow().getDecorView()).toString());
        // Builds the activity from the intent that the write page started, so that its dialog can
        // be driven here.
        NovelInputUserNameActivity asking = Robolectric.buildActivity(NovelInputUserNameActivity.class,
                Shadows.shadowOf(write).getNextStartedActivity()).setup().get();
        // Its window is see-through, so the write page shows behind the prompt.
        assertTrue(asking.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent})
                .getBoolean(0, false));
        // The server has no name for this user, so the prompt shows.
        long deadline = System.currentTimeMillis() + 10000;
        while ((ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(requests.toString(), findShown(prompt, context.getString(R.string.novel_input_name)) != null);
        TextView input = (TextView) prompt.findViewById(R.id.input_text);
        TextView tip = (TextView) prompt.findViewById(R.id.tip_text);
        // A name over 8 letters, and one that the server says is taken, are told so.
        input.setText("ReaderNine");
        Taps.tap(findShown(prompt, "OK"));
        assertEquals("That nickname is too long", tip.getText().toString());
        // The tip, in its error colour, and the buttons read clearly on the prompt.
        assertEquals("[]", Contrast.unclear(prompt).toString());
        // nameError 1 makes the next username reply say the name is taken. The wait below uses the
        // same deadline as the prompt wait, so all waits in this test share one 10 s budget.
        nameError = 1;
        input.setText("Reader8");
        Taps.tap(findShown(prompt, "OK"));
        while (!"That nickname is taken".contentEquals(tip.getText()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals("That nickname is taken", tip.getText().toString());
        nameError = 0;
        input.setText("Reader9");
        // The server echoes givenName back, so setting it to the typed name makes the reply carry
        // Reader9, which the page then stores.
        givenName = "Reader9";
        Taps.tap(findShown(prompt, "OK"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Polls until the name is stored in the default preferences, within the shared deadline.
        while (prefs.getString("key_novel_user_name", null) == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertTrue(requests.toString(), requests.contains("username data={\"uname\":\"Reader9\"}"));
        // The server takes the name, and it is kept.
        assertEquals("Reader9", prefs.getString("key_novel_user_name", null));
    }

    @Test
    public void contentsListsTheChaptersAndATappedOneOpensTheReaderAtIt() throws Exception {
        View page = openContents().getWindow().getDecorView();
        awaitShown(page, "Chapter One");
        View chapter = awaitShown(page, "Chapter Two");
        // Collects the BookInfo that the tap hands to the reader. Exactly one book must open, at
        // the second chapter, whose source in the chapter reply is s2.
        List<BookInfo> opened = openedInReader(() -> Taps.tap(chapter));
        assertEquals(1, opened.size());
        assertEquals("s2", opened.get(0).getChapterId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contentsWithAnErrorReplyShowsTheErrorViewWithReload() throws Exception {
        // The chapter request now gets errno 1, so the contents cannot list chapters.
        failing = "chapter";
        // An exception that escapes a thread would end the app on a phone (only the novel data's
        // are kept: other tests' threads may still run in this JVM).
        final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement handler keeps only the exceptions whose stack trace mentions the story
        // package. The finally restores the earlier handler even when an assertion fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (android.util.Log.getStackTraceString(e).contains("com.baidu.searchbox.story")) {
                crashes.add(e);
            }
        });
        try {
            View page = openContents().getWindow().getDecorView();
            awaitShown(page, "Reload");
            assertEquals("[]", Contrast.unclear(page).toString());
            // Runs a further second of looper time while the handler is still in place, so a crash
            // in delayed work is still caught.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The contents still sent its request for book 9 with source src9.
        assertTrue(requests.toString(), requests.toString().contains("chapter data={\"gid\":9,\"cpsrc\":\"src9\""));
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void catalogSelectedTabShowsItsWordAndTheEmptyBookmarksPageCoversTheDetail() throws Exception {
        View page = openContents().getWindow().getDecorView();
        View tabs = page.findViewById(R.id.pager_tab_bar);
        awaitShown(page, "Chapter One");
        // Checks that the selected Contents tab's word shows in full in the window.
        assertWordShows(page, findShown(tabs, "Contents"));
        // Every text on the panel reads clearly, on the Contents page and on the empty Bookmarks page.
        assertEquals("[]", Contrast.unclear(page).toString());
        Taps.tap(findShown(tabs, "Bookmarks"));
        // The parent of the empty message is the empty page whose pixel is checked below.
        View empty = (View) awaitShown(page, "No bookmarks yet").getParent();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertWordShows(page, findShown(tabs, "Bookmarks"));
        assertEquals("[]", Contrast.unclear(page).toString());
        // The empty page is painted as the list is, over the detail page.
        Bitmap screen = draw(page);
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        // The pixel 2 px inside the empty page's top-left corner must be the toolbar background
        // colour, not the detail page underneath.
        assertEquals(page.getResources().getColor(R.color.bdreader_interface_toolbar_bg),
                screen.getPixel(at[0] + 2, at[1] + 2));
    }

    /** The tab's word shows in the window: each of its glyphs' solid pixels in the tab's colour. */
    private static void assertWordShows(View page, TextView tab) {
        // The pager tells the indicator where it scrolled while it draws, after the indicator: the
        // second frame shows it there.
        draw(page);
        // The window is drawn twice, and the second frame is compared. Only fully opaque pixels of
        // the tab's own drawing count as glyph pixels.
        Bitmap screen = draw(page);
        Bitmap word = draw(tab);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        int glyph = 0;
        int shown = 0;
        for (int x = 0; x < word.getWidth(); x++) {
            for (int y = 0; y < word.getHeight(); y++) {
                // A glyph pixel is shown when the window pixel at the tab's window location plus
                // the same offset is exactly equal. The assertion needs at least one glyph pixel,
                // and all of them shown.
                if (Color.alpha(word.getPixel(x, y)) == 255) {
                    glyph++;
                    shown += screen.getPixel(at[0] + x, at[1] + y) == word.getPixel(x, y) ? 1 : 0;
                }
            }
        }
        assertTrue(tab.getText() + ": " + shown + " of " + glyph, glyph > 0 && shown == glyph);
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // width and height above zero, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens a book's detail page and its Contents, as the page's script does on a tap. */
    private static DiscoveryNovelDetailActivity openContents() {
        DiscoveryNovelDetailActivity detail = NovelWebPagesTest.openDetail("http://novel.example/book/9", "Book Nine");
        // Calls the interface registered under Bdbox_android_novel directly, as the page's script
        // would. openCatalog must return true for this book's JSON.
        NovelJavaScriptInterface js = (NovelJavaScriptInterface) detail.mWebView
                .getJavascriptInterface("Bdbox_android_novel");
        assertTrue(js.openCatalog("{\"gid\":\"9\",\"cpsrc\":\"src9\",\"name\":\"Book Nine\",\"author\":\"Ann\","
                + "\"image\":\"\",\"newchapter\":\"Chapter Two\"}"));
        return detail;
    }

    @Test
    public void shelfSyncToastCountsTheUpdatedBooks() throws Exception {
        // Opening the shelf syncs it with the server.
        NovelHomeOpenTest.openShelfWith(4343L, "Hill Road");
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for any toast, advancing 100 ms of looper time per round. The syncshelf
        // reply names one book, 4343, so the toast counts 1.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals(requests.toString(), "Novels updated: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerErrorReportIsPostedToTheNovelServer() throws Exception {
        ReaderManagerCallback reader = ReaderManager.getInstance(RuntimeEnvironment.getApplication())
                .getReaderManagerCallback();
        // The extra JSON carries directory_id src9. The report must send it as cpsrc, along with
        // gid 77, the chapter title and cid-3.
        BookInfo book = new BookInfo("77", "Broken Book", 1, 3, "0", 10f, "c3", "{\"directory_id\":\"src9\"}");
        reader.onSendErrorReport(book, new Chapter("c3", "Chapter Three", "", "cid-3", 3));
        long deadline = System.currentTimeMillis() + 10000;
        while (!requests.toString().contains("error data=") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        String sent = requests.toString();
        assertTrue(sent, sent.contains("error data={"));
        assertTrue(sent, sent.contains("\"gid\":\"77\"") && sent.contains("\"title\":\"Chapter Three\"")
                && sent.contains("\"cpsrc\":\"src9\"") && sent.contains("\"cid\":\"cid-3\""));
    }

    @Test
    public void chapterSourcesReplyWithoutAListEndsTheReadersRequestAsFailed() throws Exception {
        ReaderManager reader = ReaderManager.getInstance(RuntimeEnvironment.getApplication());
        ZLServiceCallback sources = reader.getResourceServiceCallback();
        // Request id 61 ties this call to the result taken back from the resource callback. The
        // changesrc reply is a dataset holding only an empty object, and the request must end with
        // status code 1.
        reader.getDataServiceCallback().onLoadChapterSources(61L, new BookInfo("77", "Broken Book", 1, 3, "0", 10f,
                "c3", "{}"), null, new Chapter("c3", "Chapter Three", "", "cid-3", 3));
        ZLServiceCallback.Result result = null;
        long deadline = System.currentTimeMillis() + 10000;
        while ((result = sources.takeResult(61L)) == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertTrue(requests.toString(), requests.toString().contains("changesrc ") && result != null);
        assertEquals(1, result.statusCode);
    }

    @Test
    public void payScreenAsksTheServerForTheOfflineSize() throws Exception {
        // gid 8801 with key_exist_story false makes the pay page ask for the offline size. The
        // page must then show its dialog and stay open.
        ContentValues values = new ContentValues();
        values.put("gid", 8801L);
        values.put("key_exist_story", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDownloadStoryActivity.class)
                .putExtra("key_novel_values", values);
        PayDownloadStoryActivity pay = Robolectric.buildActivity(PayDownloadStoryActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        String sent = requests.toString();
        assertTrue(sent, sent.contains("offline data={\"subType\":\"size\",\"gid\":8801"));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!pay.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoOfflineNovelsKeepTwoFilesAndShowOfflineOnTheShelfAfterCancelOnAnotherRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long[] gids = {8811L, 8812L};
        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(context);
        try (TestServer files = TestServer.create()) {
            // The offline file of each book: its own text, at the same path for both books; book
            // 16's file is not found.
            files.createContext("/offline", exchange -> {
                byte[] body = exchange.getRequestURI().getQuery().getBytes("UTF-8");
                boolean found = !exchange.getRequestURI().getQuery().equals("gid=8816");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                exchange.getResponseBody().write(found ? body : new byte[0]);
                exchange.close();
            });
            // 8816's download fails and leaves the shelf's only Retry row, whose Cancel is tapped
            // below.
            downloadOffline(files, 8811L, 8812L, 8816L);
            // Each book's offline row, found by its gid, holds its own file.
            for (long gid : gids) {
                StoryItem item = manager.queryOfflineNovelByGid(gid);
                // Status 200 marks a finished download in the offline row.
                assertTrue("offline row of " + gid, item != null && item.getStatus() == 200);
                assertEquals("gid=" + gid, new String(Files.readAllBytes(new File(item.getBookPath()).toPath()), "UTF-8"));
            }
        }
        // Within 15 s of their stored segment time (the download's) both books show as being
        // processed: no title, no Cancel, the row disabled.
        View shelf = NovelHomeOpenTest.openShelfWith(8811L, "Book 11").getWindow().getDecorView();
        // The failed row's parent is the shelf list that rowOf searches.
        ListView list = (ListView) shelfRow(shelf, "Retry").getParent();
        for (long gid : gids) {
            View row = rowOf(list, gid);
            assertTrue(findShown(row, context.getString(R.string.novel_processing)) != null
                    && findShown(row, "Cancel") == null && !row.isEnabled());
        }
        assertTrue(System.currentTimeMillis() - manager.queryOfflineNovelByGid(8811L).getSegmentTime() < 15000);
        // After that time the reload (Cancel on the failed row) lists both books as downloaded,
        // every word on their rows reading clearly, and a tap opens the book.
        Thread.sleep(Math.max(0, manager.queryOfflineNovelByGid(8812L).getSegmentTime() + 15000 - System.currentTimeMillis()));
        Taps.tap(findShown(shelfRow(shelf, "Retry"), "Cancel"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (long gid : gids) {
            // gid % 100 gives the title set in askOffline's content disposition: for example, 8811
            // gives Book 11.
            View row = shelfRow(shelf, "Book " + gid % 100);
            assertTrue(row.isEnabled() && findShown(row, context.getString(R.string.novel_chapter_offline)) != null);
            assertEquals("[]", Contrast.unclear(row).toString());
        }
        // The book opens from the storage card, in the reader (a stand-in keeps what it is asked to open).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View book = shelfRow(shelf, "Book 12");
        assertEquals("8812", openedInReader(() -> Taps.tap(book)).get(0).getId());
    }

    @Test
    public void aPausedOfflineDownloadResumesFromItsShelfRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(context);
        long gid = 8818L;
        try (TestServer files = TestServer.create()) {
            files.createContext("/offline", exchange -> {
                exchange.sendResponseHeaders(200, 9);
                exchange.getResponseBody().write("Chapter 1".getBytes("UTF-8"));
                exchange.close();
            });
            askOffline(files, gid);
            // Pausing after asking and before runDownloads leaves the row paused, with Resume on
            // it.
            manager.pauseDownload(manager.queryOfflineNovelByGid(gid).getDownloadId());
            // The paused book's row offers Resume, and a tap on it lets the download finish.
            View shelf = NovelHomeOpenTest.openShelfWith(8819L, "Book 19").getWindow().getDecorView();
            Taps.tap(findShown(shelfRow(shelf, "Resume"), "Resume"));
            runDownloads();
            assertEquals(200, manager.queryOfflineNovelByGid(gid).getStatus());
        }
        // Deletes both books' rows at once, since the download database is shared by the tests.
        SearchBoxDownloadControl.getInstance(context).deleteByGidsNow(gid, 8819L);
    }

    /**
     * The books that the tap asks the reader to open: the reader plug-in is not here, a stand-in
     * in its place keeps them.
     */
    private static List<BookInfo> openedInReader(Runnable tap) {
        ReaderManager reader = ReaderManager.getInstance(RuntimeEnvironment.getApplication());
        final ReaderManagerCallback app = reader.getReaderManagerCallback();
        final List<BookInfo> opened = new ArrayList<BookInfo>();
        // The proxy passes every call to the real callback except onDynamicLoadApk. From that call
        // it records the BookInfo carried by its second argument, an intent, and does not pass the
        // call on, so no reader loads. The finally puts the real callback back even when the tap
        // throws.
        reader.setReaderManagerCallback((ReaderManagerCallback) Proxy.newProxyInstance(
                NovelServerJobsTest.class.getClassLoader(),
                new Class<?>[] {ReaderManagerCallback.class}, (proxy, method, args) -> {
                    if (!"onDynamicLoadApk".equals(method.getName())) {
                        return method.invoke(app, args);
                    }
                    opened.add((BookInfo) ((Intent) args[1]).getSerializableExtra(ReaderManager.EXTRA_PARAM_BOOK_INFO));
                    return null;
                }));
        try {
            tap.run();
        } finally {
            reader.setReaderManagerCallback(app);
        }
        return opened;
    }

    /** The shelf list's row of the book. */
    private static View rowOf(ListView list, long gid) {
        // Looks only at the laid-out children, so the row must be on screen. It fails the test
        // when no row has the gid.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof NovelBookShelfItemView && ((NovelBookShelfItemView) row).getGid() == gid) {
                return row;
            }
        }
        throw new AssertionError("no row of " + gid);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlineNovelWhoseFileFailsShowsRetryAndCancelClearlyOnTheShelf() throws Exception {
        try (TestServer files = TestServer.create()) {
            files.createContext("/offline", exchange -> {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            });
            // Both files answer 404, so both books end with failed rows.
            downloadOffline(files, 8813L, 8814L);
        }
        View shelf = NovelHomeOpenTest.openShelfWith(8813L, "Book 13").getWindow().getDecorView();
        // The failed row: its update line and speed, Retry and Cancel, every word reading clearly.
        View row = shelfRow(shelf, "Retry");
        assertTrue(findShown(row, "Update time unknown") != null && findShown(row, "Cancel") != null);
        assertEquals("[]", Contrast.unclear(row).toString());

        // Cancel on each removes its download: the book with a shelf row of its own stays, read
        // online; the one that only had its download leaves the shelf.
        Taps.tap(findShown(row, "Cancel"));
        ShadowLooper.idleMainLooper();
        Taps.tap(findShown(shelfRow(shelf, "Retry"), "Cancel"));
        ShadowLooper.idleMainLooper();
        assertTrue(TextViews.findOnScreen(shelf, "Retry") == null);
        assertEquals(1, rows((ListView) shelfRow(shelf, "Book 13").getParent()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBookAskedForOfflineAgainKeepsOneOfflineRowWithItsNewDownloadAndStaysOnTheShelf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long gid = 8815L;
        long last = -1;
        try (TestServer files = TestServer.create()) {
            files.createContext("/offline", exchange -> {
                exchange.sendResponseHeaders(200, 9);
                exchange.getResponseBody().write("Chapter 1".getBytes("UTF-8"));
                exchange.close();
            });
            // Ten rounds of asking again for the same book. Each round must leave exactly one row
            // with a download_id of 0 or more, holding a larger id than the round before. last
            // starts at -1, so round 0 accepts any id of 0 or more.
            for (int i = 0; i < 10; i++) {
                downloadOffline(files, gid);
                // The book's one offline row holds the new download.
                try (Cursor row = SearchBoxDownloadControl.getInstance(context)
                        .queryWithWhere("gid = ? AND download_id >= 0", new String[]{String.valueOf(gid)})) {
                    assertTrue("try " + i, row.getCount() == 1 && row.moveToFirst()
                            && row.getLong(row.getColumnIndex("download_id")) > last);
                    last = row.getLong(row.getColumnIndex("download_id"));
                }
            }
        }
        // The book keeps its row on the shelf (opened with another book).
        View shelf = NovelHomeOpenTest.openShelfWith(8817L, "Book 17").getWindow().getDecorView();
        rowOf((ListView) shelfRow(shelf, "Book 17").getParent(), gid);
        // The shared database keeps no rows for the shelves of the other tests.
        SearchBoxDownloadControl.getInstance(context).deleteByGidsNow(gid, 8817L);
    }

    /** The shelf's row that shows the text, once it shows. */
    private static View shelfRow(View shelf, String text) throws Exception {
        View row = awaitShown(shelf, text);
        while (!(row instanceof NovelBookShelfItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Asks for each book offline from its pay page, with the book's download so far as the app
     * passes it, the files server serving it, and runs the downloads.
     */
    private static void downloadOffline(TestServer files, long... gids) throws Exception {
        askOffline(files, gids);
        runDownloads();
    }

    /** Asks for each book offline from its pay page, as downloadOffline does, without running it. */
    private static void askOffline(TestServer files, long... gids) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the download folder's file system as having all 1000 of its blocks free and
        // available, so that free space does not stop the download.
        ShadowStatFs.registerStats(DownloadUtils.getDownloadDirectory(context), 1000, 1000, 1000);
        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(context);
        for (long gid : gids) {
            // Set before each book's page, so the offline reply for this gid points at this gid's
            // file.
            offlineUrl = files.url() + "/offline?gid=" + gid;
            // The book's earlier download id decides key_exist_story (true when the id is 0 or
            // more) and is passed on as key_download_id.
            long asked = SearchBoxDownloadControl.getInstance(context).getDownloadIdByGid(gid);
            ContentValues values = new ContentValues();
            values.put("gid", gid);
            values.put("key_exist_story", asked >= 0);
            values.put("key_download_id", asked);
            values.put("key_download_from", 2);
            // The content disposition names the file Book followed by gid % 100, which is the
            // title that the shelf rows show.
            values.put("key_content_disposition", "Content-Disposition\",\"attachment; filename=\"Book " + gid % 100 + "\"");
            Robolectric.buildActivity(PayDownloadStoryActivity.class, new Intent(context,
                    PayDownloadStoryActivity.class).putExtra("key_novel_values", values)).setup();
            long deadline = System.currentTimeMillis() + 10000;
            while ((ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                    && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            // Confirms the offline dialog on the pay page.
            Taps.tap(findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
            StoryItem item;
            // Waits, within the same 10 s as the dialog wait, until the offline row belongs to
            // this gid and holds a download id other than the earlier one.
            while (((item = manager.queryOfflineNovelByGid(gid)).getGid() != gid || item.getDownloadId() == asked)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(30);
            }
        }
    }

    /** The service that the download store starts runs the downloads at once. */
    private static void runDownloads() throws Exception {
        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // Creating the service and starting it once runs the queued downloads. The loop polls
        // until the manager reports no unfinished downloads or 10 s pass. Destroying the service
        // means the next call builds a new one.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        service.startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 10000;
        while (manager.getUnfinishedDownloadCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
        }
        service.destroy();
    }

    @Test
    public void exploreTagsFromASearchAskTheServerHowManyBooksMatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the first word of the first cached word group, so the tag is one that the explore
        // page offers.
        ExploreWordCache.ExploreWordGroup first = ExploreWordCache.getInstance(context).getWordGroups().get(0);
        String tag = first.getWord(0);
        Intent intent = new Intent(context, NovelExploreActivity.class)
                .putExtra("key_explore_tags", tag).putExtra("key_explore_flag", true);
        NovelExploreActivity explore = Robolectric.buildActivity(NovelExploreActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (!requests.toString().contains("combsearch ") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        String sent = requests.toString();
        // The tag from the intent is sent with subType getnumber to ask for the count.
        assertTrue(sent, sent.contains("combsearch data={\"subType\":\"getnumber\",\"tag\":\"" + tag + "\"}"));
        assertTrue(!explore.isFinishing());
    }

    @Test
    public void exploreTagsPickedByTapsAreCountedThenOpenTheMatchingBooks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExploreWordCache.ExploreWordGroup first = ExploreWordCache.getInstance(context).getWordGroups().get(0);
        String tag = first.getWord(0);
        NovelExploreActivity explore = Robolectric.buildActivity(NovelExploreActivity.class,
                new Intent(context, NovelExploreActivity.class)).setup().get();
        View page = explore.getWindow().getDecorView();
        tap(findShown(page, first.getKey()));
        tap(findShown(page, tag));
        TextView picked = findShown(page, tag);
        // The picked tag shows as a tag_text view with a height.
        assertTrue(picked.getId() == R.id.tag_text && picked.getHeight() > 0);

        // A failed count brings the search button back.
        failing = "combsearch";
        View search = explore.findViewById(R.id.search_button);
        Taps.tap(search);
        awaitShown(page, "Tap to find books");
        assertTrue(requests.toString(), requests.toString().contains(
                "combsearch data={\"subType\":\"getnumber\",\"tag\":\"" + tag + "\"}"));

        failing = null;
        Taps.tap(search);
        // 345 comes from the reply's totalnum, and the line must fit on one line.
        TextView count = awaitShown(page, "345 books match");
        assertEquals(1, count.getLineCount());
        // A tap with a count shown opens the matching books, posting only the tag.
        Taps.tap(search);
        Intent books = Shadows.shadowOf(explore).getNextStartedActivity();
        assertEquals(DiscoveryNovelSecondActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("data={\"tag\":\"" + tag + "\"}", books.getStringExtra("key_request_postdata"));

        // Clear tags, after a search and with none, goes back to the start: the book, no count.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                tap(findShown(page, first.getKey()));
                tap(findShown(page, tag));
                awaitShown(page, "Tap to find books");
            }
            Taps.tap(explore.findViewById(R.id.right_button));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(explore.findViewById(R.id.novel_explore_search_default_book).isShown() && !search.isShown());
            assertTrue(!explore.findViewById(R.id.novel_explore_result_value).isShown());
        }

        // Clearing the last tag goes back to the start: the book instead of the button.
        tap(findShown(page, first.getKey()));
        // The second pair of group and tag taps unpicks the tag that the first pair picked,
        // leaving no tag.
        tap(findShown(page, tag));
        tap(findShown(page, first.getKey()));
        tap(findShown(page, tag));
        assertTrue(explore.findViewById(R.id.novel_explore_search_default_book).isShown() && !search.isShown());
    }

    /**
     * Taps the grid cell that shows the text, which must be on screen with a size, and lets the
     * cell's animation end.
     */
    private static void tap(TextView text) {
        // Taps the parent of the text, which is the grid cell, then runs a second of looper time.
        assertTrue(text != null && text.getWidth() > 0 && text.getHeight() > 0);
        Taps.tap((View) text.getParent());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Waits up to 10 s for the text to show on screen with a size. */
    private static TextView awaitShown(View page, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        TextView shown;
        // Polls with findOnScreen, advancing 100 ms of looper time per round. On failure the
        // message lists the text and the requests.
        while ((shown = TextViews.findOnScreen(page, text)) == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(text + " " + requests, shown != null);
        return shown;
    }

    private static int rows(ListView list) {
        // Adapter count minus the header and footer views, which leaves the data rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
