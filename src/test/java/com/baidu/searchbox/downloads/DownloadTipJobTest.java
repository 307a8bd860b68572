/*
 * Drives MainActivity's handling of the COMPLETE broadcast. Each test sets up the activity, sends
 * the broadcast with category, id and file-path extras, and idles the main looper so the receiver
 * runs. The finish toast sits in its own window, so the tests search every root view known to
 * WindowManagerGlobal for a TextView showing the file name. The first test taps the View button
 * and expects DownloadActivity to start. The second sends two broadcasts in a row and checks the
 * button text of the later toast.
 */
package com.baidu.searchbox.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.downloads.ui.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The download tips on the home screen: the COMPLETE broadcast that a finished download sends
 * makes the main activity show the finish toast with the file's name, and a tap on its View
 * button opens the completed downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTipJobTest {

    @Test
    public void completeBroadcastShowsFinishToastWhoseViewOpensDownloads() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted during setup run, so the receiver is in place before the broadcast goes
        // out.
        ShadowLooper.idleMainLooper();

        Intent complete = new Intent("com.baidu.searchbox.download.COMPLETE");
        // Setting the package keeps the broadcast inside this app, where MainActivity's receiver
        // gets it.
        complete.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        complete.putExtra("category_key", 4);
        complete.putExtra("downloadid_key", 7L);
        complete.putExtra("filename_key", "/sdcard/d/report.pdf");
        RuntimeEnvironment.getApplication().sendBroadcast(complete);
        ShadowLooper.idleMainLooper();

        TextView shown = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Keeps the first match; once a view is found, later windows are skipped.
            shown = shown != null ? shown : TextViews.findShown(windows.getRootView(name), "report.pdf");
        }
        assertTrue("the finish toast names the file", shown != null);
        // Finds the View button by its string resource inside the toast's own window and taps it.
        Taps.tap(TextViews.findShown(shown.getRootView(),
                RuntimeEnvironment.getApplication().getString(R.string.download_lookat_string)));
        Intent opened = Shadows.shadowOf(main.get()).getNextStartedActivity();
        // The activity is destroyed before the last assertion, so it is torn down even when that
        // assertion fails.
        main.pause().stop().destroy();
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void fileFinishedAfterANovelOffersViewAgain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Category 6 for tale.txt comes first and category 4 for notes.pdf second; the search
        // below looks for the second file's name.
        sendComplete(6, 8L, "/sdcard/d/tale.txt");
        sendComplete(4, 9L, "/sdcard/d/notes.pdf");

        TextView shown = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            shown = shown != null ? shown : TextViews.findShown(windows.getRootView(name), "notes.pdf");
        }
        // A missing toast leaves visit null, and the shown check then fails before visit is read.
        TextView visit = shown == null ? null
                : (TextView) shown.getRootView().findViewById(R.id.download_finish_visit_btn);
        main.pause().stop().destroy();
        assertTrue("the finish toast names the file", shown != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_lookat_string),
                visit.getText().toString());
    }

    /** Sends the broadcast of a finished download, as the download thread does. */
    private static void sendComplete(int category, long id, String file) {
        Intent complete = new Intent("com.baidu.searchbox.download.COMPLETE");
        complete.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        complete.putExtra("category_key", category);
        complete.putExtra("downloadid_key", id);
        complete.putExtra("filename_key", file);
        RuntimeEnvironment.getApplication().sendBroadcast(complete);
        // Idles the looper so the receiver has handled this broadcast before the next one is sent.
        ShadowLooper.idleMainLooper();
    }
}
