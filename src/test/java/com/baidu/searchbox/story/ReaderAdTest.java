/*
 * Starts a JDK HttpServer on a free local port. It records the body of any request whose query has
 * type=ad and answers every request with one ad of fixed title, description and click URL. A
 * config file on external storage points SEARCH_BOX_HOST at this server, the configuration is
 * reloaded and Wi-Fi is faked as connected. The ad activity is then built with gid and cid extras,
 * and the test polls until the title appears before checking the description, the request body,
 * the hint's contrast and the page that a click on the region starts. tearDown stops the server
 * and removes the config file and the test configs.
 */
package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Reader ads: the ad page (extras gid, cid) asks the novel server for an ad (type "ad") for the
 * book and shows its title and description in its click region, which opens the ad's page; its
 * day hint reads clearly on the day background.
 * BaseTask reads the novel URL once, when it is loaded, so this class runs in a sandbox of its
 * own (the extra instrumented packages only set it apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.baidu.searchbox.story.task", "com.baidu.searchbox.story.data"})
public class ReaderAdTest {

    // The file sits in Robolectric's external storage directory, whose parent folders the test
    // creates before writing.
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    // Native graphics mode makes the views really measured and drawn, which the contrast and size
    // checks need.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void adPageShowsTheAdThatTheNovelServerGivesForTheBook() throws Exception {
        // A one-element array lets the handler, which runs on the server's thread, pass the
        // request body back to the test.
        final String[] asked = new String[1];
        // Port 0 asks for any free port; the chosen one is read back from getAddress when the
        // config line is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The body is URL-decoded so the JSON inside it can be matched as plain text below.
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            if (query.contains("type=ad")) {
                asked[0] = body;
            }
            // Every request under /searchbox gets this same reply whatever its type, so the page's
            // other novel requests also get a well-formed answer.
            byte[] reply = ("{\"errno\":0,\"data\":{\"novel\":{\"ad\":{\"dataset\":[{\"ad_type\":1,"
                    + "\"material_meta\":{\"title\":\"Tea for Readers\",\"click_url\":\"http://ad.example/tea\","
                    + "\"descriptions\":[\"Fresh leaves every week\"],\"image_srcs\":[],\"win_notice_urls\":[]}}]}}}}")
                    .getBytes("UTF-8");
            // The length declared here must equal the bytes written next.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Reloading after the file is written makes the new host take effect for this run.
        SearchBoxConfig.loadConfig(null);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(context, ReaderAdvertisementActivity.class).putExtra("gid", "4321").putExtra("cid", "c8");
        ReaderAdvertisementActivity ad = Robolectric.buildActivity(ReaderAdvertisementActivity.class, intent).setup().get();
        TextView title = (TextView) ad.findViewById(R.id.ad_view_text_title);
        // Alternates idling the main looper and sleeping, for up to ten seconds, until the title
        // shows the ad.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"Tea for Readers".contentEquals(title.getText()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }

        assertEquals("Tea for Readers", title.getText().toString());
        assertEquals("Fresh leaves every week",
                ((TextView) ad.findViewById(R.id.ad_view_text_description)).getText().toString());
        // The recorded ad request must name this book's gid under the novel key, which shows the
        // gid extra reached the request.
        assertTrue(asked[0], asked[0].contains("\"novel\":{\"gid\":\"4321\"}"));
        // The day hint reads clearly on the day background.
        assertTrue(Contrast.behind((TextView) ad.findViewById(R.id.easy_info)) >= 4.5);

        // The ad's click region holds the ad and opens its page.
        ShadowLooper.idleMainLooper();
        View region = ad.findViewById(R.id.ad_view_click_region);
        // The region must be shown and laid out with a non-zero size, so a hidden or collapsed
        // region fails before the click.
        assertTrue(region.isShown() && region.getWidth() > 0 && region.getHeight() > 0);
        region.performClick();
        // The started page receives the ad's click URL in its bdsb_light_start_url extra.
        assertEquals("http://ad.example/tea",
                Shadows.shadowOf(ad).getNextStartedActivity().getStringExtra("bdsb_light_start_url"));
    }
}
