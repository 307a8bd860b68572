/*
 * Creates one .mp4 and one .txt file under Movies on mounted external storage, starts the local
 * video list, and taps scan. It waits for the list to show one row and then, in a separate wait,
 * for LocalVideoDao to return the saved entry, whose path must be the .mp4's.
 */
package com.baidu.searchbox.video.local;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.video.local.database.LocalVideoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/** Local video library: a scan of the storage lists the video files and saves them for the next start. */
@RunWith(RobolectricTestRunner.class)
public class VideoLocalListActivityTest {

    @Test
    public void scanListsAndSavesVideoFiles() throws Exception {
        // Marked as mounted so that the scan sees external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File video = new File(dir, "trip.mp4");
        // Both files are empty; only the .mp4 is expected in the list, which makes the count 1.
        new FileWriter(video).close();
        new FileWriter(new File(dir, "notes.txt")).close();

        VideoLocalListActivity activity = Robolectric.buildActivity(VideoLocalListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.local_video_list);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.video_local_scan_progress_button).performClick();
        // Polls up to 100 times at 50 ms until the scan fills the list.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, list.getAdapter().getCount());
        // The save can finish after the list fills, so the database is polled on its own.
        for (int i = 0; i < 100 && new LocalVideoDao(activity).queryVideoList().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(video.getAbsolutePath(), new LocalVideoDao(activity).queryVideoList().get(0).getPath());
    }
}
