package com.baidu.searchbox.downloads;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.downloads.ui.DownloadedCategorySecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The completed-downloads grid: tapping a category opens its list under that category's title.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCategoryJobTest {

    @Test
    public void musicCellOpensListTitledMusic() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DownloadActivity> pageController = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("EXTRA_ENTER_COMPLETED_TAB", true)).setup();
        DownloadActivity page = pageController.get();
        GridView grid = (GridView) page.findViewById(R.id.downloaded_gridview);
        ListAdapter cells = grid.getAdapter();
        String music = app.getString(R.string.localdownloadpage_title_music);
        boolean clicked = false;
        for (int i = 0; i < cells.getCount() && !clicked; i++) {
            View cell = cells.getView(i, null, grid);
            TextView title = (TextView) cell.findViewById(R.id.downloaded_category_title);
            if (title != null && music.contentEquals(title.getText())) {
                clicked = grid.performItemClick(cell, i, cells.getItemId(i));
            }
        }
        assertTrue("the grid holds a music cell", clicked);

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
}
