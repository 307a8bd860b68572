package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opening a book goes through the callback that the app registers at start-up to the plug-in
 * host; with the reader plug-in not installed, the host's plug-in dialog is opened instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderOpenBookTest {

    @Test
    public void openingABookWithoutTheReaderPluginShowsThePluginDialog() {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderManager.getInstance(shelf).startReader(new BookInfo("55", "Book", 1, 0, "0", 0f, "c0", null));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.baidu.searchbox.aps.base.ui.PluginActivityDialog", started.getComponent().getClassName());
    }
}
