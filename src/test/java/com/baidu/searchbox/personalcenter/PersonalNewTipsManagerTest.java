/*
 * Uses a loopback HTTP server to check two personal-centre network paths. The server's address
 * reaches the app through SEARCH_BOX_HOST in a config file on external storage. The first test
 * fetches a tip list and checks that the red dot lands on the "order" item, then clears once the
 * item is marked read. The second test serves a group list with a newer version, waits until that
 * version is stored, releases the manager and checks that a fresh load uses the server list
 * instead of the preset. tearDown stops the server, deletes the file, reloads the config and
 * releases both singletons, so each test starts from the defaults.
 */
package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.personalcenter.newtips.PersonalItemObservable;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Red-dot tips on the personal centre: the server's tip list (fetched from getPersonalUrl(), a
 * local server through the config file) puts a dot on the item with that key; tapping the item
 * marks it read, which clears the dot and is kept in prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalNewTipsManagerTest {
    /**
     * The file SearchBoxConfig.loadConfig reads; writing it is how the host gets redirected.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once. Both tests assign the field before anything can
        // fail.
        server.stop(0);
        config.delete();
        // Reloading after the delete puts the default hosts back for later tests.
        SearchBoxConfig.loadConfig(null);
        PersonalItemInfoManager.release();
        PersonalItemObservable.release();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void serverTipShowsDotUntilItemIsRead() throws Exception {
        // A one-slot array, because the handler lambda can only capture effectively final locals;
        // it records the last query seen.
        final String[] query = new String[1];
        // Port 0 on loopback lets the OS pick a free port, read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/searchbox", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            // The tip list holds one key, "order", under the item body, so only that item should
            // get a dot.
            byte[] answer = ("{\"errno\":0,\"data\":{\"141\":{\"tv\":\"7\",\"tips\":{\"body\":"
                    + "{\"order\":{\"t_t\":\"1\",\"t_c\":\"\"}}}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://localhost:" + server.getAddress().getPort() + "\n");
        }
        // Reads the new host now; without this the fetch below would go to the default host.
        SearchBoxConfig.loadConfig(null);

        Application app = RuntimeEnvironment.getApplication();
        PersonalItemInfoManager items = PersonalItemInfoManager.getInstance();
        PersonalCenterGroupAdapter adapter = new PersonalCenterGroupAdapter(app);
        // The adapter gets the groups before the fetch, so findItemByKey below can find items
        // whose tips were set.
        adapter.setDatas(items.getItemGroups(app, false));
        items.fetchFromNetwork(false);
        // Runs the callbacks the fetch posted to the main thread.
        ShadowLooper.idleMainLooper();
        // The query is the failure message, and "action=personal" shows the request went to the
        // personal-centre URL.
        assertTrue(query[0], query[0].contains("action=personal"));

        PersonalNewTipsManager tips = new PersonalNewTipsManager();
        tips.setAdapter(adapter);
        tips.registerObservers();
        // A dot is stored as a drawable resource id in the tip count, so new_dot here means the
        // dot is shown; "coupon" had no tip and stays 0.
        assertEquals(R.drawable.new_dot, adapter.findItemByKey("order").getTipCount());
        assertEquals(0, adapter.findItemByKey("coupon").getTipCount());

        // Marking the item read and then refreshing its tip must clear the count to 0.
        tips.markItemRead("order");
        tips.updateItemTipsNew("order");
        assertEquals(0, adapter.findItemByKey("order").getTipCount());
        // After the read, the observable reports true for the "order" key.
        assertTrue(PersonalItemObservable.getInstance().getDotNewTip("order"));
        // Removes the manager's observers so they do not stay registered on the singleton.
        tips.unregisterObservers();
    }

    @Test
    public void newerServerListIsSavedAndUsedNextStart() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/searchbox", exchange -> {
            // "gv" 11 is above the version the loop below treats as the default (10), so the
            // server list counts as newer.
            byte[] answer = ("{\"errno\":0,\"data\":{\"141\":{\"gv\":11,\"groups\":[{\"title\":\"Server\",\"body\":"
                    + "[{\"id\":\"order\",\"t_1\":\"Orders from server\",\"cmd\":\"{}\",\"icon\":\"http://example.com/i.png\"}]}]}}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://localhost:" + server.getAddress().getPort() + "\n");
        }
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();
        PersonalItemInfoManager.getInstance().getItemGroups(app, false);
        PersonalItemInfoManager.getInstance().fetchFromNetwork(false);
        // The list is written to disk on a task, which stores its version last; a later start
        // reads it instead of the preset.
        for (int i = 0; i < 200 && QuickConfig.getInstance().getInt("psersonal_item_data_version", 10) != 11; i++) {
            // Up to 200 passes of 25 ms, about 5 s. Each pass also runs main-thread callbacks,
            // because the write runs on a task off the test thread.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Releasing the manager acts like a new start: the next getInstance must load from disk.
        PersonalItemInfoManager.release();
        java.util.List<ItemInfo> items = PersonalItemInfoManager.getInstance().getItemGroups(app, false).get(0).getItemList();
        assertTrue(new File(app.getFilesDir(), "personal_item_data.txt").exists());
        // One item with the server's title shows the saved list replaced the preset instead of
        // being merged into it.
        assertEquals(1, items.size());
        assertEquals("Orders from server", items.get(0).getTitle());
    }
}
