/*
 * Opens channel "2" as a real feed page against a local server and drives its cards the way a user
 * would, asserting on views, popups, started activities, downloads and the requests the server
 * records. Each test sets the volatile items string before opening the page, because the server
 * thread builds the cmd 100 list from it; every other request lands in posts, which waitForPost
 * polls. setUp and tearDown both clear the channel's database cache and data manager; setUp also
 * points the config at the server, and tearDown removes that config. openChannel waits until the
 * page's load has settled so that later taps act on the bound card.
 */
package com.baidu.searchbox.feed.tab.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.app.bus.SubscriptionManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.db.FeedDBBase;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.template.FeedBarView;
import com.baidu.searchbox.feed.template.GifView;
import com.baidu.searchbox.feed.template.playback.PlaybackControl;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * What a reader does with a card of channel "2": the like area of its bar posts the like (cmd
 * 175); the delete button opens the dislike tags, whose confirmation drops the card from the list
 * and the cache and posts the chosen tags (cmd 102); an ad card hits its show and click monitors;
 * a GIF card shows its picture across the card under its inset title, plays it at a tap on mobile data and loads the GIF once
 * Wi-Fi comes up; a hot-word card shows its six words in three rows of two, a flagged word whole
 * on one line, each opening its own page; a video card (tab or short video) shows its title,
 * length and cover and starts playing inside the card at a tap, says so when the play fails, and
 * its share and comment icons open the share panel and the comments; the single-image cards put
 * their titles beside the image, on the left of it when it is aligned right; the cards of each
 * template are built, bound and laid out with their texts. The list comes from a local cmd 100 server that the
 * sdcard config points at.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {
    /**
     * One text-layout card with id j1. Its dislike action carries tags t1 "Seen it" and t2 "Too
     * long". Its bar has a like count of 5 with type "0" and ext "le", which the like test expects
     * back as count 6 and type "1".
     */
    private static final String ITEM = "{\"id\":\"j1\",\"layout\":\"text\","
            + "\"feedback\":{\"ext\":\"fx\",\"action_list\":[{\"action_id\":\"dislike\","
            + "\"tag_list\":[{\"id\":\"t1\",\"name\":\"Seen it\"},{\"id\":\"t2\",\"name\":\"Too long\"}]}]},"
            + "\"data\":{\"title\":\"A joke\",\"text0\":\"Why did the chicken cross\","
            + "\"bar\":{\"like\":{\"count\":\"5\",\"type\":\"0\",\"ext\":\"le\"},"
            + "\"comment\":{\"count\":\"2\",\"cmd\":\"\"}}}}";

    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    /**
     * Each entry is the request path and query, a space, then the URL-decoded body; the server
     * thread appends under the list's lock while waitForPost reads under it.
     */
    private final List<String> posts = new ArrayList<>();
    private HttpServer server;
    /** The cards that the cmd 100 server lists. */
    private volatile String items = ITEM;

    @Before
    public void setUp() throws Exception {
        // Pages and home feeds that earlier tests opened stay on the app's event bus (it lives
        // as long as the JVM) and refresh themselves on this test's events, on this test's main
        // thread; a channel "2" page of theirs may still hold the channel's manager and cache.
        dropStaleBusSubscribers();
        clearChannelCache();
        TabDataManagerFactory.removeManager("2", true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            // The query picks the reply: cmd=100 requests get the card list, and everything else
            // is recorded.
            String query = exchange.getRequestURI().getQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String reply = "{\"errno\":\"0\"}";
            if (query.contains("cmd=100")) {
                // The cards are wrapped as data."100".itemlist.items with items spliced in raw, so
                // items must hold comma-separated JSON objects; list requests themselves are never
                // put in posts.
                reply = "{\"errno\":\"0\",\"data\":{\"100\":{\"itemlist\":{\"items\":[" + items + "]}}}}";
            } else {
                synchronized (posts) {
                    // URL-decoding the form body makes its JSON fields matchable as plain text, as
                    // in "\"nid\":\"j1\""; a request with an empty body leaves a trailing space,
                    // as the monitor hits show.
                    posts.add(exchange.getRequestURI().getPath() + "?" + query + " "
                            + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                }
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
        config.getParentFile().mkdirs();
        FileWriter w = new FileWriter(config);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        // Rereads the config so this test's requests go to the port just written.
        SearchBoxConfig.loadConfig(null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        // tearDown repeats setUp's cleanup so the cards this test's page saved do not reach the
        // next test.
        clearChannelCache();
        TabDataManagerFactory.removeManager("2", true);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    /**
     * Clears channel "2"'s cached cards and waits until the database thread has done so, and
     * every write queued before (an earlier test's page saves its cards there too): the page
     * reads its cache on another thread and would show a leftover card next to the server's.
     */
    static void clearChannelCache() throws Exception {
        FeedDBControl.getInstance().clearTabFeeds("2");
        // The executor is private to FeedDBBase, so it is read by reflection off the FeedDBControl
        // singleton.
        java.lang.reflect.Field field = FeedDBBase.class.getDeclaredField("executor");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Executor) field.get(FeedDBControl.getInstance())).execute(done::countDown);
        // Waits at most 10 seconds; a stuck thread fails the test here instead of leaving leftover
        // cards.
        assertTrue("the feed database thread is stuck", done.await(10, TimeUnit.SECONDS));
    }

    /** Takes the views and feed pages that earlier tests left subscribed off the event bus. */
    @SuppressWarnings("unchecked")
    static void dropStaleBusSubscribers() throws Exception {
        java.lang.reflect.Field field = SubscriptionManager.class.getDeclaredField("subscriptions");
        field.setAccessible(true);
        // The subscriptions map is private and is read by reflection; its keys are the tags the
        // subscribers registered under.
        Map<Object, ?> subscriptions = (Map<Object, ?>) field.get(SubscriptionManager.getInstance());
        // The keys are copied first because unregisterAll removes entries from the map being
        // walked.
        for (Object tag : new ArrayList<>(subscriptions.keySet())) {
            // Only views and FeedFlowView tags are dropped; other subscribers of the app stay
            // registered.
            if (tag instanceof View || tag instanceof FeedFlowView) {
                RxBus.unregisterAll(tag);
            }
        }
    }

    /**
     * Opens channel "2" as its fragment does and waits for the card, then until the page's load
     * has settled: a list update that lands after a tap rebinds or detaches the card, and the page
     * ignores taps while in its feed flow.
     */
    private FeedPageView openChannel(Activity activity) throws Exception {
        SearchBoxInitHelper.getInstance(activity).initBWebkitSync();
        Bundle args = new Bundle();
        args.putString("channelId", "2");
        args.putString("CHANNEL_TITLE", "Video");
        // Built through PageViewFactory as for channel "2", and cast because the tests reach its
        // dataManager, recyclerView and loading state.
        FeedPageView page = (FeedPageView) PageViewFactory.createPageView("2", args);
        page.handleFeedbackClick(activity, "Video", null, args);
        activity.setContentView(page.createView(activity, args));
        // One 10-second deadline covers both waits below.
        long end = System.currentTimeMillis() + 10000;
        // First wait: until the data manager holds cards and the RecyclerView has at least one
        // row.
        while (System.currentTimeMillis() < end
                && (page.dataManager.getFeedList().isEmpty() || page.recyclerView.getChildCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // isRefreshing is private to FeedDataManager and is read by reflection on each pass.
        java.lang.reflect.Field refreshing = FeedDataManager.class.getDeclaredField("isRefreshing");
        refreshing.setAccessible(true);
        // The second wait runs at least once and goes on while a refresh or a load-more is
        // running, while the page is in its feed flow, or while the main looper still has queued
        // messages; if the deadline passes first, the page is returned as it is and the test's own
        // assertions fail.
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && ((Boolean) refreshing.get(page.dataManager) || page.loadingMore
                || page.isInFeedFlow() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle()));
        return page;
    }

    /**
     * Polls the recorded posts every 20 ms for up to 10 seconds, idling the main looper on each
     * pass so the work that sends the request can run, and returns the first post containing cmd.
     */
    private String waitForPost(String cmd) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            synchronized (posts) {
                for (String post : posts) {
                    if (post.contains(cmd)) {
                        return post;
                    }
                }
            }
            Thread.sleep(20);
        }
        // On timeout it returns the whole list as text, so the caller's assertion fails with every
        // recorded post in its message.
        return posts.toString();
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its descendants in child order, or null.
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

    @Test
    public void aVideoCardWithoutItsVideoIsLeftOutAndTheNextCardShows() throws Exception {
        // A video_play card without a video field comes before the joke; the joke's text in row 0
        // shows that the video card was dropped and not left as an empty row.
        items = "{\"id\":\"v0\",\"layout\":\"video_play\",\"data\":{\"title\":\"No clip\"}}," + ITEM;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        assertTrue(TextViews.find(page.recyclerView.getChildAt(0), "Why did the chicken cross") != null);
    }

    @Test
    public void tappingLikeShowsTheNewCountAndPostsTheLike() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        FeedBarView bar = find(page.recyclerView.getChildAt(0), FeedBarView.class);
        // The bar is visible and shows the served count of 5.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(TextViews.find(bar, "5") != null);

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (2, 2), in the bar's own coordinates, make a tap at its
        // top-left corner, which the like area must cover.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));

        // The count reads 6 before the post is awaited, so the new count shows at once and does
        // not wait for a reply.
        assertTrue(TextViews.find(bar, "6") != null);
        String post = waitForPost("cmd=175");
        assertTrue(post, post.startsWith("/searchbox?action=feed&cmd=175"));
        // The post names the card's id as nid, sends type "1" where the card was served with "0",
        // and echoes the like's ext.
        assertTrue(post, post.contains("\"nid\":\"j1\"") && post.contains("\"type\":\"1\"")
                && post.contains("\"ext\":\"le\""));
    }

    @Test
    public void aJokeWhoseColorCannotBeReadStillShowsItsText() throws Exception {
        // "#12" is inserted as vertical_color, too short to be a full color; the card must still
        // bind and show its joke text.
        items = ITEM.replace("\"title\":\"A joke\",", "\"title\":\"A joke\",\"vertical_color\":\"#12\",");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        assertTrue(TextViews.find(page.recyclerView.getChildAt(0), "Why did the chicken cross") != null);
    }

    @Test
    public void dislikeWithATagRemovesTheCardAndReportsTheTag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        FeedItem item = page.dataManager.getFeedList().get(0);
        // performClick returns true only when the button has a click listener, so this also checks
        // that one is set.
        assertTrue(page.recyclerView.getChildAt(0).findViewById(R.id.feed_template_base_delete_id).performClick());

        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View content = popup.getContentView();
        // tag_2 holds the second tag, "Too long", whose id is t2.
        TextView tag = (TextView) content.findViewById(R.id.tag_2);
        assertEquals("Too long", tag.getText().toString());
        tag.performClick();
        // The tag is selected first and then confirmed with the OK button; idling the main looper
        // then applies the removal.
        content.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // The joke was the only card, so after its removal the list is empty.
        assertTrue(page.dataManager.getFeedList().isEmpty());
        String post = waitForPost("cmd=102");
        assertTrue(post, post.contains("\"item_id\":\"j1\"") && post.contains("\"action_id\":\"dislike\""));
        String info = post.substring(post.indexOf("\"action_info\""));
        // In action_info the chosen tag t2 must come before the tag_list_other key, and the
        // unchosen t1 after it.
        assertTrue(post, info.indexOf("t2") < info.indexOf("tag_list_other") && info.indexOf("t1") > info.indexOf("tag_list_other"));
        // The database delete is not done at once, so this polls up to 100 times at 20 ms, about 2
        // seconds, before asserting that the card has left the cache.
        for (int i = 0; i < 100 && FeedDBControl.getInstance().isExist(item, "2"); i++) {
            Thread.sleep(20);
        }
        assertFalse(FeedDBControl.getInstance().isExist(item, "2"));
    }

    @Test
    public void adCardHitsItsShowMonitorWhenShownAndItsClickMonitorWhenTapped() throws Exception {
        // Both monitor URLs point at this server, so their hits are recorded in posts like any
        // other request.
        String monitor = "http://127.0.0.1:" + server.getAddress().getPort() + "/searchbox/monitor";
        items = "{\"id\":\"a1\",\"layout\":\"titleonly\",\"data\":{\"title\":\"Buy shoes\",\"mode\":\"ad\","
                + "\"extra_data\":{\"ad_monitor_url\":[{\"show_url\":\"" + monitor + "?show=a1\","
                + "\"click_url\":\"" + monitor + "?click=a1\"}]}}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        assertTrue(TextViews.find(page.recyclerView.getChildAt(0), "Buy shoes") != null);
        // A hit with no body is recorded as path, query and a trailing space, so the exact string
        // is compared.
        assertEquals("/searchbox/monitor?show=a1 ", waitForPost("show=a1"));
        // No click hit may exist before the tap.
        assertFalse(posts.toString().contains("click=a1"));

        page.recyclerView.getChildAt(0).performClick();
        assertEquals("/searchbox/monitor?click=a1 ", waitForPost("click=a1"));
    }

    @Test
    public void adDownloadButtonHandsTheApkToTheDownloadManager() throws Exception {
        // The images point at port 1, where no server of this test listens.
        String img = "http://127.0.0.1:1/p.jpg";
        String apk = "http://127.0.0.1:" + server.getAddress().getPort() + "/searchbox/game.apk?n=1";
        items = "{\"id\":\"a2\",\"layout\":\"ad_image3\",\"data\":{\"title\":\"Get the game\",\"mode\":\"ad\","
                + "\"items\":[{\"image\":\"" + img + "\"},{\"image\":\"" + img + "\"},{\"image\":\"" + img + "\"}],"
                + "\"operate\":{\"type\":\"download\",\"desc\":{\"text\":\"Space Game\"},"
                + "\"button\":{\"text\":\"Download\",\"cmd\":\"\"}},"
                + "\"extra_data\":{\"ad_download\":{\"pkgname\":\"com.example.game\",\"download_url\":\"" + apk + "\"}}}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FeedPageView page = openChannel(activity);
        View card = page.recyclerView.getChildAt(0);
        assertTrue(TextViews.find(card, "Get the game") != null && TextViews.find(card, "Space Game") != null);

        Taps.tap(card.findViewById(R.id.feed_ad_operate_progress_button));
        DownloadTaskManager downloads = DownloadTaskManager.getInstance(activity, activity.getPackageName());
        // A download id of 0 or more means the manager holds a task for that URL.
        assertTrue(downloads.queryDownloadId(apk) >= 0);
    }

    @Test
    public void aReusedAdRowDownloadsAndPausesTheAdItShows() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/searchbox/";
        String ad = "{\"id\":\"ID\",\"layout\":\"ad_image3\",\"data\":{\"title\":\"ID\",\"mode\":\"ad\","
                + "\"items\":[{\"image\":\"http://127.0.0.1:1/p.jpg\"},{\"image\":\"http://127.0.0.1:1/p.jpg\"},"
                + "{\"image\":\"http://127.0.0.1:1/p.jpg\"}],\"operate\":{\"type\":\"download\",\"desc\":{\"text\":\"ID\"},"
                + "\"button\":{\"text\":\"Download\",\"cmd\":\"\"}},\"extra_data\":{\"ad_download\":"
                + "{\"pkgname\":\"com.example.ID\",\"download_url\":\"" + base + "ID.apk\"}}}}";
        // Every "ID" in the template is replaced, so the two ads differ in id, title, description,
        // package name and apk file (a3.apk and a4.apk).
        items = ad.replace("ID", "a3") + "," + ad.replace("ID", "a4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FeedPageView page = openChannel(activity);
        // The holder of row 0, reused below for both ads through the adapter's bindViewHolder.
        android.support.v7.widget.RecyclerView.ViewHolder row = page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(0));
        int first = page.recyclerView.getChildAdapterPosition(page.recyclerView.getChildAt(0));
        int second = page.recyclerView.getChildAdapterPosition(page.recyclerView.getChildAt(1));
        DownloadTaskManager downloads = DownloadTaskManager.getInstance(activity, activity.getPackageName());

        // The first ad's download starts; its row is then reused for the second ad, and back.
        row.itemView.findViewById(R.id.feed_ad_operate_progress_button).performClick();
        // Rebinding to the second ad's position makes the same button act on a4, whose download
        // must then start.
        page.recyclerView.getAdapter().bindViewHolder(row, second);
        row.itemView.findViewById(R.id.feed_ad_operate_progress_button).performClick();
        assertTrue(downloads.queryDownloadId(base + "a4.apk") >= 0);
        page.recyclerView.getAdapter().bindViewHolder(row, first);
        // Back on the first ad, the same button now pauses a3's running download while a4's stays
        // unpaused, so each press acts on the ad the row shows at that moment.
        row.itemView.findViewById(R.id.feed_ad_operate_progress_button).performClick();
        assertEquals(com.baidu.searchbox.downloads.ext.DownloadState.DOWNLOAD_PAUSED, downloads.findByUrl(base + "a3.apk").getState());
        assertFalse(downloads.findByUrl(base + "a4.apk").getState() == com.baidu.searchbox.downloads.ext.DownloadState.DOWNLOAD_PAUSED);
    }

    @Test
    public void gifCardLoadsTheGifWhenWifiComesUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On mobile data the GIF does not play when the card opens.
        View card = gifCardOnMobileData(activity, "Dancing cat");
        assertTrue(TextViews.find(card, "Dancing cat") != null);
        GifView gif = find(card, GifView.class);
        assertFalse(gif.isPlaying());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast announces the new Wi-Fi network to receivers, and idling the main looper
        // delivers it before the check.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(gif.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifCardShowsItsPictureAcrossTheCardAndATapPlaysItOnMobileData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = gifCardOnMobileData(activity, "Jumping dog");
        GifView gif = find(card, GifView.class);
        // The GIF spans the card's full width.
        assertEquals(card.getWidth(), gif.getWidth());
        // Its title stands in as the other cards' texts do.
        TextView title = TextViews.find(card, "Jumping dog");
        // The title's text must start at least 8 dp from the card's edge, counting both its left
        // position and its left padding.
        assertTrue("title at " + title.getPaddingLeft(), title.getLeft() + title.getPaddingLeft()
                >= 8 * activity.getResources().getDisplayMetrics().density);
        // The 300x200 source gives a 3:2 frame: a GIF view 720 px wide must be 480 px high, within
        // 1 px.
        assertEquals(gif.getWidth() * 2 / 3f, gif.getHeight(), 1);
        assertFalse(gif.isPlaying());

        Taps.tap(gif);
        // The GIF's fetch fails here, and the card goes back to the still image with a toast.
        assertTrue(gif.isPlaying() || activity.getString(R.string.feed_gif_play_error)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The channel's GIF card (a 300x200 GIF that can't be fetched here), opened on mobile data. */
    private View gifCardOnMobileData(Activity activity, String title) throws Exception {
        // The item's id is its title, and its GIF and still image both point at port 1, so the GIF
        // fetch cannot succeed.
        items = "{\"id\":\"" + title + "\",\"layout\":\"gif\",\"data\":{\"title\":\"" + title + "\",\"gifimageurls\":"
                + "[{\"url\":\"http://127.0.0.1:1/a.jpg\",\"gifsrc\":\"http://127.0.0.1:1/a.gif\","
                + "\"width\":\"300\",\"height\":\"200\"}]}}";
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Returns the first row of the opened channel, the only card served.
        return openChannel(activity).recyclerView.getChildAt(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotWordCardShowsThreeRowsOfTwoWordsEachOpeningItsOwnPage() throws Exception {
        StringBuilder words = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // JSONObject.quote turns each command object into a JSON string literal, so cmd
            // carries it as escaped text inside the word.
            String cmd = org.json.JSONObject.quote("{\"mode\":\"0\",\"class\":\"com.baidu.searchbox.lightbrowser.LightBrowserActivity\","
                    + "\"intent\":\"intent:#Intent;S.bdsb_light_start_url=http://127.0.0.1:1/w" + i + ";end\",\"min_v\":\"1\"}");
            // Word 1 (a left half) and word 4 (a right half) carry a flag.
            String flag = i == 1 || i == 4 ? ",\"flag\":\"new\"" : "";
            // A comma precedes every word but the first; words 1 and 4 also get the flag.
            words.append(i > 1 ? "," : "").append("{\"text\":\"Word ").append(i).append("\",\"cmd\":").append(cmd)
                    .append(flag).append("}");
        }
        items = "{\"id\":\"h1\",\"layout\":\"hotword1\",\"data\":{\"title\":\"Hot words\",\"items\":[" + words + "]}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = openChannel(activity).recyclerView.getChildAt(0);
        int[] cardAt = new int[2];
        // The card's window position, used for the inset and right-edge checks.
        card.getLocationInWindow(cardAt);
        int bottom = 0;
        // Row r holds words 2r+1 and 2r+2: row 0 has words 1 and 2, row 1 has words 3 and 4, and
        // row 2 has words 5 and 6.
        for (int row = 0; row < 3; row++) {
            TextView left = TextViews.findOnScreen(card, "Word " + (row * 2 + 1));
            TextView right = TextViews.findOnScreen(card, "Word " + (row * 2 + 2));
            // Each word whole on one line, a flagged one with its flag.
            assertTrue("row " + row + " words whole", left != null && right != null
                    && left.getLineCount() == 1 && right.getLineCount() == 1);
            int[] l = new int[2];
            int[] r = new int[2];
            left.getLocationInWindow(l);
            right.getLocationInWindow(r);
            // Side by side on one row, under the row before, inset from the card's edges as the other cards' texts.
            assertTrue("row " + row + " at " + l[0] + "," + l[1] + " / " + r[0] + "," + r[1], l[1] == r[1] && l[1] >= bottom
                    && l[0] - cardAt[0] >= 8 * activity.getResources().getDisplayMetrics().density
                    && r[0] >= l[0] + left.getWidth() && r[0] + right.getWidth() < cardAt[0] + card.getWidth());
            // The next row must start at or below this row's bottom.
            bottom = l[1] + left.getHeight();
        }
        for (int i = 1; i <= 6; i++) {
            // Each tap must start an activity carrying that word's own URL, w1 to w6; a tap that
            // starts nothing compares null and fails with the expected URL shown.
            Taps.tap(TextViews.find(card, "Word " + i));
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("http://127.0.0.1:1/w" + i, opened == null ? null : opened.getStringExtra("bdsb_light_start_url"));
        }
    }

    @Test
    public void tappingAVideoCardStartsItInsideTheCardAndAFailedPlayShowsWhy() throws Exception {
        // A tabvideo card with title, duration, video and cover, all on port 1.
        items = "{\"id\":\"v1\",\"layout\":\"tabvideo\",\"data\":{\"title\":\"Surfing\",\"duration\":\"01:20\","
                + "\"video\":\"http://127.0.0.1:1/surf.mp4\",\"image\":\"http://127.0.0.1:1/surf.jpg\"}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        View card = page.recyclerView.getChildAt(0);
        // The card view itself implements PlaybackControl and is not playing when the page opens.
        assertTrue(card instanceof PlaybackControl);
        assertTrue(TextViews.find(card, "Surfing") != null && TextViews.find(card, "01:20") != null);
        assertFalse(((PlaybackControl) card).isPlaying());

        // Tapping the title starts playback; the duration and the play icon are then hidden, and
        // no error text is shown.
        card.findViewById(R.id.feed_template_base_title_id).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((PlaybackControl) card).isPlaying());
        assertEquals(View.GONE, card.findViewById(R.id.tab_video_length).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tab_video_image_video_icon).getVisibility());
        assertTrue(TextViews.findShown(card, activity.getString(R.string.video_error)) == null);

        // The video player (a plugin) reports that the video cannot be played.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(card, "player"), "player");
        ((com.baidu.webkit.sdk.BVideoPlayer) player).mListener.onError(1);
        ShadowLooper.idleMainLooper();
        assertTrue(TextViews.findOnScreen(card, activity.getString(R.string.video_error)) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void singleImageCardsShowTheirTitlesBesideTheImageOnTheSidesTheirNamesSay() throws Exception {
        // img adds the image and then closes the data and item objects.
        String img = ",\"image\":\"http://127.0.0.1:1/p.jpg\"}}";
        // right is spliced after a title's text: it closes the title string and adds image_align,
        // whose value "right" is then closed by the title's own closing quote.
        String right = "\",\"image_align\":\"right";
        String lines = "A storm swept the coast last night and the people of the town spent the whole day clearing roads";
        // s1 has a short title and is aligned right, s2 has a long title and no alignment, and s3
        // has a long title and is aligned right.
        items = "{\"id\":\"s1\",\"layout\":\"image1\",\"data\":{\"title\":\"Words on the left" + right + "\"" + img + ","
                + "{\"id\":\"s2\",\"layout\":\"image1\",\"data\":{\"title\":\"" + lines + "\"" + img + ","
                + "{\"id\":\"s3\",\"layout\":\"image1\",\"data\":{\"title\":\"Left: " + lines + right + "\"" + img;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        for (int i = 0; i < 3; i++) {
            View card = page.recyclerView.getChildAt(i);
            TextView title = (TextView) card.findViewById(R.id.feed_template_base_title_id);
            View image = card.findViewById(R.id.feed_template_single_image_id);
            int[] t = new int[2];
            int[] m = new int[2];
            title.getLocationInWindow(t);
            image.getLocationInWindow(m);
            // Beside the image: level with it, on the left of it when the image is aligned right.
            assertTrue(title.isShown() && image.isShown() && t[1] < m[1] + image.getHeight() && m[1] < t[1] + title.getHeight());
            // Only s2 (i == 1) has its title to the right of the image; s1 and s3, aligned right,
            // have it on the left.
            assertTrue(i == 1 ? t[0] >= m[0] + image.getWidth() : t[0] + title.getWidth() <= m[0]);
            // s1's short title fits on one line; the long titles wrap to at least 3 lines.
            assertTrue(i == 0 ? title.getLineCount() == 1 : title.getLineCount() >= 3);
        }
    }

    @Test
    public void videoCardShowsAFullWidthCoverAndItsIconsShareAndOpenComments() throws Exception {
        String comments = org.json.JSONObject.quote("{\"mode\":\"0\",\"class\":\"com.baidu.searchbox.home.feed.FeedCommentActivity\","
                + "\"intent\":\"intent:#Intent;S.bdsb_light_start_url=http://127.0.0.1:1/c;end\",\"min_v\":\"1\"}");
        // A tabvideo card with a comment count, a comment command, a share URL, a video and a
        // cover.
        items = "{\"id\":\"v3\",\"layout\":\"tabvideo\",\"data\":{\"title\":\"Sailing\",\"comment_num\":\"8\","
                + "\"comment_cmd\":" + comments + ",\"share_url\":\"http://127.0.0.1:1/sail\","
                + "\"video\":\"http://127.0.0.1:1/sail.mp4\",\"image\":\"http://127.0.0.1:1/sail.jpg\"}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        View card = page.recyclerView.getChildAt(0);
        // The cover fills the card's width with the play mark at its middle.
        View cover = card.findViewById(R.id.tab_video_img);
        View play = card.findViewById(R.id.tab_video_image_video_icon);
        assertEquals(card.getWidth(), cover.getWidth());
        // The play icon's centre must match the cover's centre within 1 px on both axes, with the
        // icon's position read in its parent's coordinates.
        assertEquals(cover.getWidth() / 2, play.getLeft() + play.getWidth() / 2, 1);
        assertEquals(cover.getHeight() / 2, play.getTop() + play.getHeight() / 2, 1);

        Taps.tap(card.findViewById(R.id.tab_video_comment_icon));
        // The comment icon opens the activity class named in comment_cmd.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.home.feed.FeedCommentActivity", opened.getComponent().getClassName());
        Taps.tap(card.findViewById(R.id.tab_video_share_icon));
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share icon shows a popup whose panel has a "Copy link" entry.
        assertTrue(panel != null && panel.isShowing() && TextViews.find(panel.getContentView(), "Copy link") != null);
    }

    @Test
    public void servedVideoCardShowsItsTitleAndCoverAndPlaysByATap() throws Exception {
        String cover = "http://127.0.0.1:1/dive.jpg";
        items = "{\"id\":\"v2\",\"layout\":\"video_play\",\"data\":{\"title\":\"Diving\",\"duration\":\"02:10\","
                + "\"video\":\"http://127.0.0.1:1/dive.mp4\",\"image\":\"" + cover + "\"}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        View card = page.recyclerView.getChildAt(0);
        assertTrue(TextViews.find(card, "Diving") != null && TextViews.find(card, "02:10") != null);
        // The host's image pipeline has no native memory to fetch into: the cover's view holds its request.
        SimpleDraweeView thumb = (SimpleDraweeView) card.findViewById(R.id.tab_video_img);
        String request = String.valueOf(thumb.getController());
        assertTrue(request, request.contains(cover));

        // A tap on the cover starts playback inside the card.
        Taps.tap(thumb);
        assertTrue(((PlaybackControl) card).isPlaying());
    }

    @Test
    public void cardsOfEachTemplateShowTheirTexts() throws Exception {
        String img = "http://127.0.0.1:1/p.jpg";
        StringBuilder words = new StringBuilder();
        StringBuilder lines = new StringBuilder();
        StringBuilder slides = new StringBuilder();
        // One loop builds the six words, and for i up to 4 the four polymerize lines and the four
        // slides.
        for (int i = 1; i <= 6; i++) {
            words.append(i > 1 ? "," : "").append("{\"text\":\"word").append(i).append("\",\"cmd\":\"\"}");
            if (i <= 4) {
                lines.append(i > 1 ? "," : "").append("{\"type\":\"text\",\"title\":\"line").append(i).append("\"}");
                slides.append(i > 1 ? "," : "").append("{\"image\":\"").append(img)
                        .append("\",\"title\":{\"text\":\"slide").append(i).append("\"}}");
            }
        }
        // Nine cards, one per template: image1, image3, bigimage, hotword1, weatheralarm,
        // polymerize, slide, reminder_image1 and star_text.
        items = "{\"id\":\"c1\",\"layout\":\"image1\",\"data\":{\"title\":\"One picture\",\"image\":\"" + img + "\"}},"
                + "{\"id\":\"c2\",\"layout\":\"image3\",\"data\":{\"title\":\"Three pictures\",\"items\":[{\"image\":\""
                + img + "\"},{\"image\":\"" + img + "\"},{\"image\":\"" + img + "\"}]}},"
                + "{\"id\":\"c3\",\"layout\":\"bigimage\",\"data\":{\"title\":\"Big picture\",\"image\":\"" + img + "\"}},"
                + "{\"id\":\"c4\",\"layout\":\"hotword1\",\"data\":{\"title\":\"Hot words\",\"items\":[" + words + "]}},"
                + "{\"id\":\"c5\",\"layout\":\"weatheralarm\",\"data\":{\"text0\":\"Storm warning\",\"text1\":\"Heavy rain\","
                + "\"text2\":\"Stay inside\",\"image\":\"" + img + "\"}},"
                + "{\"id\":\"c6\",\"layout\":\"polymerize\",\"data\":{\"title\":\"Four lines\",\"items\":[" + lines + "]}},"
                + "{\"id\":\"c7\",\"layout\":\"slide\",\"data\":{\"title\":\"Slides\",\"items\":[" + slides + "]}},"
                + "{\"id\":\"c8\",\"layout\":\"reminder_image1\",\"data\":{\"text0\":\"Reminder\",\"image\":\"" + img + "\"}},"
                + "{\"id\":\"c9\",\"layout\":\"star_text\",\"data\":{\"text0\":\"Star news\",\"user\":{\"photo\":\"" + img
                + "\",\"name\":{\"text\":\"Ann Star\"},\"desc\":{\"text\":\"Singer\"}}}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        // All nine cards must reach the data manager, so none of the templates is dropped.
        assertEquals(9, page.dataManager.getFeedList().size());

        // Each row is built and bound by the page's own adapter, then measured and laid out.
        android.support.v7.widget.RecyclerView.Adapter adapter = page.recyclerView.getAdapter();
        List<String> shown = new ArrayList<>();
        int threeImageCards = 0;
        // Rows are made here by the adapter instead of read from the RecyclerView, so cards below
        // the visible area are checked too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder =
                    adapter.createViewHolder(page.recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // Exactly 720 px wide with unbounded height, then laid out at the measured size, so
            // the widths and positions read below are set.
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            collectTexts(row, shown);
            View single = row.findViewById(R.id.feed_template_single_image_id);
            if (single != null) {
                // The single-image card draws its image at 3:2 with its title beside it.
                assertEquals(single.getWidth() * 2 / 3f, single.getHeight(), 1);
                View title = row.findViewById(R.id.feed_template_base_title_id);
                // The title starts right of the image, and its top lies above the image's bottom.
                assertTrue(title.getLeft() > single.getRight() && title.getTop() < single.getBottom());
            }
            View image = row.findViewById(R.id.feed_template_tripe_image_one_id);
            if (image != null) {
                // The three-image card draws its images at 3:2 and insets its title from the edge.
                assertEquals(image.getWidth() * 2 / 3f, image.getHeight(), image.getWidth() * 0.03f);
                android.graphics.Rect title = new android.graphics.Rect();
                ((ViewGroup) row).offsetDescendantRectToMyCoords(row.findViewById(R.id.feed_template_base_title_id), title);
                assertTrue(title.left >= 8 * activity.getResources().getDisplayMetrics().density);
                // Counted so the test can require that exactly one card, c2, uses the three-image
                // layout.
                threeImageCards++;
            }
            if (row.findViewById(R.id.feed_template_polymerize_container) != null) {
                // The four-line card shows each line whole, one under another, its title and lines inset as the others'.
                float inset = 8 * activity.getResources().getDisplayMetrics().density;
                android.graphics.Rect title = new android.graphics.Rect();
                ((ViewGroup) row).offsetDescendantRectToMyCoords(TextViews.find(row, "Four lines"), title);
                assertTrue("title at " + title.left, title.left >= inset);
                int bottom = 0;
                for (int n = 1; n <= 4; n++) {
                    TextView line = TextViews.find(row, "line" + n);
                    android.graphics.Rect at = new android.graphics.Rect();
                    ((ViewGroup) row).offsetDescendantRectToMyCoords(line, at);
                    // Each line must start at or below the previous line's bottom, lie inside the
                    // row from the inset onward, be wide enough for its whole text as its paint
                    // measures it, and have a height.
                    assertTrue("line" + n + " at " + at.left + "," + at.top, at.top >= bottom && at.left >= inset
                            && at.left + line.getWidth() <= row.getWidth()
                            && line.getWidth() >= line.getPaint().measureText("line" + n) && line.getHeight() > 0);
                    bottom = at.top + line.getHeight();
                }
            }
        }
        // Texts from each template, looked up among the texts collected from all rows.
        for (String text : new String[]{"One picture", "Three pictures", "Big picture", "word1", "word6",
                "Storm warning", "Heavy rain", "line1", "line4", "slide1", "Reminder", "Star news", "Ann Star"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(1, threeImageCards);
    }

    /**
     * Depth-first walk: each TextView's text is added before the texts of its children.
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
}
