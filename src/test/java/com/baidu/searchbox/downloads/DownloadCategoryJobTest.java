/*
 * Seeds finished downloads straight into the downloads content provider, with their files in the
 * app's files directory. It then drives the download screens with taps and reads the intents they
 * record. Each test opens the completed tab or a category list directly. It waits, sleeping and
 * idling the main looper, until rows or grid cells appear, and destroys the activities it built
 * before asserting. The thread tests compare live threads by name before and after an action, to
 * catch a worker that outlives its screen.
 */
package com.baidu.searchbox.downloads;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.downloads.ui.DownloadItemInfo;
import com.baidu.searchbox.downloads.ui.DownloadedCategorySecActivity;
import com.baidu.searchbox.downloads.ui.PictureCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The completed-downloads grid, over the storage bar: tapping a category opens its list under that
 * category's title, where a tap on a finished download opens its file; tapping Pictures opens the
 * grid of downloaded pictures, where deleting one deletes its file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCategoryJobTest {

    @Test
    public void musicCellOpensListTitledMusicWhoseFinishedDownloadOpensByATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A finished MP3 row whose file holds short text; only its name and MIME type matter here.
        finishedFile(app, "song.mp3", "ID3-song", "audio/mpeg");
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        View page = pageController.get().getWindow().getDecorView();
        assertNotNull("the storage bar's Clean up shows",
                findOnScreen(page, app.getString(R.string.storage_capcity_clear_text)));
        String music = app.getString(R.string.localdownloadpage_title_music);
        // Clearing first makes the next started activity the one the tap launched.
        shadowOf(app).clearNextStartedActivities();
        Taps.tapItem(findOnScreen(page, music));

        Intent list = shadowOf(app).getNextStartedActivity();
        // The Music cell opens the category list screen, not a player.
        assertEquals(DownloadedCategorySecActivity.class.getName(), list.getComponent().getClassName());
        ActivityController<DownloadedCategorySecActivity> screen =
                Robolectric.buildActivity(DownloadedCategorySecActivity.class, list).setup();
        View root = screen.get().getWindow().getDecorView();
        TextView row = null;
        // The list's query is handed to the page 150 ms after it ends.
        for (int i = 0; i < 100 && (row = findOnScreen(root, "song.mp3")) == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Read before the screens are destroyed; the assertions come after teardown, so a failure
        // still leaves no activity running.
        boolean titled = find(root, music) != null;
        shadowOf(app).clearNextStartedActivities();
        Taps.tapItem(row);
        Intent open = shadowOf(app).getNextStartedActivity();
        screen.pause().stop().destroy();
        pageController.pause().stop().destroy();
        assertTrue("the list is titled Music", titled);
        assertNotNull("the file opens", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        // The data URI carries the file's path, so it ends in the file name.
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/song.mp3"));
    }

    @Test
    public void pictureCellOpensTheGridOfDownloadedPicturesWhereDeletingOneDeletesItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File fox = new File(app.getFilesDir(), "fox.jpg");
        // A real 8 by 8 JPEG rather than arbitrary bytes.
        try (FileOutputStream out = new FileOutputStream(fox)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        insertFinished(app, "http://127.0.0.1:1/fox.jpg", fox, "image/jpeg");
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        shadowOf(app).clearNextStartedActivities();
        Taps.tapItem(findOnScreen(pageController.get().getWindow().getDecorView(),
                app.getString(R.string.localdownloadpage_title_pic)));

        // The Pictures cell starts the picture grid screen, which is built here from the recorded
        // intent.
        Intent list = shadowOf(app).getNextStartedActivity();
        ActivityController<PictureCategoryActivity> screen =
                Robolectric.buildActivity(PictureCategoryActivity.class, list).setup();
        GridView pictures = (GridView) screen.get().findViewById(R.id.grid_images);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds for the grid's first cell.
        while (pictures.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one cell, laid out with a nonzero size.
        boolean shown = pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0
                && pictures.getChildAt(0).getHeight() > 0;
        // Edit selects the pictures; Delete, confirmed, deletes them and their files.
        Taps.tap(screen.get().findViewById(R.id.titlebar_right_txtzone1));
        Taps.tap(screen.get().findViewById(R.id.editable_delete_view));
        // The confirm dialog is the latest one shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button() finds the confirm button by its exact text.
        Taps.tap(button(confirm.getWindow().getDecorView(), app.getString(R.string.delete)));
        // Polls for up to 100 rounds of 30 ms plus a looper idle until the file is gone.
        for (int i = 0; i < 100 && fox.exists(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        screen.pause().stop().destroy();
        pageController.pause().stop().destroy();
        assertTrue("the downloaded picture is in the grid", shown);
        assertFalse("the picture's file is deleted", fox.exists());
    }

    @Test
    public void tappingAPictureOfAnEarlierDayOpensTheBrowserAtThatPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File today = picture(app, "today.jpg");
        File earlier = picture(app, "earlier.jpg");
        insertFinished(app, "http://127.0.0.1:1/today.jpg", today, "image/jpeg");
        insertFinished(app, "http://127.0.0.1:1/earlier.jpg", earlier, "image/jpeg");
        // The earlier one finished two days ago, so the grid starts a new day's row for it.
        ContentValues twoDaysAgo = new ContentValues();
        // Two days in milliseconds: 2 * 24 * 3600 * 1000 = 172,800,000, taken off the current
        // time; the long suffix makes the last multiplication long.
        twoDaysAgo.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // The row is matched by its file path in the data column.
        app.getContentResolver().update(Downloads.Content.CONTENT_URI, twoDaysAgo,
                Downloads.COLUMN_DATA + "=?", new String[] {earlier.getPath()});
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        shadowOf(app).clearNextStartedActivities();
        Taps.tapItem(findOnScreen(pageController.get().getWindow().getDecorView(),
                app.getString(R.string.localdownloadpage_title_pic)));
        ActivityController<PictureCategoryActivity> screen =
                Robolectric.buildActivity(PictureCategoryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        GridView pictures = (GridView) screen.get().findViewById(R.id.grid_images);
        int at = -1;
        long deadline = System.currentTimeMillis() + 5000;
        while (at < 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            // Child i shows adapter position firstVisible + i. The item's url field holds the file
            // path here, so it is compared with earlier's path, and the child index is kept for
            // the tap.
            for (int i = 0; i < pictures.getChildCount(); i++) {
                Object item = pictures.getItemAtPosition(pictures.getFirstVisiblePosition() + i);
                if (earlier.getPath().equals(((DownloadItemInfo) item).url)) {
                    at = i;
                }
            }
        }
        shadowOf(app).clearNextStartedActivities();
        Taps.tapItem(pictures.getChildAt(at));
        Intent open = shadowOf(app).getNextStartedActivity();
        screen.pause().stop().destroy();
        pageController.pause().stop().destroy();
        assertNotNull("the picture browser opens", open);
        // The browser's index must fall inside the keys that the album loader cached, and
        // earlier.jpg must be at that index.
        List<String> shown = PictureAlbumLoader.getCachedKeys();
        int index = open.getIntExtra("com.baidu.searchbox.EXTRA_PICTURE_INDEX", -1);
        assertTrue(index + " of " + shown, index >= 0 && index < shown.size());
        assertEquals(earlier.getPath(), shown.get(index));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void novelListAsksToDeleteTheSelectedNovelsByTheirCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        finishedFile(app, "tale.txt", "Once upon a time", "text/plain");
        ActivityController<DownloadedCategorySecActivity> screen = Robolectric.buildActivity(
                DownloadedCategorySecActivity.class, new Intent().putExtra("category_type", 6L)).setup();
        View root = screen.get().getWindow().getDecorView();
        // Up to 100 rounds for the novel row to load.
        for (int i = 0; i < 100 && findOnScreen(root, "tale.txt") == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // A downloaded novel reads as read in full.
        assertNotNull(findOnScreen(root, "Read 100.0%"));
        // It and the rest of its row read clearly on the row.
        assertEquals("[]", Contrast.unclear(root).toString());
        // The back arrow stands out from the white action bar.
        assertTrue(Contrast.leftDrawable((TextView) root.findViewById(R.id.title_text)) >= 3);
        // Edit selects the novels; Delete asks to delete them, by their count.
        Taps.tap(screen.get().findViewById(R.id.titlebar_right_txtzone1));
        Taps.tap(screen.get().findViewById(R.id.editable_delete_view));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        screen.pause().stop().destroy();
        // Built from the count of selected rows: one novel gives 1.
        assertNotNull(find(confirm, "Delete the 1 selected novels?"));
    }

    @Test
    public void aNewIntentEndsTheListsEarlierUpdateThread() throws Exception {
        // A snapshot of live threads, so the update thread found next is the one this screen
        // started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DownloadedCategorySecActivity> screen = Robolectric.buildActivity(
                DownloadedCategorySecActivity.class, new Intent().putExtra("category_type", 1L)).setup();
        Thread first = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // If several new threads carry that name, the last one seen is kept.
            if (thread.getName().equals("UpdateDownloadedDataThread") && !before.contains(thread)) {
                first = thread;
            }
        }
        // A new intent with another category type must stop the earlier update thread within the
        // 5-second join.
        screen.newIntent(new Intent().putExtra("category_type", 0L));
        first.join(5000);
        screen.pause().stop().destroy();
        assertFalse("the first update thread has ended", first.isAlive());
    }

    /** The button with that text (the dialog's title may have the same words). */
    private static Button button(View view, String text) {
        // Only Buttons count, and their text must match in full. The first match in depth-first
        // order wins, and null comes back if none matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes a small JPEG of that name. */
    private static File picture(Application app, String name) throws Exception {
        // Written to the app's files directory: 8 by 8 pixels at JPEG quality 90.
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Writes a file of that text and adds its finished download. */
    private static void finishedFile(Application app, String name, String text, String mimeType) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        insertFinished(app, "http://127.0.0.1:1/" + name, file, mimeType);
    }

    /** Adds a finished download of the file, as the download service leaves it. */
    private static void insertFinished(Application app, String url, File file, String mimeType) {
        // Only the URL, file path, MIME type and success status are set; the earlier-day test sets
        // the modification time itself with an update.
        ContentValues row = new ContentValues();
        row.put(Downloads.COLUMN_URI, url);
        row.put(Downloads.COLUMN_DATA, file.getPath());
        row.put(Downloads.COLUMN_MIME_TYPE, mimeType);
        row.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
        app.getContentResolver().insert(Downloads.Content.CONTENT_URI, row);
    }
}
