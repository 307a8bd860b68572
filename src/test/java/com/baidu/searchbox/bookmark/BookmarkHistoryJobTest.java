package com.baidu.searchbox.bookmark;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.sync.business.history.db.VisitHistoryProvider;
import com.baidu.searchbox.ui.EditTextWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Bookmarks and history as the browser and the bookmark screen use them: a visited page lands in
 * the visit-history provider and shows on the history tab; the browser menu saves the page to the
 * user's favors with a toast, and the favor toggle removes it again; a saved bookmark opens for
 * editing, with its Save and Cancel buttons, and keeps the title given there.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryJobTest {

    @After
    public void tearDown() {
        VisitHistoryManager.getInstance().clearAll();
    }

    @Test
    public void visitIsRecordedAndListedOnHistoryTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VisitHistoryManager.getInstance().addVisit("http://site.example/page", "A visited page");
        String title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            Cursor c = app.getContentResolver().query(VisitHistoryProvider.ALL_URI, new String[]{"title"},
                    "ukey=?", new String[]{"http://site.example/page"}, null);
            if (c.moveToFirst()) {
                title = c.getString(0);
            }
            c.close();
        }
        assertEquals("A visited page", title);

        Intent intent = new Intent(app, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_TAB, 1);
        Activity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            ShadowLooper.idleMainLooper();
            shown = find(activity.getWindow().getDecorView(), "A visited page") != null;
            if (!shown) {
                Thread.sleep(50);
            }
        }
        assertTrue("the history tab lists the visit", shown);
    }

    @Test
    public void browserMenuSavesFavorAndToggleRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // as the browser menu's "add to favorites" builds and saves the page
        FavorModel page = FavorModel.createFromUrl("Saved page", "http://site.example/fav", null, null);
        assertEquals(FavorUIOperator.OperatorStatus.ADD_SUCCESS, FavorUIOperator.addFavor(app, page, "anony"));
        ShadowLooper.idleMainLooper();
        FavorModel saved = FavorDao.queryFavorForUid(page.key, "anony");
        assertNotNull("the page is saved", saved);
        assertEquals("Saved page", saved.title);
        assertEquals(app.getString(com.baidu.searchbox.R.string.feed_save_success), ShadowToast.getTextOfLatestToast());

        assertEquals(FavorUIOperator.OperatorStatus.REMOVE_SUCCESS, FavorUIOperator.toggleFavor(app, page, "anony"));
        ShadowLooper.idleMainLooper();
        assertTrue(!FavorDao.isFavoredForUid(page.key, "anony"));
        assertEquals(app.getString(com.baidu.searchbox.R.string.feed_cancel_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedBookmarkOpensForEditingAndKeepsTheNewTitle() {
        Application app = RuntimeEnvironment.getApplication();
        FavorModel page = FavorModel.createFromUrl("Old title", "http://site.example/edit", null, null);
        FavorUIOperator.addFavor(app, page, "anony");
        ShadowLooper.idleMainLooper();
        // as the bookmark list's "edit" item opens it
        Intent intent = new Intent(app, BookmarkEditActivity.class)
                .putExtra("favorData", FavorDao.queryFavorForUid(page.key, "anony"));
        Activity activity = Robolectric.buildActivity(BookmarkEditActivity.class, intent).setup().get();

        assertEquals(app.getString(com.baidu.searchbox.R.string.editbookmark),
                ((TextView) activity.findViewById(com.baidu.searchbox.R.id.title)).getText().toString());
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.save)));
        assertNotNull(findOnScreen(root, app.getString(android.R.string.cancel)));
        EditTextWrapper url = (EditTextWrapper) activity.findViewById(com.baidu.searchbox.R.id.weburl_edit);
        assertEquals("http://site.example/edit", url.getText());
        assertTrue("the address of a saved bookmark stays as it is", !url.getEditText().isEnabled());
        ((EditTextWrapper) activity.findViewById(com.baidu.searchbox.R.id.label_edit)).setText("New title");
        activity.findViewById(com.baidu.searchbox.R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("New title", FavorDao.queryFavorForUid(page.key, "anony").title);
        assertTrue(activity.isFinishing());
    }
}
