package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The about page shows the installed version; its update button asks the update server and says
 * so when nothing newer is there.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        config.delete();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void updateCheckAsksTheServerAndReportsLatest() throws Exception {
        final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        }
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();
        assertEquals("Version " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.about_logo_text2)).getText().toString());
        Button update = (Button) about.findViewById(R.id.about_logo_update_button);
        update.performClick();
        assertEquals(app.getString(R.string.about_checking), update.getText().toString());
        for (int i = 0; i < 200 && !app.getString(R.string.about_check_update).equals(update.getText().toString()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // The button's check is the user's own (auto=false), beside any automatic one.
        assertTrue(queries.toString(), queries.get(queries.size() - 1).contains("action=update")
                && queries.get(queries.size() - 1).contains("auto=false"));
        assertEquals(app.getString(R.string.about_check_update), update.getText().toString());
        assertEquals(app.getString(R.string.update_toast_already_latest), ShadowToast.getTextOfLatestToast());
    }
}
