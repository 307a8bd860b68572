/*
 * Starts a local HTTP server that answers the room's join command (cmd 117) with one viewer and
 * the more-viewers command (cmd 123) with two more. It points the app's host setting at that
 * server through a config file on external storage and fakes an active, connected Wi-Fi network.
 * It then launches the live room and polls until the viewer row in the latest dialog holds three
 * entries or ten seconds pass. The server handler records the decoded body of each cmd 123 request
 * on its own thread, so the test can check that the row asked for more viewers of room r9.
 * tearDown undoes the dialog, the activity, the server and the config file.
 */
package com.baidu.searchbox.liveshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's audience: the viewer row shows the viewers that the join answer names, and once it
 * shows them it asks the live server for more (cmd 123) and appends them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewersTest {

    /**
     * The join answer, keyed by command 117, lists only viewer v1 while audience_num says 3; with
     * the two viewers from MORE appended, the row reaches the count of 3 that the test waits for.
     */
    private static final String JOINED = "{\"errno\":\"0\",\"data\":{\"117\":{\"error_code\":0,"
            + "\"status\":0,\"chat_token\":\"tok\",\"praise_count\":\"3\",\"audience_num\":\"3\","
            + "\"host\":{\"uid\":\"h1\",\"nick_name\":\"Evening Host\"},"
            + "\"audiences\":[{\"uid\":\"v1\",\"portrait\":\"http://a/v1.png\"}],"
            + "\"detail\":{\"title\":\"Evening show\"},\"live\":{\"url\":\"http://s/main.m3u8\"}}}}";
    /**
     * The more-viewers answer, keyed by command 123, holds v2 and v3: one listed viewer plus these
     * two gives 1 + 2 = 3 adapter entries.
     */
    private static final String MORE = "{\"errno\":\"0\",\"data\":{\"123\":{\"error_code\":\"0\","
            + "\"users\":[{\"uid\":\"v2\",\"portrait\":\"http://a/v2.png\"},{\"uid\":\"v3\",\"portrait\":\"http://a/v3.png\"}]}}}";

    /**
     * Written before SearchBoxConfig.loadConfig reads it, and deleted in tearDown so the local
     * host setting does not carry over to other tests.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;
    private org.robolectric.android.controller.ActivityController<LiveActivity> room;

    @After
    public void tearDown() {
        // The room's heart view keeps two TaskScheduler tasks running (and Robolectric's clock
        // moving through SystemClock.sleep) until it leaves its window.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Runs the callbacks that destroying the room posted to the main looper before the server
        // they may call is stopped.
        ShadowLooper.idleMainLooper();
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
        config.delete();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void viewerRowAsksForMoreViewersAndAppendsThem() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The request body is a URL-encoded form, so it is decoded to let the JSON inside be
            // matched as plain text, such as "roomid":"r9".
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            // Any command other than 117 or 123 gets an answer with an empty data object.
            String answer = query.contains("cmd=117") ? JOINED
                    : query.contains("cmd=123") ? MORE : "{\"errno\":\"0\",\"data\":{}}";
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The handler runs on the server's thread while the test thread reads the list, which
            // is why it is a CopyOnWriteArrayList.
            if (query.contains("cmd=123")) {
                asked.add(body);
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Must run after the file is written, so the app's requests go to the local server.
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(app, LiveActivity.class)
                .putExtra("roomId", "r9").putExtra("hostUid", "h1").putExtra("hostName", "Host");
        // setup() drives the activity through create, start and resume, which sends the join
        // request.
        room = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        Adapter viewers = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass sleeps for real so the server thread can answer, then idles the main looper so
        // the app's posted response callbacks run.
        while ((viewers == null || viewers.getCount() < 3) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (ShadowDialog.getLatestDialog() != null) {
                View dialogView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                // The dialog window gets a fixed 720x1280 size on each pass; the row asks for more
                // viewers only once it shows the ones it has, so it must be laid out.
                dialogView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                dialogView.layout(0, 0, 720, 1280);
                HorizontalListView row = (HorizontalListView) dialogView.findViewById(R.id.viewer_list);
                // The adapter stays null until the dialog exists and holds the row, so the loop
                // keeps polling.
                viewers = row != null ? row.getAdapter() : null;
            }
        }

        // The loop ends on either the count or the deadline, so these asserts report which request
        // or count was missing.
        assertTrue("the viewer row never asked for more: " + asked, asked.size() > 0);
        assertTrue(asked.get(0), asked.get(0).contains("\"roomid\":\"r9\""));
        assertEquals(3, viewers.getCount());
    }
}
