/*
 * Builds the feed's tab controller and tab bar by hand inside a fragment of a plain
 * FragmentActivity, then checks them against the local channel list and against the activity that
 * the plus button starts. setUp must run first: it starts an HTTP server on a free port that
 * answers every path with errno 0 and empty data, writes that port into the sdcard config and
 * reloads it. tearDown stops the server, removes the file and reloads again, so later tests no
 * longer reach this server.
 */
package com.baidu.searchbox.feed.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.home.feed.multitab.ui.MultiTabManagerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed's channel tabs as the home feed view joins them: FeedTabController builds the pager
 * inside the "Feed" fragment, one page per channel of the feed context's TabProvider, and the
 * TabBarView strip shows their titles; its plus button opens channel management on the current
 * channel. The pages' feed requests go to a local server that the sdcard config points at.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelTabsTest {
    /**
     * setUp rewrites this file before reloading the config, and tearDown deletes it.
     */
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    /** Stands for the home's "Feed" fragment: a view that the feed pager goes into. */
    public static class FeedHostFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // An empty LinearLayout, so the test can add the bar and the pager into it itself.
            return new LinearLayout(inflater.getContext());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"errno\":\"0\",\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Rereads the config so the file just written, with this server's port, takes effect for
        // the test's requests.
        SearchBoxConfig.loadConfig(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    /**
     * Walks the tree depth first, adding each TextView's text before those of its children, so
     * texts nested at any depth are collected.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void oneTabPerChannelAndPlusOpensTheManager() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = home.get();
        FrameLayout root = new FrameLayout(activity);
        // Offsetting from feed_viewpager gives the root an id that differs from the pager's own.
        root.setId(R.id.feed_viewpager + 1);
        activity.setContentView(root);
        FeedHostFragment host = new FeedHostFragment();
        // commitNow attaches the fragment at once, so host.getView() below already returns its
        // LinearLayout.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), host, "Feed").commitNow();

        FeedTabController tabs = new FeedTabController();
        TabBarView bar = new TabBarView();
        LinearLayout feed = (LinearLayout) host.getView();
        feed.setOrientation(LinearLayout.VERTICAL);
        feed.addView(bar.createView(activity));
        // -1 is MATCH_PARENT: the pager takes the full width and a fixed 800 px height.
        feed.addView(tabs.createView(activity), new LinearLayout.LayoutParams(-1, 800));
        // The bar takes its tabs from the pager, so it can only be linked once the pager exists;
        // idling the main looper then runs the work both have posted.
        bar.setViewPager(tabs.getViewPager());
        ShadowLooper.idleMainLooper();

        List<TabInfo> channels = FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(activity);
        assertTrue(channels.size() > 1);
        // One pager page per local channel; requiring more than one channel makes a count mix-up
        // show.
        assertEquals(channels.size(), tabs.getViewPager().getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        collectTexts(bar.getTabStrip(), shown);
        for (TabInfo channel : channels) {
            assertTrue(channel.mTitle + " in " + shown, shown.contains(channel.mTitle));
        }

        // The plus is looked up through the activity, so it must sit in the view tree under the
        // content view; the started activity is read from the application's shadow.
        activity.findViewById(R.id.tab_right_plus).performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiTabManagerActivity.class.getName(), opened.getComponent().getClassName());
        // The pager was never moved, so the current tab is still the first channel.
        assertEquals(channels.get(0).mId, opened.getStringExtra("currentTabId"));
        // The channel pages go away with the home, so no later test sees them.
        home.pause().stop().destroy();
    }
}
