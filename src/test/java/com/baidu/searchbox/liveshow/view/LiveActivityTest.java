package com.baidu.searchbox.liveshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.liveshow.model.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opening a live room: LiveActivity joins the room at the live server (cmd 117) and shows its host;
 * a chat line that the viewer sends shows in the room's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private static final String JOINED = "{\"errno\":\"0\",\"data\":{\"117\":{\"error_code\":0,"
            + "\"status\":0,\"chat_token\":\"tok\",\"praise_count\":\"120\",\"audience_num\":\"42\","
            + "\"host\":{\"uid\":\"h1\",\"nick_name\":\"Evening Host\",\"avatar\":\"http://a/h.png\"},"
            + "\"audiences\":[{\"uid\":\"v1\",\"portrait\":\"http://a/v1.png\"}],"
            + "\"detail\":{\"title\":\"Evening show\"},"
            + "\"live\":{\"url\":\"http://s/main.m3u8\"}}}}";

    private TestServer server;

    @After
    public void tearDown() throws Exception {
        // The room's heart view keeps two TaskScheduler tasks running (and Robolectric's clock
        // moving through SystemClock.sleep) until it leaves its window.
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            ShadowLooper.idleMainLooper();
        }
        if (server != null) {
            server.close();
        }
    }

    private final String[] seen = new String[2];

    @Test
    public void openingRoomJoinsItAndShowsHost() throws Exception {
        openRoom(JOINED);
        assertTrue(seen[1], seen[1].contains("\"roomid\":\"r9\""));
    }

    @Test
    public void aSentChatLineShowsOnce() throws Exception {
        openRoom(JOINED.replace("\"detail\"", "\"chat\":{\"chat_url\":\"http://chat.example/r9\"},\"detail\""));
        android.app.Dialog room = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        ((android.widget.EditText) room.findViewById(com.baidu.searchbox.R.id.edittext_chat)).setText("Hello room");
        room.findViewById(com.baidu.searchbox.R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();

        android.widget.Adapter chat = ((android.widget.ListView) room.findViewById(com.baidu.searchbox.R.id.listView)).getAdapter();
        int shown = 0;
        for (int i = 0; i < chat.getCount(); i++) {
            Object item = chat.getItem(i);
            if (item instanceof ChatMessage && "Hello room".equals(((ChatMessage) item).getContent())) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    /** Opens room r9, the live server answering its join with the given reply, and waits for its host. */
    private LiveActivity openRoom(final String joinAnswer) throws Exception {
        final CountDownLatch joined = new CountDownLatch(1);
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] answer = (query.contains("cmd=117") ? joinAnswer : "{\"errno\":\"0\",\"data\":{}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            if (query.contains("cmd=117")) {
                seen[0] = query;
                seen[1] = URLDecoder.decode(body, "UTF-8");
                joined.countDown();
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");

        Application app = RuntimeEnvironment.getApplication();
        // On Wi-Fi, so that the room plays without the mobile-data prompt.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, LiveActivity.class)
                .putExtra("roomId", "r9").putExtra("hostUid", "h1").putExtra("hostName", "Host");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && joined.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            joined.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the room was not joined", joined.getCount() == 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 50 && texts.indexOf("Evening Host") < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            texts.setLength(0);
            collectTexts(activity.getWindow().getDecorView(), texts);
            if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
                collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
            }
        }
        assertTrue(texts.toString(), texts.indexOf("Evening Host") >= 0);
        return activity;
    }

    private static void collectTexts(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
