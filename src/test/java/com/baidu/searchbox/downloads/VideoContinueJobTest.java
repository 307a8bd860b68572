/*
 * Creates a video download row, pauses it, and checks that the resume button in
 * VideoContinueActivity's dialog sets the row's control back to run. The activity receives the
 * download id and the begin-message flag as extras. The test finds the button by its label with a
 * recursive search of the dialog's views, then reads the control column again.
 */
package com.baidu.searchbox.downloads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.VideoContinueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A video download paused on mobile data: the download list asks whether to go on, and "resume"
 * lets the paused video download run again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoContinueJobTest {

    @Test
    public void askScreenResumesPausedVideo() {
        Application app = RuntimeEnvironment.getApplication();
        SearchBoxDownloadManager manager = SearchBoxDownloadManager.getInstance(app);
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_TITLE, "clip");
        // Queued with a title, a video URL, the video/mp4 type and size 0; the test follows only
        // the row's control value.
        long id = manager.doDownload(values, "http://video.example/clip.mp4", null, "ua", null, "video/mp4", 0);
        manager.pauseDownload(id);
        // Checks the premise first, since the resume check below means something only if the pause
        // reached the row.
        assertEquals(Downloads.CONTROL_PAUSED, control(app, id));

        // as a paused video item in the download list opens it when tapped on mobile data
        Intent ask = new Intent(app, VideoContinueActivity.class)
                .putExtra(VideoContinueActivity.EXTRA_DOWNLOAD_ID, id)
                .putExtra(VideoContinueActivity.EXTRA_BEGIN_MSG_SENT, true);

        Robolectric.buildActivity(VideoContinueActivity.class, ask).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result of click is not checked; a missing button shows up as the control staying
        // paused.
        click(dialog.getWindow().getDecorView(), app.getString(R.string.download_resume));
        ShadowLooper.idleMainLooper();

        assertEquals(Downloads.CONTROL_RUN, control(app, id));
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label and then
     * stops. It returns false when no view in the tree matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int control(Application app, long id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id),
                new String[]{Downloads.COLUMN_CONTROL}, null, null, null);
        try {
            // -1 stands for a missing row, so a deleted download fails both control checks.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
