/*
 * Shows the fast search notification and checks that its first action targets
 * FastSearchVoiceReceiver. It then sends the notification's content intent and expects
 * SearchActivity to start, marked as a fast search from the text source. Finally it resets
 * FastSearchUtils and cancels the notification.
 */
package com.baidu.searchbox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search notification: a tap goes through FastSearchTxtReceiver to a fast search, its voice
 * button to FastSearchVoiceReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSearchNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappingTheNotificationOpensAFastSearch() throws Exception {
        FastSearchUtils.showNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification that the notification manager holds, which showNotification
        // is expected to have posted.
        Notification notification = Shadows.shadowOf(nm).getAllNotifications().get(0);

        assertEquals("com.baidu.searchbox.fastsearch.FastSearchVoiceReceiver",
                Shadows.shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

        // Sending the pending intent and then idling the looper lets the receiver run and start
        // the search screen.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();

        Intent search = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.SearchActivity", search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isFastSearch", false));
        assertEquals("app_mainbox_fast_txt", search.getStringExtra("search_source"));
        // Resets FastSearchUtils and removes the notification so that later tests start without
        // either.
        FastSearchUtils.reset();
        FastSearchUtils.cancelNotification(app);
    }
}
