package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reading aloud keeps a control notification; its close button's broadcast reaches the receiver
 * that the reader registers when it opens, and the notification goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudNotificationTest {

    @Test
    public void closeButtonBroadcastRemovesThePlayNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NovelReaderCallback reader = (NovelReaderCallback) ReaderManager.getInstance(app).getReaderManagerCallback();
        reader.onCreate(app, null);
        try {
            BookInfo book = new BookInfo("31", "Spoken Book", 1, 0, "0", 0f, "c0", null);
            book.setCurrentChapterName("Chapter One");
            reader.postPlayNotification(book, 3, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(nm).size());

            app.sendBroadcast(new Intent("com.baidu.searchbox.novel.close_noti").setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertEquals(0, shadowOf(nm).size());
        } finally {
            reader.onDestroy(app);
        }
    }
}
