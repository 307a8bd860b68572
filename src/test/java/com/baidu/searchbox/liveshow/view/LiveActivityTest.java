/*
 * Runs LiveActivity against a local TestServer that answers for the live server. Each request is
 * queued as its URI and decoded body; cmd=117 gets the test's join answer, type=others gets
 * PROFILE, anything else an empty success. openRoom starts room r9 on Wi-Fi, waits for the join
 * and then for the host's name to show in the activity or its latest dialog, where the room lives.
 * Tests then tap views, wait on requests with takeRequest, lay views out 720 pixels wide and check
 * texts, popups, started activities and pixels. tearDown dismisses dialogs, closes the server and
 * logs out, in that order.
 */
package com.baidu.searchbox.liveshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.liveshow.model.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Opening a live room: LiveActivity joins the room at the live server (cmd 117) and shows its host;
 * a chat line that the viewer sends shows in the room's chat; a viewer's card loads that user's
 * profile (its fan and follow counts), follows them and opens the report alert; the room fills the
 * screen over the video, and its Share and Back buttons open the share panel and the leave prompt;
 * its line switch shows a stream type's lines side by side, each name on one line, on an opaque popup.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * A join answer with host, one viewer, a title and a main stream URL; tests splice in chat, a
     * replay flag or streams with String.replace on a key that occurs once.
     */
    private static final String JOINED = "{\"errno\":\"0\",\"data\":{\"117\":{\"error_code\":0,"
            + "\"status\":0,\"chat_token\":\"tok\",\"praise_count\":\"120\",\"audience_num\":\"42\","
            + "\"host\":{\"uid\":\"h1\",\"nick_name\":\"Evening Host\",\"avatar\":\"http://a/h.png\"},"
            + "\"audiences\":[{\"uid\":\"v1\",\"portrait\":\"http://a/v1.png\"}],"
            + "\"detail\":{\"title\":\"Evening show\"},"
            + "\"live\":{\"url\":\"http://s/main.m3u8\"}}}}";

    /**
     * Answers the profile request; its uk comes from the same encodeUid call the test later looks
     * for in requests, and the fan and follow counts, 321 and 45, are the numbers the card shows.
     */
    private static final String PROFILE = "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"userx\":{\"others\":{"
            + "\"uk\":\"" + UidUtils.encodeUid("v1", "baiduuid_") + "\",\"display_name\":\"Wu Yan\",\"im\":\"wuyan\","
            + "\"relation\":\"0\",\"sign\":\"Tea and tides\",\"fans_num\":321,\"follow_num\":45}}}}";

    /**
     * Set by openRoom; tearDown closes it only when a test opened a room.
     */
    private TestServer server;

    @After
    public void tearDown() throws Exception {
        // The room's heart view keeps two TaskScheduler tasks running (and Robolectric's clock
        // moving through SystemClock.sleep) until it leaves its window.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Lets the dismissals run before the server goes away.
        ShadowLooper.idleMainLooper();
        if (server != null) {
            server.close();
        }
        // Logs out so one test's SMS sign-in does not carry into the next.
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    /**
     * seen[0] holds the query and seen[1] the decoded body of the join request, written on the
     * server's thread before joined counts down.
     */
    private final String[] seen = new String[2];
    /** Every request the server got, as its path and query and, on the next line, its decoded body. */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

    @Test
    public void openingRoomJoinsItAndShowsHost() throws Exception {
        openRoom(JOINED);
        // The join body must carry room id r9 from the intent extra.
        assertTrue(seen[1], seen[1].contains("\"roomid\":\"r9\""));
    }

    @Test
    public void aSentChatLineShowsOnce() throws Exception {
        // Inserts a chat section with a chat URL just before detail, giving the room a chat to
        // send to.
        openRoom(JOINED.replace("\"detail\"", "\"chat\":{\"chat_url\":\"http://chat.example/r9\"},\"detail\""));
        android.app.Dialog room = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        ((android.widget.EditText) room.findViewById(com.baidu.searchbox.R.id.edittext_chat)).setText("Hello room");
        room.findViewById(com.baidu.searchbox.R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();

        android.widget.Adapter chat = ((android.widget.ListView) room.findViewById(com.baidu.searchbox.R.id.listView)).getAdapter();
        int shown = 0;
        for (int i = 0; i < chat.getCount(); i++) {
            Object item = chat.getItem(i);
            // Counts only ChatMessage items with that content; exactly one means the line is
            // neither missing nor doubled.
            if (item instanceof ChatMessage && "Hello room".equals(((ChatMessage) item).getContent())) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void viewerCardLoadsProfileFollowsAndReports() throws Exception {
        // A replay room: there a viewer's card offers muting them.
        openRoom(JOINED.replace("\"status\"", "\"is_replay\":\"1\",\"status\""));
        // Signs in by SMS before the card is opened, with the room already open.
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        android.view.View room = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lays the decor view out by hand so the horizontal viewer list has a child to tap.
        layOut(room);
        HorizontalListView viewers = (HorizontalListView) room.findViewById(R.id.viewer_list);
        com.baidu.searchbox.config.Taps.tap(viewers.getChildAt(0));

        String uk = UidUtils.encodeUid("v1", "baiduuid_");
        // The logged body is URL-decoded, so the uk shows as plain JSON text.
        String asked = takeRequest("type=others");
        assertTrue(asked, asked.contains("\"uk\":\"" + uk + "\""));
        android.view.View card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Up to 100 waits of 50 ms for the name, running the main looper between waits so the
        // reply is applied.
        for (int i = 0; i < 100 && TextViews.find(card, "Wu Yan") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The signature and the count labels read clearly on the card as its window lays it out.
        ShadowLooper.idleMainLooper();
        assertTrue(TextViews.findOnScreen(card, "Followers") != null);
        // Contrast.unclear lists views whose text does not read clearly; an empty list prints as
        // "[]".
        assertEquals("[]", com.baidu.searchbox.config.Contrast.unclear(card).toString());
        layOut(card);
        for (String text : new String[] {"Wu Yan", "Tea and tides", "Following", "Followers", "Mute", "Follow",
                "321", "45"}) {
            android.widget.TextView shown = TextViews.findShown(card, text);
            assertTrue(text, shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        }

        // The follow request must carry the same uk, in its query or form body.
        TextViews.findShown(card, "Follow").performClick();
        String follow = takeRequest("model=follow");
        assertTrue(follow, follow.contains("uk=" + uk));

        // The card keeps its report entry hidden once it has a user (UserLayerUpdateRunnable); the
        // entry's own click opens the alert.
        card.findViewById(R.id.account_report_zones).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View report = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layOut(report);
        // Each report reason and the cancel entry must be shown with a non-zero size.
        for (int id : new int[] {R.string.liveshow_porn_reason_text, R.string.liveshow_reactionary_reason_text,
                R.string.liveshow_invade_privacy_reason_text, R.string.liveshow_other_reason_text,
                R.string.liveshow_report_cancel}) {
            String text = RuntimeEnvironment.getApplication().getString(id);
            android.widget.TextView shown = TextViews.findShown(report, text);
            assertTrue(text, shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
    }

    @Test
    public void roomFillsTheScreenOverTheVideoAndItsShareAndBackWork() throws Exception {
        openRoom(JOINED);
        android.app.Dialog room = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // a full-screen window with no card of its own: the video shows behind the host's white name
        assertFalse(room.getWindow().isFloating());
        // The decor background must report TRANSPARENT opacity.
        assertEquals(android.graphics.PixelFormat.TRANSPARENT, room.getWindow().getDecorView().getBackground().getOpacity());
        android.widget.ImageView share = (android.widget.ImageView) room.findViewById(R.id.btn_share);
        android.widget.ImageView back = (android.widget.ImageView) room.findViewById(R.id.back);
        assertTrue(share.getDrawable() != null && back.getDrawable() != null && share.isShown() && back.isShown());

        com.baidu.searchbox.config.Taps.tap(share);
        android.widget.PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof com.baidu.searchbox.share.social.share.uiwithlayout.ShareMenuPopup && panel.isShowing());
        panel.dismiss();
        com.baidu.searchbox.config.Taps.tap(back);
        // Back starts a LiveBoxActivityDialog activity; the test builds it from the recorded
        // intent to read its question.
        Intent leave = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity ask = Robolectric.buildActivity(LiveBoxActivityDialog.class, leave).setup().get();
        assertTrue(TextViews.findShown(ask.getWindow().getDecorView(), "Leave the live room?") != null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void lineSwitchShowsEachLineWholeSideBySide() throws Exception {
        // Inserts streams at the start of live: one hd type with two URL-less lines, the first
        // default.
        openRoom(JOINED.replace("\"live\":{", "\"live\":{\"streams\":[{\"type\":\"hd\",\"type_name\":\"HD\","
                + "\"urls\":[{\"id\":\"1\",\"is_default\":\"1\"},{\"id\":\"2\"}]}],"));
        com.baidu.searchbox.config.Taps.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.btn_live_settings));
        android.view.View layer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.TextView one = TextViews.findOnScreen(layer, "Line 1");
        android.widget.TextView two = TextViews.findOnScreen(layer, "Line 2");
        // One line each means no wrapping, and equal tops mean the two sit side by side.
        assertTrue(one != null && two != null && one.getLineCount() == 1 && two.getLineCount() == 1);
        assertEquals(one.getTop(), two.getTop());
        // The popup is opaque all over, so the room does not show through it and its words read on
        // the screen as on the popup alone.
        android.view.View root = layer.getRootView();
        // Draws the whole root into an ARGB_8888 bitmap; every pixel's alpha must be 255.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                assertEquals(x + "," + y, 255, android.graphics.Color.alpha(shot.getPixel(x, y)));
            }
        }
        assertEquals("[]", com.baidu.searchbox.config.Contrast.unclear(layer).toString());
    }

    /** The next request whose path, query or body holds the given text, waiting up to 20 s. */
    private String takeRequest(String containing) throws InterruptedException {
        // The 20 s limit uses the wall clock, since the server answers on its own thread.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Requests without the text are polled and dropped, so a later takeRequest sees only
            // newer ones.
            String request = requests.poll(50, TimeUnit.MILLISECONDS);
            if (request != null && request.contains(containing)) {
                return request;
            }
        }
        throw new AssertionError("no request with " + containing);
    }

    private static void layOut(android.view.View view) {
        // Width exactly 720 px, height at most 1280, then laid out at the measured height.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    /** Opens room r9, the live server answering its join with the given reply, and waits for its host. */
    private LiveActivity openRoom(final String joinAnswer) throws Exception {
        final CountDownLatch joined = new CountDownLatch(1);
        server = TestServer.create();
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing query into "null", so the contains checks never meet
            // null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            requests.add(exchange.getRequestURI() + "\n" + URLDecoder.decode(body, "UTF-8"));
            // cmd=117 is tested first, so it wins over type=others.
            byte[] answer = (query.contains("cmd=117") ? joinAnswer : query.contains("type=others") ? PROFILE
                    : "{\"errno\":\"0\",\"data\":{}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // joined counts down only after the answer is written and the exchange closed.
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
        // The extra names the host "Host", but JOINED says "Evening Host", so finding that name
        // shows the join answer was applied.
        Intent intent = new Intent(app, LiveActivity.class)
                .putExtra("roomId", "r9").putExtra("hostUid", "h1").putExtra("hostName", "Host");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Up to 100 waits of 100 ms, idling the main looper so the join request gets sent and its
        // answer handled.
        for (int i = 0; i < 100 && joined.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            joined.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the room was not joined", joined.getCount() == 0);
        StringBuilder texts = new StringBuilder();
        // Rebuilds the text each pass from the activity and its latest dialog, up to 50 passes of
        // 50 ms.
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

    /**
     * Depth-first; each TextView's text is followed by '|'.
     */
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
