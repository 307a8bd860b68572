package com.baidu.searchbox.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Mini player bar: attached to the browser frame in music mode it shows a control notification;
 * the notification's cancel broadcast removes the notification, and the close broadcast takes
 * the bar off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerViewTest {

    @After
    public void release() {
        MiniPlayerView.getInstance().release();
    }

    @Test
    public void barShowsNotificationAndBroadcastsCancelAndCloseIt() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        MiniPlayerView bar = MiniPlayerView.getInstance();
        bar.attachToGroup(frame, null, host, false, 2);
        bar.setMode(2);
        ShadowLooper.idleMainLooper();
        assertSame(frame, bar.getParent());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.ACTION_CANCEL"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertSame(frame, bar.getParent());

        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.ACTION_CLOSE"));
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(bar.getParent());
    }
}
