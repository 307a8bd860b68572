package com.baidu.searchbox.bookmark;

import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.ui.EditTextWrapper;
import com.baidu.searchbox.websiterecommand.NavigatorTrans;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Bookmarks and history as the browser and the bookmark screen use them: a visited page shows on
 * the history tab and a tap opens it again; both tabs show their title-bar buttons and a new folder
 * is made; a bookmark opens by a tap; the browser menu saves the page to the user's favors with a
 * toast, and the favor toggle removes it again; a saved bookmark opens for editing, with its Save
 * and Cancel buttons, and keeps the title given there; the folder picker picks a folder by a tap;
 * back from the new-folder editor the history tab keeps its rows; the sites of the old navigator
 * list become bookmarks in a folder when the database is upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryJobTest {

    @After
    public void tearDown() {
        VisitHistoryManager.getInstance().clearAll();
    }

    /**
     * A page whose title the browser got is recorded, listed on the history tab, and opens in the
     * browser again by a tap on its row.
     */
    @Test
    public void visitedPageIsListedOnHistoryTabAndOpensByATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent open = BrowserLauncher.createIntent("http://site.example/page");
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                open.setClassName(app, resolvedName(open))).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        WebView web = (WebView) browser.get().getMainContext().getBrowser().getCurrentWindow()
                .getExploreView().getCurrentWebView().getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "A visited page");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        browser.pause().stop().destroy();

        Intent intent = new Intent(app, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_TAB, 1);
        Activity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
        TextView row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            row = findOnScreen(activity.getWindow().getDecorView(), "A visited page");
        }
        assertNotNull("the history tab lists the visit", row);
        shadowOf(app).clearNextStartedActivities();
        Taps.tap(row);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOpensInBrowser("http://site.example/page", shadowOf(app).getNextStartedActivity());
    }

    /**
     * The page opened on its history tab shows Clear all; the Bookmarks tab, tapped, shows the new
     * folder button, which makes a folder.
     */
    @Test
    public void bothTabsShowTheirButtonsAndANewFolderIsMade() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_TAB, 1);
        Activity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.delete_all)));

        Taps.tap(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.bookmark_tab_title)));
        View newFolder = activity.findViewById(com.baidu.searchbox.R.id.titlebar_right_imgzone1);
        assertTrue("the new folder button is on screen", newFolder.isShown() && newFolder.getWidth() > 0);
        Taps.tap(newFolder);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BookmarkDirEditActivity.class.getName(), started.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(BookmarkDirEditActivity.class, started).setup().get();
        ((EditTextWrapper) editor.findViewById(com.baidu.searchbox.R.id.dirname)).setText("Recipes");
        Taps.tap(editor.findViewById(com.baidu.searchbox.R.id.btn_ok));
        assertTrue(FavorDao.isFavorDirExist("Recipes"));
    }

    /** Back from the new-folder editor, left by Cancel, the History tab still lists its visits. */
    @Test
    public void historyTabKeepsItsRowsAfterTheNewFolderEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VisitHistoryManager.getInstance().addVisit("http://site.example/kept", "A kept visit");
        Intent intent = new Intent(app, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_TAB, 1);
        ActivityController<BookmarkHistoryActivity> page = Robolectric.buildActivity(BookmarkHistoryActivity.class,
                intent).setup();
        View root = page.get().getWindow().getDecorView();
        for (int i = 0; i < 100 && findOnScreen(root, "A kept visit") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Taps.tap(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.bookmark_tab_title)));
        Taps.tap(page.get().findViewById(com.baidu.searchbox.R.id.titlebar_right_imgzone1));
        page.pause().stop();
        Activity editor = Robolectric.buildActivity(BookmarkDirEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Taps.tap(editor.findViewById(com.baidu.searchbox.R.id.btn_cancel));
        assertTrue(editor.isFinishing());
        page.restart().resume();
        ShadowLooper.idleMainLooper();

        Taps.tap(findOnScreen(root, app.getString(com.baidu.searchbox.R.string.history_tab_title)));
        assertNotNull("the history tab still lists the visit", findOnScreen(root, "A kept visit"));
    }

    /** A saved bookmark, tapped on the bookmarks tab, opens its page in the browser. */
    @Test
    public void savedBookmarkOpensInTheBrowserByATap() {
        Application app = RuntimeEnvironment.getApplication();
        FavorUIOperator.addFavor(app, FavorModel.createFromUrl("Saved page", "http://site.example/saved", null, null), "anony");
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class,
                new Intent(app, BookmarkHistoryActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();
        Taps.tap(findOnScreen(activity.getWindow().getDecorView(), "Saved page"));
        assertOpensInBrowser("http://site.example/saved", shadowOf(app).getNextStartedActivity());
    }

    /** The bookmark form's folder picker lists the folders by name, and a tap on one picks it. */
    @Test
    public void folderPickerListsFoldersByNameAndATapPicksOne() {
        Application app = RuntimeEnvironment.getApplication();
        FavorDao.addFavorDirForLocal("Travel", "anony");
        Activity form = Robolectric.buildActivity(BookmarkEditActivity.class,
                new Intent(app, BookmarkEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        TextView folder = (TextView) form.findViewById(com.baidu.searchbox.R.id.selected_dir);
        Taps.tap(folder);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView travel = null;
        for (int i = 0; i < 100 && travel == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            travel = findOnScreen(picker, "Travel");
        }
        assertNotNull(findOnScreen(picker, BookmarkUtils.ROOT_DIR_NAME));
        Taps.tap(travel);
        // A list takes its row's tap once the row has shown its pressed state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Travel", folder.getText().toString());
    }

    /** An address that passes the check but cannot be read keeps the form open with its tip. */
    @Test
    public void unreadableAddressShowsTheBadAddressTip() {
        Application app = RuntimeEnvironment.getApplication();
        Activity form = Robolectric.buildActivity(BookmarkEditActivity.class,
                new Intent(app, BookmarkEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditTextWrapper) form.findViewById(com.baidu.searchbox.R.id.label_edit)).setText("Find");
        ((EditTextWrapper) form.findViewById(com.baidu.searchbox.R.id.weburl_edit)).setText("http://site.example/find?q=a|b");
        Taps.tap(form.findViewById(com.baidu.searchbox.R.id.btn_ok));
        assertEquals(app.getString(com.baidu.searchbox.R.string.tip_bad_url),
                ((TextView) form.findViewById(com.baidu.searchbox.R.id.url_tip)).getText().toString());
        assertTrue(!form.isFinishing());
    }

    /** The intent resolves to the browser, MainActivity, and carries the url. */
    private static void assertOpensInBrowser(String url, Intent intent) {
        assertNotNull("an activity was started", intent);
        assertEquals(MainActivity.class.getName(), resolvedName(intent));
        assertEquals(url, intent.getStringExtra("key_url"));
    }

    private static String resolvedName(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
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

    @Test
    public void everyNavigatorSiteBecomesABookmark() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE navigator (_id INTEGER PRIMARY KEY, type TEXT, label TEXT, url TEXT, subkey TEXT)");
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, directory TEXT, title TEXT, url TEXT,"
                + " created LONG, bookmark INTEGER)");
        db.execSQL("CREATE TABLE bookmarksdir (_id INTEGER PRIMARY KEY, name TEXT, created LONG)");
        db.execSQL("INSERT INTO navigator (label, url) VALUES ('News', 'http://news.example/')");

        NavigatorTrans.transferToBookmarks(db, "Sites", app);
        long end = System.currentTimeMillis() + 10000;
        while (!PreferenceManager.getDefaultSharedPreferences(app).getBoolean("navigator_upgrade", false)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // waits for the copy's transaction to end
        try (Cursor c = db.rawQuery("SELECT title, url FROM bookmarks WHERE directory = 'Sites'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("News", c.getString(0));
            assertEquals("http://news.example/", c.getString(1));
        }
        db.close();
    }
}
