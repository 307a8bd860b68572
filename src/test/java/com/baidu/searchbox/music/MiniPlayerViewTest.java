/*
 * Drives the singleton MiniPlayerView through attachInMusicMode, which attaches it to a frame in a
 * freshly shown activity and sets mode 2. It then reads the posted notification through
 * Robolectric's NotificationManager shadow. The first test renders the compact and expanded views,
 * taps each control and checks the last broadcast action, then sends the cancel broadcast and taps
 * close. The second checks that setting the mode again after a cancel posts the notification
 * again, and that one tap on play records exactly one play call to the plugin. Because getInstance
 * hands every test the same bar, release runs after each test.
 */
package com.baidu.searchbox.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Notifications;
import com.baidu.searchbox.config.PluginCalls;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;


/**
 * Mini player bar: attached to the browser frame in music mode it shows a control notification,
 * compact and expanded, each with the song's name and its previous, play, next and close buttons,
 * each tap sending its action; the notification's cancel broadcast removes the notification, and
 * a tap on close takes the bar off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerViewTest {

    @After
    public void release() {
        MiniPlayerView.getInstance().release();
    }

    @Test
    public void barShowsNotificationWhoseButtonsSendTheirActionsAndCloseTheBar() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout frame = attachInMusicMode();
        MiniPlayerView bar = MiniPlayerView.getInstance();
        // Lets the notification work posted while attaching run before the notifications are
        // counted.
        ShadowLooper.idleMainLooper();
        assertSame(frame, bar.getParent());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The title is set after the notification is posted, yet both views below must show it, so
        // setTitle has to update the posted notification.
        bar.setTitle("Morning Song");
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // Index 0 is the compact view and index 1 the expanded one; the close button is later
        // taken from the expanded view.
        View[] shades = {Notifications.show(posted.contentView),
                Notifications.show(posted.bigContentView)};
        int[] buttons = {R.id.tts_notification_previous, R.id.tts_notification_play_pause, R.id.tts_notification_next};
        // Paired by index with buttons: a tap on buttons[i] must broadcast the action prefix
        // followed by actions[i].
        String[] actions = {"NOTIFICATION_PREVIOUS", "NOTIFICATION_PLAY", "NOTIFICATION_NEXT"};
        for (View shade : shades) {
            assertNotNull(TextViews.findOnScreen(shade, "Morning Song"));
            for (int i = 0; i < buttons.length; i++) {
                ImageView button = (ImageView) shade.findViewById(buttons[i]);
                // A non-zero width shows the button was laid out on screen with an icon, not
                // merely present in the layout.
                assertTrue(button.getDrawable() != null && button.getWidth() > 0);
                Taps.tap(button);
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                // Only the most recent broadcast is checked, so each tap's own action must be the
                // last one sent.
                assertEquals("com.baidu.searchbox.intent.action." + actions[i], sent.get(sent.size() - 1).getAction());
            }
        }

        // The cancel broadcast must remove the notification while leaving the bar attached to its
        // frame.
        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.ACTION_CANCEL"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertSame(frame, bar.getParent());

        ImageView close = (ImageView) shades[1].findViewById(R.id.tts_notification_close);
        assertNotNull(close.getDrawable());
        Taps.tap(close);
        // Advances the clock 400 ms so removal that close posts with a delay can run before the
        // parent is checked.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(bar.getParent());
    }

    /**
     * Music played again after the notification was cancelled brings the notification back; a
     * tap on its play button asks the music plugin to play once.
     */
    @Test
    public void notificationShownAgainPlaysOncePerTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        attachInMusicMode();
        MiniPlayerView bar = MiniPlayerView.getInstance();
        // Cancelling first leaves no notification, so the count of 1 below can only come from the
        // second setMode(2).
        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.ACTION_CANCEL"));
        ShadowLooper.idleMainLooper();
        bar.setMode(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        View shade = Notifications.show(shadowOf(nm).getAllNotifications().get(0).contentView);
        // Starts collecting the plugin calls made from here on; stop runs in finally so recording
        // does not leak into later tests.
        List<String> calls = PluginCalls.record(true);
        try {
            Taps.tap(shade.findViewById(R.id.tts_notification_play_pause));
            ShadowLooper.idleMainLooper();
            // The frequency must be exactly 1, so both a missing play call and a doubled one fail,
            // and the message lists every call recorded.
            assertEquals(calls.toString(), 1, Collections.frequency(calls, "com.taihe.music.baiduplugin/method_play"));
        } finally {
            PluginCalls.stop();
        }
    }

    /** Attaches the bar to a new frame on a shown page and puts it in music mode; returns the frame. */
    private static FrameLayout attachInMusicMode() {
        // setup() brings the activity to resumed, so the frame it shows is on a visible page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        MiniPlayerView bar = MiniPlayerView.getInstance();
        bar.attachToGroup(frame, null, host, false, 2);
        bar.setMode(2);
        return frame;
    }
}
