/*
 * Runs the search page against a local HTTP server that plays the history sync server.
 * openSignedIn writes the server's address into the external config file and reloads the config.
 * It then reports a connected Wi-Fi network, signs in and opens SearchActivity. Each test then
 * polls, sleeping and running the main looper, until rows, cache files or private mode appear. The
 * history cache singleton is cleared by reflection before and after each test. tearDown stops the
 * server, removes the config, logs out and turns the no-history setting back off.
 */
package com.baidu.searchbox.search;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.frame.widget.HistoryPageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cloud search history: signed in, the search page's history asks the history server for the
 * account's list and shows its words, and keeps the normal and frequent lists in their cache files.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudHistoryTest {
    /**
     * The Robolectric application whose file folder holds the history cache files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The config file that SearchBoxConfig.loadConfig reads; openSignedIn writes the HIS_SYNC_HOST
     * line into it.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    /**
     * Created fresh in openSignedIn on each test and stopped in tearDown.
     */
    private HttpServer server;

    /**
     * The history cache is one per process and keeps the context it was first made with: one
     * that an earlier test made would write this test's cache files into that test's app folder.
     */
    @Before
    public void setUp() throws Exception {
        dropHistoryCache();
    }

    @After
    public void tearDown() throws Exception {
        // The config file is removed and then reloaded, so later tests no longer see the local
        // server as the sync host.
        server.stop(0);
        file.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs the work that logout posted to the main looper before the cache singleton is
        // cleared again.
        ShadowLooper.idleMainLooper();
        dropHistoryCache();
        BasePreferenceActivity.setBooleanSetting(app, "nohistory", false);
    }

    /**
     * Nulls the private static instance field, so the next caller builds a new cache with the
     * current context.
     */
    private static void dropHistoryCache() throws Exception {
        java.lang.reflect.Field instance = HistoryCacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void signedInHistoryPageShowsAndCachesTheServerList() throws Exception {
        // The server's handler threads add to this list while the test thread reads it, so it is
        // synchronized.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        SearchActivity page = openSignedIn("{\"errno\":\"0\",\"data\":[{\"type\":2000,\"word\":\"ferry times\"}],"
                + "\"freq\":{\"name\":\"Often\",\"list\":[{\"type\":2000,\"word\":\"bus 42\"}]}}", asked);
        // The history list is looked up inside the HistoryPageView, which is the first one found
        // depth-first in the page's view tree.
        ListView list = (ListView) find(page.getWindow().getDecorView(), HistoryPageView.class)
                .findViewById(R.id.search_suggestion_list);
        List<String> rows = new ArrayList<String>();
        // The reply comes back from the server's own thread, so the test waits up to 200 × 25 ms,
        // about 5 s, running the main looper each time and reading the rows again.
        for (int i = 0; i < 200 && !rows.contains("ferry times"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            rows = texts(list);
        }
        // The first query the server saw must be the history list request.
        assertTrue(asked.toString(), !asked.isEmpty() && asked.get(0).contains("ctl=his&action=list"));
        assertTrue(rows.toString(), rows.contains("ferry times"));
        // The frequent list's cache file may be written after the rows show, so the test waits up
        // to 100 × 20 ms for it to have content.
        for (int i = 0; i < 100 && app.getFileStreamPath("freqhiscachefile").length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(app.getFileStreamPath("nethiscachefile").length() > 0);
        assertTrue(app.getFileStreamPath("freqhiscachefile").length() > 0);
    }

    /** Swiping away the account's only word leaves no copy of it in the normal list's cache file. */
    @Test
    public void swipingTheOnlyServerWordAwayDropsItFromTheCache() throws Exception {
        SearchActivity page = openSignedIn("{\"errno\":\"0\",\"data\":[{\"type\":2000,\"word\":\"ferry times\"}],"
                + "\"freq\":{\"name\":\"Often\",\"list\":[{\"type\":2000,\"word\":\"bus 42\"}]}}", new ArrayList<String>());
        View root = page.getWindow().getDecorView();
        View word = null;
        for (int i = 0; i < 200 && word == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            // Only a word that is actually on screen is used, because the swipe below needs its
            // position in the window.
            word = TextViews.findShown(root, "ferry times");
        }
        File cache = app.getFileStreamPath("nethiscachefile");
        // The normal list's cache must have been written before the swipe; otherwise the later "no
        // ferry in the cache" check would pass without proving anything.
        for (int i = 0; i < 100 && cache.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cache.length() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The swipe starts at the centre of the word's view, in window coordinates.
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px each, 20 ms apart, carry the finger 200 px to the right. ACTION_UP
        // then lands at +200 px and 300 ms.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step,
                    MotionEvent.ACTION_MOVE, x + 20 * step, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x + 200, y, 0));
        // Waits until the cache file is either gone or no longer holds "ferry", up to 200 × 25 ms.
        for (int i = 0; i < 200 && cache.exists() && new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("ferry"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(!cache.exists() || !new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("ferry"));
    }

    /** The server's switch turned to private (status 1) puts the app's history in private mode. */
    @Test
    public void serverPrivateSwitchTurnsPrivateModeOn() throws Exception {
        // An empty list whose extend.switchinfo.status is "1" is the switch the test expects to
        // turn private mode on.
        openSignedIn("{\"errno\":\"0\",\"data\":[],\"extend\":{\"switchinfo\":{\"status\":\"1\"}}}",
                new ArrayList<String>());
        for (int i = 0; i < 200 && !HistoryConfig.isPrivateMode(app); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(HistoryConfig.isPrivateMode(app));
    }

    /**
     * Points history sync at a local server that answers with reply, noting each query in asked;
     * signs in and opens the search page.
     */
    private SearchActivity openSignedIn(String reply, List<String> asked) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the config line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/suggest", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] bytes = reply.getBytes("UTF-8");
            // The response length is sent in the headers before the body, so the client reads
            // exactly the reply's UTF-8 bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("HIS_SYNC_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        }
        // Rereads the config file just written, so history sync goes to the local server.
        SearchBoxConfig.loadConfig(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network for the page's network checks.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AccountSignInJobTest.signInBySms(app);

        // First-run consent was given, so the search page is not handed back to the main page.
        app.getSharedPreferences("settings", 0).edit().putBoolean("join_user_experience_new_created", true).commit();
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    /**
     * Asks the adapter for a fresh view for each row (convertView is null) and gathers the visible
     * text in it. A null adapter yields an empty list.
     */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Checks only the view's own visibility; a visible TextView inside a hidden parent is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search in pre-order: returns the first view of the type, starting with view
     * itself, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
