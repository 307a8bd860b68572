/*
 * Drives the download detail screen against a local HTTP server that stands in for the video
 * download host. The first test writes VIDEO_DOWN_HOST into the config file and reloads it. It
 * checks the query and title, the episode count and the default format, then finds the format menu
 * among all windows and picks a format. The second test queues an episode whose server checks a
 * header, runs the started DownloadService by hand, and waits until the episode is marked
 * downloaded and listed on the downloaded-episodes page. tearDown runs before and after each test
 * and resets the server, the config file, the StatFs shadow, the test configs and two singletons.
 */
package com.baidu.searchbox.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

/**
 * Downloading a video's episodes: the download screen (extras video_id and site, as the video
 * page's downloadPage opens it) asks the video server for the episode list and shows it; its
 * format menu lists the formats, whole, and a tap on one picks it. An episode whose download it
 * queued (with the headers that the video's url names) and that finished is marked on it and
 * listed on the downloaded-episodes page.
 */
@RunWith(RobolectricTestRunner.class)
public class VDownloadDetailActivityTest {

    /**
     * A canned reply for video v31 with two formats, sd then hd, and two episodes, e1 and e2. The
     * first test expects 2 rows and "Standard", the first format, as the default.
     */
    private static final String LIST = "{\"data\":{\"video_id\":\"v31\",\"title\":\"Winter Coast\","
            + "\"formatList\":[{\"sd\":\"Standard\"},{\"hd\":\"High definition\"}],\"has_more\":false,\"episode_list\":["
            + "{\"id\":\"e1\",\"episode_no\":1,\"title\":\"Part one\"},{\"id\":\"e2\",\"episode_no\":2,\"title\":\"Part two\"}]}}";

    /**
     * Written by the first test on external storage and deleted in tearDown, so no test inherits
     * another's host.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    /**
     * stop(0) shuts the server down without waiting for exchanges in progress.
     */
    @Before
    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        config.delete();
        ShadowStatFs.reset();
        com.baidu.searchbox.config.TestConfigs.clear();
        // Clearing the fetcher's static instance makes the next test get a new fetcher.
        java.lang.reflect.Field fetcher = VideoInfoFetcher.class.getDeclaredField("sInstance");
        fetcher.setAccessible(true);
        fetcher.set(null, null);
        // The video download table keeps the first test's context.
        ReflectionHelpers.setStaticField(VideoDownloadDBControl.class, "instance", null);
    }

    @Test
    public void screenListsTheEpisodesThatTheServerNames() throws Exception {
        // The handler is a lambda and can only capture effectively final variables, so a
        // one-element array carries the query back to the test thread.
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // for the config line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/platapi/video/download_list", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            reply(exchange, LIST);
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        // Points the video download host at the local server; loadConfig then reads the file.
        w.write("VIDEO_DOWN_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        SearchBoxConfig.loadConfig(null);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VDownloadDetailActivity.class)
                .putExtra("video_id", "v31").putExtra("site", "tv.example");
        VDownloadDetailActivity activity = Robolectric.buildActivity(VDownloadDetailActivity.class, intent).setup().visible().get();
        TextView title = (TextView) activity.findViewById(R.id.video_download_detail_title);
        // Polls up to 100 times at 50 ms, about 5 seconds, until the title from the reply is
        // shown.
        for (int i = 0; i < 100 && !"Winter Coast".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Winter Coast", title.getText().toString());
        // The query must carry both intent extras, video_id=v31 and site=tv.example.
        assertTrue(query[0], query[0].contains("video_id=v31") && query[0].contains("site=tv.example"));
        ListView episodes = (ListView) activity.findViewById(R.id.video_download_detail_episodes);
        assertEquals(2, episodes.getAdapter().getCount());
        TextView format = (TextView) activity.findViewById(R.id.video_download_detail_format);
        assertEquals("Standard", format.getText().toString());

        Taps.tap(format);
        TextView high = null;
        // The menu is searched in every window the shadow window manager holds, not only the
        // activity's, and the first match is kept.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            high = high != null ? high : TextViews.findOnScreen(window, "High definition");
        }
        assertNotNull("the menu lists the format", high);
        // A width at least the measured text width means the label is not clipped.
        assertTrue("the format shows whole", high.getWidth() >= high.getPaint().measureText("High definition"));
        Taps.tap(high);
        assertEquals("High definition", format.getText().toString());
    }

    @Test
    public void downloadedEpisodeIsMarkedAndListed() throws Exception {
        // try-with-resources closes the test server even when an assertion fails.
        try (TestServer server = TestServer.create()) {
            server.createContext("/platapi/video/download_list", exchange -> reply(exchange, LIST));
            // The video's server refuses a request without the header that its reply named.
            server.createContext("/e1.mp4", exchange -> {
                // Only a request whose Origin header is exactly "t31" gets the body; any other
                // gets 403, with -1 meaning no response body.
                if ("t31".equals(exchange.getRequestHeaders().getFirst("Origin"))) {
                    reply(exchange, "mp4-bytes");
                } else {
                    exchange.sendResponseHeaders(403, -1);
                    exchange.close();
                }
            });
            server.pointConfig("VIDEO_DOWN_HOST");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, VDownloadDetailActivity.class)
                    .putExtra("video_id", "v31").putExtra("site", "tv.example");
            VDownloadDetailActivity activity = Robolectric.buildActivity(VDownloadDetailActivity.class, intent)
                    .setup().visible().get();
            // Waits up to about 5 seconds for the adapter, which is set once the episode list
            // arrives.
            for (int i = 0; i < 100 && activity.videoAdapter == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Registers the download directory with 100 blocks total, free and available, so any
            // free-space check sees room.
            ShadowStatFs.registerStats(com.baidu.searchbox.downloads.DownloadUtils.getDownloadDirectory(app), 100, 100, 100);
            // What a tap on the episode ends in, once the server's signed token (which no local
            // server can sign) and the hidden download page have given the episode's url.
            VideoEpisodeItem episode = activity.videoAdapter.getEpisodes().get(0);
            // The reply names the url on the local server and a header list with Origin t31, which
            // the /e1.mp4 handler requires.
            activity.startDownloadWithUrl("{\"url\":\"" + server.url() + "/e1.mp4\","
                    + "\"header\":[{\"Origin\":\"t31\"}]}", episode);
            // Robolectric records started services without running them, so the service is built
            // from the next started service intent and given startCommand with flags 0 and startId
            // 1.
            Robolectric.buildService(com.baidu.searchbox.downloads.DownloadService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Polls until the episode's status is 2, the value the assertion below reads as
            // downloaded.
            for (int i = 0; i < 100 && episode.getStatus() != 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("the detail page marks it downloaded", 2, episode.getStatus());

            // As the downloaded-videos list opens a video's episodes.
            Intent episodes = new Intent(app, DownloadedEpisodeActivity.class).putExtra("vid", "v31");
            DownloadedEpisodeActivity page = Robolectric.buildActivity(DownloadedEpisodeActivity.class, episodes)
                    .setup().visible().get();
            TextView row = null;
            // Polling stops early if the page finishes; row then stays null and the assertion
            // fails.
            for (int i = 0; i < 100 && row == null && !page.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                row = TextViews.findOnScreen(page.getWindow().getDecorView(), "Part one");
            }
            assertNotNull("the downloaded-episodes page lists it", row);
        }
    }

    /**
     * Sends the text as UTF-8 with status 200 and its exact byte length, then closes the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
