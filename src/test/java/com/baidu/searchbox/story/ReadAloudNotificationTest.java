/*
 * Takes the reader callback from ReaderManager, opens it with onCreate and posts a play
 * notification for a book at status 3 with an 8x8 cover. It then checks the compact and expanded
 * RemoteViews in turn. Notifications.show turns each RemoteViews into a view, in which the title
 * and chapter text must appear, the cover, play and close images must have drawables and a
 * non-zero size, and a tap on play must broadcast the pause action. Close is tapped once, on the
 * last layout shown, after which no notification remains. onDestroy runs in a finally block, so
 * the reader is closed even when an assertion fails.
 */
package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Notifications;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Reading aloud keeps a control notification, compact and expanded, each showing the book's cover,
 * title and chapter with its play/pause and close buttons; a tap on pause sends the pause to the
 * receiver that the reader registers when it opens, and a tap on close removes the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudNotificationTest {

    @Test
    public void notificationShowsTheBookAndItsButtonsPauseAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        NovelReaderCallback reader = (NovelReaderCallback) ReaderManager.getInstance(app).getReaderManagerCallback();
        reader.onCreate(app, null);
        try {
            BookInfo book = new BookInfo("31", "Spoken Book", 1, 0, "0", 0f, "c0", null);
            book.setCurrentChapterName("Chapter One");
            reader.postPlayNotification(book, 3, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification must be posted, so a stray earlier one would fail the test.
            assertEquals(1, shadowOf(nm).size());
            Notification posted = shadowOf(nm).getAllNotifications().get(0);

            // Declared outside the loop so the close tap after it reaches the expanded layout, the
            // last one shown.
            View shade = null;
            for (RemoteViews views : new RemoteViews[] {posted.contentView, posted.bigContentView}) {
                shade = Notifications.show(views);
                assertNotNull(TextViews.findOnScreen(shade, "Spoken Book"));
                assertNotNull(TextViews.findOnScreen(shade, "Chapter One"));
                for (int id : new int[] {R.id.poster, R.id.playBtn, R.id.close}) {
                    ImageView picture = (ImageView) shade.findViewById(id);
                    // Width and height come from the shown view's layout, so an image with a
                    // drawable but no size still fails.
                    assertTrue(picture.getDrawable() != null && picture.getWidth() > 0 && picture.getHeight() > 0);
                }
                // Playing (status 3), the button pauses.
                Taps.tap(shade.findViewById(R.id.playBtn));
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                // The last broadcast recorded must carry the pause action.
                assertEquals("com.baidu.searchbox.novel.voice_pause", sent.get(sent.size() - 1).getAction());
            }
            Taps.tap(shade.findViewById(R.id.close));
            // Close must cancel the notification itself, which brings the manager's count to zero.
            assertEquals(0, shadowOf(nm).size());
        } finally {
            reader.onDestroy(app);
        }
    }
}
