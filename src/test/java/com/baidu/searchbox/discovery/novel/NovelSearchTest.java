/*
 * Points the app at a local HttpServer: it writes SEARCH_BOX_HOST into searchbox_config.ini on
 * external storage and reloads SearchBoxConfig. The server records each /searchbox request as its
 * query, a space and its decoded body, and answers every request with the same two suggestions.
 * The test types into DiscoveryNovelSearchActivity and waits for the list to show both
 * suggestions. It then checks the recorded request, the layout of the input against the clear
 * button, and the intents that a tap and a submit start. tearDown stops the server, deletes the
 * file and reloads the config, so later tests do not keep this server's host.
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Searching novels: typed text shows in the box beside its clear button and asks the novel server
 * (type=sug) for suggestions, which the list shows; a tap on one, or submitting, opens the result
 * page with a POST of the word.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelSearchTest {
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back from getAddress when
        // the config file is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The server's handler threads add to the list while the test thread reads it, so the
            // writes lock on the list.
            synchronized (requests) {
                // An entry reads like 'action=novel&type=sug data={"word":"sea"}': the query, a
                // space, then the URL-decoded body. The assertion below searches for that text.
                requests.add(exchange.getRequestURI().getQuery() + " "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            }
            // The suggestions sit under data.novel.sug.dataset.list, with an empty recommend array
            // beside them.
            byte[] bytes = ("{\"errno\":\"0\",\"data\":{\"novel\":{\"sug\":{\"dataset\":{\"recommend\":[],"
                    + "\"list\":[\"sea wolf\",\"sea of stars\"]}}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Reloads after the file is written, so the host with this server's port takes effect.
        SearchBoxConfig.loadConfig(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    /**
     * Depth-first search that tests the root first. It returns the first view of the given type,
     * or null.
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

    /**
     * Asks the adapter for a fresh view of each row instead of reading the laid-out children, so a
     * suggestion counts even when it is off screen. A null list or a null adapter counts as not
     * shown.
     */
    private static boolean listShows(ListView list, String text) {
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TextViews.find(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typingShowsServerSuggestionsAndSubmitOpensTheResults() throws Exception {
        DiscoveryNovelSearchActivity search = Robolectric.buildActivity(DiscoveryNovelSearchActivity.class)
                .setup().get();
        // Advances 1.6 s of looper time before typing, so the work that the page posts on start
        // runs first.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        EditText input = (EditText) search.findViewById(R.id.SearchTextInput);
        input.setText("sea");

        ListView list = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s. Each round advances 300 ms of looper time so that posted delays
        // can run, and looks the list up again, because the list may appear only after results
        // arrive.
        while (System.currentTimeMillis() < end && !listShows(list, "sea of stars")) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            list = find(search.getWindow().getDecorView(), ListView.class);
        }
        // On failure the message shows the recorded requests and the adapter's state, to tell a
        // missing request apart from an empty list.
        assertTrue(requests + " " + (list == null ? null : list.getAdapter() + " " + list.getAdapter().getCount()),
                listShows(list, "sea wolf") && listShows(list, "sea of stars"));
        String sent = requests.toString();
        assertTrue(sent, sent.contains("action=novel&type=sug") && sent.contains(" data={\"word\":\"sea\"}"));
        View clear = search.findViewById(R.id.float_clear_content);
        // The input must have a width and end at or before the clear button's left edge, so the
        // two do not overlap.
        assertTrue(input.getWidth() + " wide, clear at " + clear.getLeft(),
                input.getWidth() > 0 && input.getRight() <= clear.getLeft());

        // A tap on a listed suggestion opens its result page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Taps the row on screen that shows the word, after a further second of looper time.
        Taps.tap(TextViews.findShown(list, "sea wolf"));
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoveryNovelSearchResultActivity.class.getName(), result.getComponent().getClassName());
        // A tapped suggestion posts its own word, marked with fromaction sug_name, rather than the
        // typed text.
        assertEquals("data={\"word\":\"sea wolf\",\"fromaction\":\"sug_name\"}",
                result.getStringExtra("key_request_postdata"));

        // Submitting from the keyboard posts the typed word alone, with the post method, and
        // finishes the search page.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        result = shadowOf(search).getNextStartedActivity();
        assertEquals(DiscoveryNovelSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("post", result.getStringExtra("key_request_method"));
        assertEquals("data={\"word\":\"sea\"}", result.getStringExtra("key_request_postdata"));
        assertTrue(search.isFinishing());
    }
}
