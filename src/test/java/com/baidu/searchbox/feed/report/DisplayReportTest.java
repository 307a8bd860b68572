/*
 * Checks display reporting end to end against a local HTTP server. setUp registers a handler that
 * unzips and records every request. The test drives one reporter through two reports, and the
 * recorded posts are then parsed back into a string of item ids and positions. Each report is
 * awaited by pumping the main looper until the reporter raises its finished flag, so both posts
 * are recorded before the list is read.
 */
package com.baidu.searchbox.feed.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.feed.model.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Display reports: when a channel page pauses, the items shown on screen and not reported yet go
 * gzipped to feed cmd 109 on the server that the config file names; a second report sends none.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayReportTest {
    /**
     * Each entry is a request URI, a newline, then the unzipped body; the server's thread appends
     * and the test thread reads, so both sides lock on the list.
     */
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            // Every body is read through GZIPInputStream, so a request that arrives unzipped fails
            // in this handler instead of being recorded.
            InputStream in = new GZIPInputStream(exchange.getRequestBody());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            synchronized (seen) {
                seen.add(exchange.getRequestURI() + "\n" + bytes.toString("UTF-8"));
            }
            // The declared length 2 matches the two bytes of the "{}" reply written below.
            exchange.sendResponseHeaders(200, 2);
            OutputStream os = exchange.getResponseBody();
            os.write("{}".getBytes("UTF-8"));
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The reporter runs under a connected Wi-Fi network, set on the shadow ConnectivityManager
        // before any test starts.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static FeedItem item(String id, boolean shown) {
        FeedItem item = new FeedItem();
        item.id = id;
        item.hidden = shown;
        return item;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 50 ms so posted work runs, and
     * stops once reportFinished is set or the time is up; the 200 ms sleep afterwards runs either
     * way, giving the server's handler time to add the post to seen.
     */
    private void waitForReportDone(DisplayReporter reporter) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (!reporter.reportFinished && System.currentTimeMillis() < end);
        Thread.sleep(200);
    }

    @Test
    public void shownItemsAreReportedOnce() throws Exception {
        List<FeedItem> list = new ArrayList<>();
        list.add(item("a", true));
        list.add(item("b", false));
        list.add(item("c", true));
        DisplayReporter reporter = DisplayReporterManager.getReporter("5");
        // FeedPageView's pause reports with position 2, forced.
        reporter.reportFeedDisplay(list, 2, true);
        waitForReportDone(reporter);
        reporter.reportFeedDisplay(list, 2, true);
        waitForReportDone(reporter);

        // Items may go in several posts (the per-post limit comes from the feed settings).
        StringBuilder ids = new StringBuilder();
        synchronized (seen) {
            for (String post : seen) {
                // Splitting with a limit of 2 keeps any newline inside the body in the second
                // part.
                String[] request = post.split("\n", 2);
                // Posts other than feed cmd 109 are skipped, so only display reports count.
                if (!request[0].contains("action=feed&cmd=109")) {
                    continue;
                }
                JSONObject body = new JSONObject(request[1]);
                assertEquals("display", body.getString("action_id"));
                JSONArray items = body.getJSONArray("item");
                for (int i = 0; i < items.length(); i++) {
                    ids.append(items.getJSONObject(i).getString("id")).append(items.getJSONObject(i).getInt("pos"));
                }
            }
        }
        // Items a (position 0) and c (position 2) must each appear exactly once, in that order,
        // giving "a0c2"; b never appears, and a second copy from the repeated report would make it
        // "a0c2a0c2". On failure the message prints every recorded post.
        assertEquals(seen.toString(), "a0c2", ids.toString());
    }
}
