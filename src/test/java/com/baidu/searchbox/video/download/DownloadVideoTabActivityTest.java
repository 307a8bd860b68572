/*
 * Enqueues one episode through the download manager, opens the video download page, and checks
 * that the episode appears as the single row of the downloading list. It then deletes the episode
 * through edit mode's select-all and delete and checks that the list empties. The download and the
 * list load are asynchronous, so each wait alternates a 30 ms sleep with idling the main looper,
 * and gives up after 5 seconds. The download table singleton is the only state shared between
 * tests, and it is cleared before and after each one.
 */
package com.baidu.searchbox.video.download;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Managing video downloads: an episode that the download screen enqueued is listed on the
 * "downloading" tab of the video download page, and edit mode's bar deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTabActivityTest {

    /** The video download table keeps the first test's context; each test starts and ends without it. */
    @Before
    @After
    public void dropVideoDownloadTable() throws Exception {
        // The field is looked up by its declared name, so renaming it makes this throw
        // NoSuchFieldException and fails every test. Setting the static to null makes the next
        // access build a new instance.
        java.lang.reflect.Field field = VideoDownloadDBControl.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void enqueuedEpisodeIsListedWhileDownloading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoDownloadInfo video = new VideoDownloadInfo();
        video.setVid("v40");
        video.setTitle("Night Market");
        VideoEpisodeDownload episode = new VideoEpisodeDownload();
        episode.setVid("v40");
        episode.setEpisodeId("e40-1");
        episode.setEpisodeNo(1);
        episode.setEpisodeTitle("Night Market, part 1");
        // The episode's url points at a local port; the test checks only that the episode is
        // listed and then deleted, not that any bytes arrive.
        VideoDownloadManager.getInstance().startDownload(app, "{\"url\":\"http://127.0.0.1:9/e40-1.mp4\"}", video, episode);

        DownloadVideoTabActivity page = Robolectric.buildActivity(DownloadVideoTabActivity.class).setup().get();
        android.widget.ListView list = null;
        // The list is looked up again on every round because findList returns null until a
        // ListView with the downloading id has an adapter. At 30 ms per round, the 5000 ms
        // deadline allows about 166 rounds.
        long deadline = System.currentTimeMillis() + 5000;
        while ((list == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            list = findList(page.getWindow().getDecorView());
        }
        // Exactly one row is required, so anything else left in the table fails this check.
        assertTrue("nothing listed while downloading", list != null && list.getAdapter().getCount() == 1);
        // The row as the list draws it.
        StringBuilder texts = new StringBuilder();
        // getView with a null convertView builds a new row view, so the check does not depend on
        // the ListView having laid out its children.
        collect(list.getAdapter().getView(0, null, list), texts);
        assertTrue(texts.toString(), texts.indexOf("Night Market, part 1") >= 0);

        // Edit mode's bar under the tabs selects every row and deletes them.
        View window = page.getWindow().getDecorView();
        ((View) findShown(window, page.getString(com.baidu.searchbox.R.string.download_top_bar_edit)).getParent())
                .performClick();
        // Running queued work first lets edit mode's bar appear before the search for the
        // select-all label.
        ShadowLooper.idleMainLooper();
        TextView selectAll = findShown(window, page.getString(com.baidu.searchbox.R.string.download_select_all));
        // A nonzero size shows that the label was laid out, not only added to the tree.
        assertTrue(selectAll != null && selectAll.getWidth() > 0 && selectAll.getHeight() > 0);
        selectAll.performClick();
        findShown(window, page.getString(com.baidu.searchbox.R.string.delete)).performClick();
        deadline = System.currentTimeMillis() + 5000;
        // The same list reference is polled, so this relies on the adapter found earlier being the
        // one that loses the row.
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Searches the tree depth-first and returns the first ListView that has the downloading id and
     * a non-null adapter, or null when there is none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView && view.getId() == com.baidu.searchbox.R.id.downloading
                && ((android.widget.ListView) view).getAdapter() != null) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the text of every TextView, depth-first, each followed by '|'. A row with a title
     * and a size would give, for example, "Night Market, part 1|size|".
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
