/*
 * Builds push JSON in the shape PushIntentService reads, runs it through onHandleIntent with
 * deliver, then reads the results from the shadowed NotificationManager, AlarmManager, started
 * services and activities, and BaiduMsgControl. Intents the app sends later (a fired task, the
 * heart beat, a dismissed or expired notification, a tap) are caught from the shadows and fed back
 * by hand, so each stage runs in order on the test thread. The centre and category tests build
 * StateUtilActivity from the intent HomeFragmentSwitchUtil started and poll its views, because the
 * lists fill and refresh after a delay. Several waits sleep in real time because some work runs
 * off the main looper.
 */
package com.baidu.searchbox.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.StateUtilActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.systemnotify.MessageNotifyDispatcherActivity;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * A pass-through push message as PushMsgSafeReceiver.onMessage hands it to PushIntentService:
 * a notification message (type 2) is shown and kept in the message list; a scheduled task
 * (type 1) comes back through PushTaskScheduler as a notification message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    /**
     * msg_id is the key the store records and the duplicate test repeats; data carries the title
     * the notification shows, the url the tap test looks for, expire 3600 and level 1, under group
     * 7.
     */
    private static JSONObject notificationBody(String msgId, String title) throws Exception {
        JSONObject data = new JSONObject()
                .put("title", title)
                .put("description", "d")
                .put("url", "http://example.com/news")
                .put("expire", 3600)
                .put("level", 1);
        return new JSONObject().put("msg_id", msgId).put("group_id", 7).put("msg_type", 0)
                .put("data", data);
    }

    /**
     * The envelope is error_code 100 with type, pos, the current time in seconds and the body;
     * message(2, 1, b) is a notification message and message(1, 0, t) a scheduled task, while
     * error_code 101 shows nothing.
     */
    private static String message(int type, int pos, JSONObject body) throws Exception {
        JSONObject data = new JSONObject().put("type", type).put("pos", pos)
                .put("time", System.currentTimeMillis() / 1000).put("body", body);
        return new JSONObject().put("error_code", 100).put("data", data).toString();
    }

    /**
     * onHandleIntent is called directly on the test thread instead of through a start command, and
     * the looper is then idled so work it posted to the main thread has run when deliver returns.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(PushIntentService.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The raw JSON string travels in the "message" extra, and the explicit class makes the intent
     * reach the service.
     */
    private static Intent pushIntent(String message) {
        Intent intent = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
        intent.setClass(RuntimeEnvironment.getApplication(), PushIntentService.class);
        intent.putExtra("message", message);
        return intent;
    }

    /**
     * Fails unless exactly one notification is showing; String.valueOf turns a missing title into
     * "null" instead of throwing.
     */
    private static String notifiedTitle() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).size());
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void notificationMessageIsShownAndStored() throws Exception {
        deliver(pushIntent(message(2, 1, notificationBody("9001", "Morning news"))));

        assertEquals("Morning news", notifiedTitle());
        // The msg_id is recorded as existing, which is what makes a repeat of it show nothing.
        assertTrue(BaiduMsgControl.getInstance(RuntimeEnvironment.getApplication())
                .getExistingMsgIds().contains("9001"));
    }

    @Test
    public void scheduledTaskReturnsAsNotification() throws Exception {
        // Delay 0 and period 0 make a one-shot task that is due at once; its data is a full
        // notification body, shown when the task fires.
        JSONObject task = new JSONObject().put("task_id", "9002").put("name", "evening")
                .put("delay", 0).put("period", 0).put("data", notificationBody("9002", "Evening news"));
        deliver(pushIntent(message(1, 0, task)));

        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // The task fires off the test thread, so this polls up to 100 times at 20 ms, about two
        // seconds, for the service start it makes.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            next = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull("the task fired and started PushIntentService", next);
        // The task's intent goes through the service like a fresh push and yields the
        // notification.
        deliver(next);

        assertEquals("Evening news", notifiedTitle());
    }

    /** A task due later waits for the heart-beat alarm, whose receiver the app registers at start. */
    @Test
    public void delayedTaskRunsOnTheHeartBeat() throws Exception {
        // The timer keeps the context of the app that first used it.
        com.baidu.searchbox.TimerServiceManager.instance = null;
        // Delay 1 puts the task after the current moment, so no service is started right away; the
        // 1100 ms sleep below passes that delay before the beat is sent.
        JSONObject task = new JSONObject().put("task_id", "9013").put("name", "later")
                .put("delay", 1).put("period", 0).put("data", notificationBody("9013", "Later news"));
        deliver(pushIntent(message(1, 0, task)));

        Application app = RuntimeEnvironment.getApplication();
        Intent beat = null;
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms without an operation are skipped; if several carry the HEART_BEAT action, the
        // last one found is used.
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(am).getScheduledAlarms()) {
            Intent saved = alarm.operation == null ? null : Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (saved != null && "com.baidu.searchbox.action.HEART_BEAT".equals(saved.getAction())) {
                beat = saved;
            }
        }
        assertNotNull("the heart-beat alarm is set", beat);
        // No service start yet means the task is still waiting for the beat.
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        Thread.sleep(1100);
        // Sending the alarm's saved intent as a broadcast does what the alarm does when it goes
        // off, reaching the receiver the app registered.
        app.sendBroadcast(beat);
        ShadowLooper.idleMainLooper();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            next = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull("the heart beat ran the task", next);
        deliver(next);
        assertEquals("Later news", notifiedTitle());
    }

    /** Sends the pending intent's broadcast to the manifest's receiver and runs the service it starts. */
    private static String fire(PendingIntent pending) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(Shadows.shadowOf(pending).getSavedIntent());
        ShadowLooper.idleMainLooper();
        // The receiver is expected to have started one service; its action is returned so the
        // caller can tell which path ran.
        Intent next = Shadows.shadowOf(app).getNextStartedService();
        deliver(next);
        return next.getAction();
    }

    @Test
    public void dismissClearsTheCacheAndExpiryCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(pushIntent(message(2, 0, notificationBody("9003", "Noon news"))));
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // The delete intent's "id" extra names the cache group of the shown message, which holds
        // exactly one message before it is dismissed.
        int id = Shadows.shadowOf(shown.deleteIntent).getSavedIntent().getIntExtra("id", -1);
        assertEquals(1, PushMessageCache.getInstance().getGroupMessages(app, id).length());

        assertEquals("com.baidu.searchbox.action.common.PUSH_CACHE_CLEAR", fire(shown.deleteIntent));
        // After the clear the group reads as null, not as an empty array.
        assertNull(PushMessageCache.getInstance().getGroupMessages(app, id));

        deliver(pushIntent(message(2, 0, notificationBody("9004", "Late news"))));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The message's expire value set this alarm; firing it runs PUSH_MESSAGE_EXPIRE, which
        // takes the notification down.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
        assertEquals("com.baidu.searchbox.action.common.PUSH_MESSAGE_EXPIRE", fire(alarm.operation));
        assertEquals(0, Shadows.shadowOf(nm).size());
    }

    /** A tap on the message's notification opens its page in the browser. */
    @Test
    public void tappedNotificationOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(pushIntent(message(2, 0, notificationBody("9005", "Tap me"))));
        // The content intent's saved intent is what a tap sends, and it is addressed to
        // MessageNotifyDispatcherActivity.
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent)
                .getSavedIntent();

        Robolectric.buildActivity(MessageNotifyDispatcherActivity.class, tap).setup();
        ShadowLooper.idleMainLooper();

        // The page opens in the browser: the intent resolves to MainActivity.
        StringBuilder started = new StringBuilder();
        // Drains every started activity but keeps only those that resolve to MainActivity, since
        // the assertion is about the browser alone.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            ResolveInfo browser = app.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            if (browser != null && MainActivity.class.getName().equals(browser.activityInfo.name)) {
                started.append(i.toUri(0)).append('\n');
            }
        }
        // The url may be embedded encoded inside another URI or appear as is, so both forms pass.
        assertTrue(started.toString(), started.toString().contains("example.com%2Fnews")
                || started.toString().contains("example.com/news"));
    }

    @Test
    public void duplicateOtherUserAndUnreadableMessagesShowNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same body with another user's baidu_uid is dropped without a notification.
        JSONObject forOther = notificationBody("9006", "Not mine").put("baidu_uid", "someone-else");
        deliver(pushIntent(message(2, 1, forOther)));
        // Error code 101 and a string that is not JSON also show nothing, and neither is expected
        // to throw out of the service.
        deliver(pushIntent("{\"error_code\":101,\"data\":{}}"));
        deliver(pushIntent("not json"));
        assertEquals(0, Shadows.shadowOf(nm).size());

        deliver(pushIntent(message(2, 1, notificationBody("9007", "Once"))));
        // Clearing what is shown before the repeat means any notification afterwards can only come
        // from the duplicate.
        nm.cancelAll();
        deliver(pushIntent(message(2, 1, notificationBody("9007", "Once"))));
        assertEquals(0, Shadows.shadowOf(nm).size());
        assertTrue(BaiduMsgControl.getInstance(app).getExistingMsgIds().contains("9007"));
        // The other user's message is not even recorded.
        assertTrue(!BaiduMsgControl.getInstance(app).getExistingMsgIds().contains("9006"));
    }

    /** The message centre, opened as the personal centre's entry opens it, lists a stored message. */
    @Test
    public void messageCentreListsStoredMessage() throws Exception {
        deliver(pushIntent(message(2, 1, notificationBody("9008", "Centre news"))));
        // switchState starts an activity rather than showing a screen itself; the helper builds
        // that started activity.
        HomeFragmentSwitchUtil.switchState(RuntimeEnvironment.getApplication(), "PushMsgCenterFragment", new Intent());
        assertStartedScreenShows("Centre news");
    }

    /** The centre's row of a message, its title readable, opens the category's page at a tap at its middle. */
    @Test
    public void tappedCentreRowOpensItsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(pushIntent(message(2, 1, notificationBody("9011", "Row news"))));
        HomeFragmentSwitchUtil.switchState(app, "PushMsgCenterFragment", new Intent());
        org.robolectric.android.controller.ActivityController<com.baidu.searchbox.StateUtilActivity> centre =
                Robolectric.buildActivity(com.baidu.searchbox.StateUtilActivity.class,
                        Shadows.shadowOf(app).getNextStartedActivity()).setup();
        View decor = centre.get().getWindow().getDecorView();
        TextView title = null;
        // Up to 100 rounds, each 50 ms of real sleep plus 100 ms of looper time, until the row
        // shows its label.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The row is found by its label from R.string.baidu_msg_old, not by the message title.
            title = TextViews.findOnScreen(decor, app.getString(com.baidu.searchbox.R.string.baidu_msg_old));
        }
        assertNotNull("the centre lists the message's row", title);
        // A width over 100 px shows the title was laid out with room to read.
        assertTrue("title width " + title.getWidth(), title.getWidth() > 100);
        View row = title;
        // Climbs from the title to the direct child of the ListView, which is the whole row.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        // The row must be fully visible so a tap at its middle lands on it.
        assertTrue("the row is wholly shown", row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // Without the app's permissions the centre first started the permission page.
        }
        Taps.tap(row);
        // Advances the looper by the pressed-state duration so the work the tap queued has run
        // before the screen is closed.
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration(),
                java.util.concurrent.TimeUnit.MILLISECONDS);
        centre.pause().stop().destroy();
        // The screen checked is the category page the tap started, not the centre.
        assertStartedScreenShows("Row news");
    }

    /** A centre row swiped left and deleted by its Delete stays gone when the centre opens again. */
    @Test
    public void deletedCentreRowStaysGoneAfterReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The centre's refresh asks the server for new messages over Wi-Fi; it has none.
        TestServer server = TestServer.start("{\"errno\":0,\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"data\":[]}");
        // Paired with the Wi-Fi setup below so the centre's refresh gets the empty reply.
        server.pointConfig("SEARCH_BOX_HOST");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so "WIFI" is set on the field directly.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        deliver(pushIntent(message(2, 1, notificationBody("9012", "Old news"))));
        String name = app.getString(com.baidu.searchbox.R.string.baidu_msg_old);
        ActivityController<StateUtilActivity> centre = openCentre();
        View decor = centre.get().getWindow().getDecorView();
        // The list refreshes itself once it shows, and takes the finger while it does.
        View row = null;
        // Stops only once the row is found and its list is no longer refreshing, bounded at 100
        // rounds.
        for (int i = 0; i < 100 && (row == null || refreshing(row)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            row = TextViews.findOnScreen(decor, name);
            // Climbs from the label to the ListView's direct child, the row that is swiped.
            while (row != null && !(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
        }
        assertNotNull("the centre lists the message's row", row);
        // A finger slides the row to the left, showing its Delete.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The swipe starts 10 px inside the row's right edge, at its vertical middle.
        float x = at[0] + row.getWidth() - 10;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 40 px, 20 ms apart, take the finger 200 px left, where it is lifted.
        for (int step = 1; step <= 5; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        ShadowLooper.idleMainLooper();
        // Delete is found and tapped by its label once the swipe has shown it.
        Taps.tap(TextViews.findOnScreen(decor, app.getString(com.baidu.searchbox.R.string.im_list_swipt_delete_item_name)));
        // Gives work started by the delete time to finish before the centre is closed.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        centre.pause().stop().destroy();

        // A new centre is built, so what it lists comes from stored messages, not from the old
        // screen.
        centre = openCentre();
        decor = centre.get().getWindow().getDecorView();
        // The check runs on each of 30 rounds, so the row must stay absent while the list loads
        // and refreshes, not only at one moment.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertNull("the deleted row came back", TextViews.findContaining(decor, name));
        }
        // The empty view shows the list has nothing left.
        assertNotNull("the centre shows its empty view", decor.findViewById(com.baidu.searchbox.R.id.pushmsg_center_empty_description));
        centre.pause().stop().destroy();
        server.close();
    }

    /** Whether the pull-to-refresh list that holds the row (in its wrapper) is refreshing. */
    private static boolean refreshing(View row) {
        // The row's parent is the ListView, its parent the wrapper, and its parent the
        // pull-to-refresh view; a nonzero scrollY means the header is still out.
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) row.getParent().getParent().getParent();
        return pull.isPullRefreshing() || pull.getScrollY() != 0;
    }

    /** Opens the message centre as the personal centre's entry opens it. */
    private static ActivityController<StateUtilActivity> openCentre() {
        Application app = RuntimeEnvironment.getApplication();
        HomeFragmentSwitchUtil.switchState(app, "PushMsgCenterFragment", new Intent());
        // Built from the intent switchState started, with setup running it up to resumed.
        ActivityController<StateUtilActivity> centre = Robolectric.buildActivity(StateUtilActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // Without the app's permissions the centre first started the permission page.
        }
        return centre;
    }

    /** A category's page, opened as a centre row opens it (cateId, title), lists its messages. */
    @Test
    public void categoryPageListsItsMessages() throws Exception {
        deliver(pushIntent(message(2, 1, notificationBody("9009", "Category news"))));
        // cateId 0 and a title are the extras a centre row passes; the message just delivered is
        // expected under category 0.
        Intent row = new Intent().putExtra("cateId", 0).putExtra("title", "Notices");
        HomeFragmentSwitchUtil.switchState(RuntimeEnvironment.getApplication(), "MyMsgCenterCategorySecState", row);
        assertStartedScreenShows("Category news");
    }

    /** A category page's view made again takes its kept list out of the first frame into the new one. */
    @Test
    public void categoryPageViewCanBeMadeAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // Only cateId is passed; the page builds without a title.
        HomeFragmentSwitchUtil.switchState(app, "MyMsgCenterCategorySecState", new Intent().putExtra("cateId", 0));
        ActivityController<StateUtilActivity> page = Robolectric.buildActivity(StateUtilActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        // The page's state is read from the private mActivityState field to call createView on it.
        MessageStreamState state = ReflectionHelpers.getField(page.get(), "mActivityState");
        // Called a second time on an already built page with its container and a null second
        // argument.
        View again = state.createView(page.get().getStateContainer(), null);
        assertNotNull(again.findViewById(com.baidu.searchbox.R.id.my_message_main_layout_list));
        page.pause().stop().destroy();
    }

    /** A message of several articles (layout 3) shows its big article and the small ones on that page. */
    @Test
    public void categoryPageListsMultiArticleMessage() throws Exception {
        // The big article carries type "big"; the small one has no type.
        JSONObject big = new JSONObject().put("type", "big").put("image", "http://example.com/1.png")
                .put("description", "Top story").put("url", "http://example.com/1");
        JSONObject small = new JSONObject().put("image", "http://example.com/2.png")
                .put("description", "Second story").put("url", "http://example.com/2");
        JSONObject body = notificationBody("9010", "Digest");
        // ext is stored as a JSON string inside data, not as a nested object, with layout 3 and
        // the two items.
        body.getJSONObject("data").put("ext", new JSONObject().put("layout", 3)
                .put("items", new org.json.JSONArray().put(big).put(small)).toString());
        deliver(pushIntent(message(2, 1, body)));
        Intent row = new Intent().putExtra("cateId", 0).putExtra("title", "Notices");
        HomeFragmentSwitchUtil.switchState(RuntimeEnvironment.getApplication(), "MyMsgCenterCategorySecState", row);
        // Looks for the small article's text, which only appears when the items are laid out.
        assertStartedScreenShows("Second story");
    }

    /** Builds the screen that was just started and waits until it shows the text. */
    private static void assertStartedScreenShows(String text) throws Exception {
        // Takes the oldest queued activity start, so each caller expects its own switchState start
        // to be the one waiting.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.baidu.searchbox.StateUtilActivity> controller =
                Robolectric.buildActivity(com.baidu.searchbox.StateUtilActivity.class, started).setup();
        try {
            StringBuilder texts = new StringBuilder();
            // The text is rebuilt from scratch every round, so text from an earlier round cannot
            // satisfy the check.
            for (int i = 0; i < 100 && texts.indexOf(text) < 0; i++) {
                Thread.sleep(50);
                // The lists refresh themselves a moment after they show (a delayed pull-to-refresh).
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                texts.setLength(0);
                texts(controller.get().getWindow().getDecorView(), texts);
            }
            assertTrue(texts.toString(), texts.indexOf(text) >= 0);
        } finally {
            // The finally block destroys the screen even when the assertion fails, so no live
            // activity carries into the next test.
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the views on screen, and of every row that a list's adapter holds. */
    private static void texts(View v, StringBuilder out) {
        // isShown leaves out hidden views and those inside hidden parents.
        if (v instanceof TextView && v.isShown()) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        // Rows of an adapter are built through getView even when off screen, so an item below the
        // fold still counts.
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A fresh row is not attached to a window, so isShown would be false; rowTexts
                // reads it without that check.
                View row = adapter.getView(i, null, (ViewGroup) v);
                if (row != null) {
                    row.setVisibility(View.VISIBLE);
                    rowTexts(row, out);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Collects every TextView's text under v, ignoring visibility, for rows built straight from an
     * adapter.
     */
    private static void rowTexts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(']');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                rowTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
