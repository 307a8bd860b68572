package com.baidu.searchbox.downloads;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.downloads.ui.DownloadedCategorySecActivity;
import com.baidu.searchbox.downloads.ui.PictureCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The completed-downloads grid: tapping a category opens its list under that category's title, and
 * tapping Pictures opens the grid of downloaded pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCategoryJobTest {

    @Test
    public void musicCellOpensListTitledMusic() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        String music = app.getString(R.string.localdownloadpage_title_music);
        assertTrue("the grid holds a music cell", clickCategory(pageController.get(), music));

        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadedCategorySecActivity.class.getName(), list.getComponent().getClassName());
        ActivityController<DownloadedCategorySecActivity> screen =
                Robolectric.buildActivity(DownloadedCategorySecActivity.class, list).setup();
        ShadowLooper.idleMainLooper();
        boolean titled = find(screen.get().getWindow().getDecorView(), music) != null;
        screen.pause().stop().destroy();
        pageController.pause().stop().destroy();
        assertTrue("the list is titled Music", titled);
    }

    @Test
    public void pictureCellOpensTheGridOfDownloadedPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put(Downloads.COLUMN_URI, "http://127.0.0.1:1/fox.jpg");
        row.put(Downloads.COLUMN_DATA, new File(app.getFilesDir(), "fox.jpg").getPath());
        row.put(Downloads.COLUMN_MIME_TYPE, "image/jpeg");
        row.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
        app.getContentResolver().insert(Downloads.Content.CONTENT_URI, row);
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        assertTrue(clickCategory(pageController.get(), app.getString(R.string.localdownloadpage_title_pic)));

        Intent list = shadowOf(app).getNextStartedActivity();
        ActivityController<PictureCategoryActivity> screen =
                Robolectric.buildActivity(PictureCategoryActivity.class, list).setup();
        GridView pictures = (GridView) screen.get().findViewById(R.id.grid_images);
        long deadline = System.currentTimeMillis() + 5000;
        while (pictures.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        boolean shown = pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0
                && pictures.getChildAt(0).getHeight() > 0;
        screen.pause().stop().destroy();
        pageController.pause().stop().destroy();
        assertTrue("the downloaded picture is in the grid", shown);
    }

    /** Taps the grid's cell of the category with that title, as the grid draws it. */
    private static boolean clickCategory(DownloadActivity page, String title) {
        GridView grid = (GridView) page.findViewById(R.id.downloaded_gridview);
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            View cell = cells.getView(i, null, grid);
            TextView name = (TextView) cell.findViewById(R.id.downloaded_category_title);
            if (name != null && title.contentEquals(name.getText())) {
                return grid.performItemClick(cell, i, cells.getItemId(i));
            }
        }
        return false;
    }
}
