/*
 * Tests of the SiteManager singleton: one inserts a list with a repeated app id and polls until
 * the last site is stored, the other starts a local TestServer, points a config key at it, calls
 * syncSettings and parses the one request captured. Saves and requests finish off the test thread,
 * so both tests poll for up to five seconds.
 */
package com.baidu.searchbox.subscribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.baidu.searchbox.config.TestServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The message switches of followed sites, as the push settings page hands them over, are posted
 * to the follow-setting URL. Sites from the server are stored once per app id.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteManagerTest {

    private TestServer server;

    @After
    public void tearDown() throws Exception {
        // Only the push test creates a server, so the field can still be null here.
        if (server != null) {
            server.close();
        }
    }

    /**
     * Builds a site whose URL is derived from its app id, so entries differ only by id and title.
     */
    private static CuidSiteInfo site(String appId, String title) {
        CuidSiteInfo info = new CuidSiteInfo();
        info.setAppId(appId);
        info.setTitle(title);
        info.setUrl("http://example.com/" + appId);
        return info;
    }

    @Test
    public void aSiteListedTwiceIsStoredOnce() throws Exception {
        SiteManager manager = SiteManager.getInstance();
        ArrayList<CuidSiteInfo> sites = new ArrayList<>();
        sites.add(site("news", "News"));
        // Same app id as the line above with a new title; the test expects one stored entry
        // carrying this later title.
        sites.add(site("news", "News today"));
        sites.add(site("weather", "Weather"));
        manager.insertSites(sites);
        // Saves are written in order, so once the last one is stored the others are too.
        for (int i = 0; i < 200 && !manager.isSubscribed("weather"); i++) {
            Thread.sleep(25);
        }
        // Up to 200 waits of 25 ms, five seconds in all.
        assertTrue(manager.isSubscribed("weather"));

        int news = 0;
        for (CuidSiteInfo stored : manager.getSites(false)) {
            if ("news".equals(stored.getAppId())) {
                news++;
                assertEquals("News today", stored.getTitle());
            }
        }
        assertEquals(1, news);
    }

    @Test
    public void pushSwitchesArePostedToTheFollowServer() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        server = TestServer.create();
        // Records method, query and URL-decoded body as one string per request, and answers errno
        // 0.
        server.createContext("/boxmessage", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            byte[] body = "{\"errno\":\"0\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Sends the app's requests for this config key to the local server.
        server.pointConfig("BOX_MESSAGE_HOST");

        HashMap<String, Boolean> settings = new HashMap<>();
        settings.put("site1", true);
        SiteManager.getInstance().syncSettings(settings);
        // Each wait also idles the main looper, so work posted there can send the request.
        for (int i = 0; i < 200 && requests.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, requests.size());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST ") && request.contains("type=follow&action=setting"));
        // Takes the value of the data parameter, cut at the next ampersand; true for site1 should
        // come out as msg_setting 1.
        String data = request.substring(request.indexOf("data=") + 5);
        if (data.contains("&")) {
            data = data.substring(0, data.indexOf('&'));
        }
        assertEquals(1, new JSONArray(data).getJSONObject(0).getInt("msg_setting"));
        assertEquals("site1", new JSONArray(data).getJSONObject(0).getString("id"));
    }
}
