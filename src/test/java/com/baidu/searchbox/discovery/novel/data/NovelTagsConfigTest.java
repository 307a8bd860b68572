/*
 * Checks where the explore page's word groups come from. With the cache and its file gone, the
 * groups come from the bundled preset and are written to the file. In the second test a local HTTP
 * server stands in for the config endpoint. The app's config exchange posts to it and records
 * version 5 under "tags_v", and a fresh load of the cache then yields the server's groups.
 */
package com.baidu.searchbox.discovery.novel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The config exchange's "novel" part: the explore tags that the server sends (nine groups, the
 * count the explore page needs) are stored with their version, and read back as word groups;
 * before any reply the bundled preset stands in.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelTagsConfigTest {

    /**
     * The config file that SearchBoxConfig.loadConfig reads; the second test writes the config URL
     * into it.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /**
     * Undoes both tests: the server stops, and the config file is deleted and reloaded so later
     * tests lose the local URL. The cached groups are cleared in memory and on disk.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        config.delete();
        SearchBoxConfig.loadConfig(null);
        ExploreWordCache.getInstance(context).clear();
        new File(ExploreWordCache.getFilePath(context)).delete();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void beforeAnyConfigTheBundledTagsAreUsedAndCached() {
        ExploreWordCache cache = ExploreWordCache.getInstance(context);
        // Clearing memory and deleting the file leaves nothing to read but the preset.
        cache.clear();
        File file = new File(ExploreWordCache.getFilePath(context));
        file.delete();

        List<ExploreWordCache.ExploreWordGroup> groups = cache.getWordGroups();
        assertEquals(9, groups.size());
        // Reading the groups has written the cache file.
        assertTrue(file.exists());
    }

    @Test
    public void configTagsAreStoredForTheExplorePage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the config URL is
        // written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                while (in.read() >= 0) {
                    // the posted versions are not needed here
                }
                // The first group is Genre with two words, then Group2 to Group9 with one word
                // each: 1 + 8 = 9 groups, the count the assertions expect.
                StringBuilder groups = new StringBuilder("[{\"name\":\"Genre\",\"value\":[\"Wuxia\",\"Romance\"]}");
                for (int i = 2; i <= 9; i++) {
                    groups.append(",{\"name\":\"Group").append(i).append("\",\"value\":[\"Word").append(i).append("\"]}");
                }
                // The reply is XML with action novel and the tags item at version 5; that version
                // is what the wait loop watches for.
                byte[] reply = ("<appcommand><do><action>novel</action><data_set version=\"1\">"
                        + "<item name=\"tags\" version=\"5\">" + groups + "]</item>"
                        + "</data_set></do></appcommand>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("CONFIG_URL=http://127.0.0.1:" + server.getAddress().getPort() + "/config\n");
        w.close();
        SearchBoxConfig.loadConfig(null);
        // Marks a connected Wi-Fi network as active on the shadowed connectivity manager, so
        // connectivity checks see a network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Starts the config exchange. The loop below polls for up to 20 seconds, idling the main
        // looper each round so work posted to it runs.
        BaseActivity.grabberServerCommand(false);
        long end = System.currentTimeMillis() + 20000;
        while (!"5".equals(NetConfigStore.getString(context, "tags_v", "0")) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals("5", NetConfigStore.getString(context, "tags_v", "0"));
        // Dropping the in-memory groups and loading again makes the assertions read what the
        // exchange stored.
        ExploreWordCache.getInstance(context).clear();
        ExploreWordCache.getInstance(context).loadWordList();
        List<ExploreWordCache.ExploreWordGroup> groups = ExploreWordCache.getInstance(context).getWordGroups();
        assertEquals(9, groups.size());
        assertEquals("Genre", groups.get(0).getKey());
        assertTrue(groups.get(0).containsWord("Romance"));
    }
}
