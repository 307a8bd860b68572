/*
 * Runs two folder editors one after the other against the same favor store. The first saves
 * "Work", which then shows up as a favor folder, raises the saved toast and finishes the screen.
 * The second enters "Work" again. It depends on the folder the first step created, so it stays
 * open and writes the bad-folder tip into the url_tip view. Each click is followed by idling the
 * main looper, so posted work runs before the checks.
 */
package com.baidu.searchbox.bookmark;

import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.ui.EditTextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating a bookmark folder on the folder edit screen, whose Save and Cancel buttons show: a new
 * name becomes a folder of the user's favors and the screen closes; the same name again is refused
 * with a tip and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDirEditActivityTest {

    @Test
    public void newFolderIsSavedAndDuplicateRefused() {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkDirEditActivity first = Robolectric.buildActivity(BookmarkDirEditActivity.class).setup().get();
        // Lets posted work run so the title bar's buttons are in place before the text search.
        ShadowLooper.idleMainLooper();
        View root = first.getWindow().getDecorView();
        assertNotNull(findOnScreen(root, app.getString(R.string.save)));
        assertNotNull(findOnScreen(root, app.getString(android.R.string.cancel)));
        ((EditTextWrapper) first.findViewById(R.id.dirname)).setText("Work");
        // Clicking btn_ok is what saves; the name was set through the wrapper just before.
        first.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(FavorDao.isFavorDirExist("Work"));
        assertEquals(app.getString(R.string.dir_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());

        // A fresh editor is used, since the first one is already finishing.
        BookmarkDirEditActivity second = Robolectric.buildActivity(BookmarkDirEditActivity.class).setup().get();
        ((EditTextWrapper) second.findViewById(R.id.dirname)).setText("Work");
        second.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // A refused name keeps the screen open instead of finishing it.
        assertFalse(second.isFinishing());
        assertEquals(app.getString(R.string.tip_bad_bookmarkdir),
                ((TextView) second.findViewById(R.id.url_tip)).getText().toString());
    }
}
