/*
 * Checks that a "seenhance" reply from a local server stores a menu for the "tel" scheme, and that
 * SchemaMenuManager then recognises, shows and runs that menu. The test writes
 * searchbox_config.ini on external storage to point SEARCH_BOX_HOST at the server and reloads the
 * config. It then fetches recommend data for a result page and opens the menu for a tel: link on a
 * plain activity. tearDown stops the server, deletes the file, reloads the config, clears the test
 * configs and reloads the schema names, so the stored tel menu does not carry over.
 */
package com.baidu.searchbox.search.enhancement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.GridView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.search.enhancement.data.CompositeData;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Result-page enhancement and the menu for app-scheme links: the recommendation request of a
 * result page brings a menu for the "tel" scheme, which is stored; a "tel:" link then shows that
 * menu, and its copy item copies the number.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * SearchBoxConfig.loadConfig reads its host line from this file, and tearDown deletes it.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
        SchemaMenuManager.loadSchemaNames(app);
    }

    @Test
    public void menuFromResultPageIsShownForTelLinkAndCopies() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records each query and answers with a fixed JSON body whose seenhance
        // dataset holds a resource_recognition menu of version 3 with one tel item.
        server.createContext("/searchbox", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            // The single item is a copy action whose data is the "{0}" placeholder; the clipboard
            // check below shows it is filled with the decoded number.
            String item = "{\"schemaName\":\"tel\",\"template\":\"1\",\"data\":[{\"title\":\"Copy number\","
                    + "\"icon\":\"copy\",\"action\":{\"type\":\"copy\",\"data\":\"{0}\"}}]}";
            byte[] reply = ("{\"errno\":0,\"data\":{\"publicsrv\":{\"seenhance\":{\"dataset\":[{\"resource_recognition\":"
                    + "{\"js\":\"\",\"menu\":{\"version\":3,\"items\":[" + item + "]}}}]}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            // Only the host line is written, and loadConfig(null) right after picks it up.
            w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        }
        SearchBoxConfig.loadConfig(null);

        final List<IEnhancementData> results = new CopyOnWriteArrayList<IEnhancementData>();
        SearchEnhancementManager.fetchRecommendData(app, "http://result.example/s?word=tea",
                "http://result.example/page", "tea", "Tea", null, new SearchEnhancementManager.EnhancementCallback() {
                    @Override
                    public void onEnhancementResult(String realUrl, String pageUrl, IEnhancementData data) {
                        results.add(data);
                    }
                });
        // Polls up to 200 rounds of 25 ms, about five seconds, idling the looper so the callback
        // can be delivered.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked.toString(), !asked.isEmpty() && asked.get(0).contains("type=seenhance"));
        assertTrue(results.toString(), !results.isEmpty() && results.get(0) instanceof CompositeData);
        // The tel: link counts as an enhancement scheme only because the menu from the reply was
        // stored; the http link below does not count.
        assertTrue(SchemaMenuManager.isEnhancementScheme("tel:123%20456", app));
        assertFalse(SchemaMenuManager.isEnhancementScheme("http://result.example/", app));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is percent-encoded, and the header below shows it decoded: "123%20456" becomes
        // "123 456".
        SchemaMenuManager.showMenuFrom("tel:123%20456", "http://result.example/page", page, "0");
        ShadowLooper.idleMainLooper();
        assertNotNull(SchemaMenuManager.menuDialog);
        assertTrue(SchemaMenuManager.menuDialog.isShowing());
        android.widget.TextView header = (android.widget.TextView) SchemaMenuManager.menuDialog.findViewById(R.id.search_message);
        assertEquals("123 456", header.getText().toString());
        GridView grid = (GridView) SchemaMenuManager.menuDialog.findViewById(R.id.action_gridView);
        // The grid has one cell per item in the stored menu, and the reply had exactly one.
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking position 0 runs the copy action, which puts the decoded number on the
        // clipboard.
        grid.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123 456", clipboard.getText().toString());
    }
}
