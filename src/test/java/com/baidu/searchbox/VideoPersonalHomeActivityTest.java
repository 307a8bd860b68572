package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.video.download.DownloadVideoTabActivity;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.favorite.VideoFavoriteItem;
import com.baidu.searchbox.video.favorite.VideoLiveFavoriteActivity;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.local.VideoLocalListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The video personal page: a stored favorite shows in its preview grid, and the section title
 * opens the full favorite list, which shows it in a whole row; the history title opens the watch
 * history, which shows a watched video the same way, also a title watched twice with one length
 * unknown; a history row chosen in Edit stays checked when the page comes back. Each of the five
 * section titles shows its name
 * and, tapped, opens its page; every page's title reads clearly on its action bar and its back
 * arrow shows on its bar. A user with no favorites opens both pages: the grid's load ends and
 * the list, having loaded nothing, hides its Edit button. A user with a favorite opens Live
 * favorites and taps Edit: the edit bar is white and its words read on it; rows chosen and
 * deleted leave the list. With the download section hidden, a favorite's cover still shows.
 * Offline, a favorite chosen and deleted stays in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPersonalHomeActivityTest {

    /**
     * The video singletons and the database helper keep the first test's context and database;
     * each test starts and ends without them.
     */
    @Before
    @After
    public void dropVideoSingletons() throws Exception {
        String[][] fields = {{"com.baidu.searchbox.video.history.VideoPlayHistoryManager", "instance"},
                {"com.baidu.searchbox.video.history.VideoPlayHistoryDBControl", "sInstance"},
                {"com.baidu.searchbox.video.favorite.VideoFavoriteDBControl", "sInstance"},
                {"com.baidu.searchbox.database.DBControl$DbOpenHelper", "sInstance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void storedFavoriteShowsAndTitleOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoFavoriteItem item = new VideoFavoriteItem();
        item.setId("v42");
        item.setTitle("Harbour Lights");
        VideoFavoriteDBControl.getInstance(app).addFavorite(item, true);

        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().get();
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            grid = (GridView) ((ViewGroup) page.findViewById(R.id.video_favorite_title).getParent())
                    .getChildAt(indexAfter(page, R.id.video_favorite_title));
        }
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Harbour Lights", ((TextView) cell.findViewById(R.id.item_video_name)).getText().toString());

        page.findViewById(R.id.video_favorite_title).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoFavoriteListActivity.class.getName(), list.getComponent().getClassName());
        assertShownWhole(Robolectric.buildActivity(VideoFavoriteListActivity.class, list).setup().visible().get(),
                "Harbour Lights");
    }

    @Test
    public void favoriteCoverShowsWithTheDownloadSectionHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.baidu.searchbox.util.PreferenceUtils.setBoolean("vol", false);
        VideoFavoriteItem item = new VideoFavoriteItem();
        item.setId("v43");
        item.setTitle("Low Tide");
        VideoFavoriteDBControl.getInstance(app).addFavorite(item, true);

        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().visible().get();
        View cover = null;
        for (int i = 0; i < 100 && (cover == null || cover.getHeight() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            TextView title = TextViews.findOnScreen(page.getWindow().getDecorView(), "Low Tide");
            cover = title == null ? null : ((View) title.getParent()).findViewById(R.id.item_video_cover);
        }
        assertTrue("the favorite's cover has height", cover != null && cover.getHeight() > 0);
    }

    @Test
    public void newUserOpensMyVideosAndFavorites() throws Exception {
        ActivityController<VideoPersonalHomeActivity> controller =
                Robolectric.buildActivity(VideoPersonalHomeActivity.class).create();
        VideoPersonalHomeActivity page = controller.get();
        // The grid hears when the favorite load hands it its list (an empty one here).
        final AtomicBoolean favoritesShown = new AtomicBoolean();
        page.favoriteAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                favoritesShown.set(true);
            }
        });
        controller.start().postCreate(null).resume().visible();
        for (int i = 0; i < 100 && !favoritesShown.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the favorite load reached the grid", favoritesShown.get());

        Taps.tap(TextViews.findOnScreen(page.getWindow().getDecorView(),
                page.getString(R.string.video_favorite_title)));
        VideoFavoriteListActivity favorites = Robolectric.buildActivity(VideoFavoriteListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible().get();
        // Once the list has loaded nothing, it hides its Edit button.
        View screen = favorites.getWindow().getDecorView();
        String edit = favorites.getString(R.string.download_top_bar_edit);
        for (int i = 0; i < 100 && TextViews.findShown(screen, edit) != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(edit + " is hidden", TextViews.findShown(screen, edit));
        assertNotNull(TextViews.findOnScreen(screen, favorites.getString(R.string.video_favorite_empty)));
    }

    @Test
    public void watchedVideoShowsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
        item.setUrl("http://sv.example/7");
        item.setId(VideoPlayHistoryItemInfo.toUrlMd5("http://sv.example/7"));
        item.setTitle("Night Ferry");
        VideoPlayHistoryDBControl.getInstance(app).saveHistory(item, true);

        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().get();
        page.findViewById(R.id.video_his_title).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertShownWhole(Robolectric.buildActivity(VideoPlayHistoryActivity.class, history).setup().visible().get(),
                "Night Ferry");
    }

    @Test
    public void titleWatchedTwiceOnceWithoutLengthShowsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] urls = {"http://sv.example/8", "http://sv.example/9"};
        for (int i = 0; i < urls.length; i++) {
            VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
            item.setUrl(urls[i]);
            item.setId(VideoPlayHistoryItemInfo.toUrlMd5(urls[i]));
            item.setTitle("Quiet Pier");
            item.setVideoTotalLength(i == 0 ? "5400" : null);
            VideoPlayHistoryDBControl.getInstance(app).saveHistory(item, true);
        }

        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().get();
        page.findViewById(R.id.video_his_title).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertShownWhole(Robolectric.buildActivity(VideoPlayHistoryActivity.class, history).setup().visible().get(),
                "Quiet Pier");
    }

    @Test
    public void checkedHistoryRowStaysCheckedWhenThePageReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] titles = {"Amber Road", "Flint Bay"};
        for (int i = 0; i < titles.length; i++) {
            VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
            item.setUrl("http://sv.example/2" + i);
            item.setId(VideoPlayHistoryItemInfo.toUrlMd5("http://sv.example/2" + i));
            item.setTitle(titles[i]);
            VideoPlayHistoryDBControl.getInstance(app).saveHistory(item, true);
        }
        ActivityController<VideoPlayHistoryActivity> controller =
                Robolectric.buildActivity(VideoPlayHistoryActivity.class).setup().visible();
        VideoPlayHistoryActivity history = controller.get();
        assertShownWhole(history, titles[1]);
        View screen = history.getWindow().getDecorView();
        Taps.tap(TextViews.findOnScreen(screen, history.getString(R.string.download_top_bar_edit)));
        // Edit starts with every row chosen but the select-all mark off: its first tap marks all,
        // the second clears them. Then one row is chosen.
        TextView selectAll = TextViews.findOnScreen(screen, history.getString(R.string.download_select_all));
        Taps.tap(selectAll);
        Taps.tap(selectAll);
        assertEquals(0, history.historyController.getSelectedCount());
        Taps.tapItem(TextViews.findOnScreen(screen, titles[0]));
        assertEquals(1, history.historyController.getSelectedCount());

        // Coming back to the page reloads the list.
        ListView list = (ListView) history.findViewById(R.id.video_history_listview);
        final AtomicBoolean reloaded = new AtomicBoolean();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        controller.pause().resume();
        for (int i = 0; i < 100 && !reloaded.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the list reloaded", reloaded.get());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View row = TextViews.findOnScreen(screen, titles[0]);
        while (!(row instanceof com.baidu.searchbox.video.history.VideoPlayHistoryItem)) {
            row = (View) row.getParent();
        }
        assertTrue(titles[0] + " is still checked",
                ((com.baidu.searchbox.ui.DownloadCheckBox) row.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sectionTitlesShowTheirNamesAndOpenTheirPages() {
        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().get();
        // The page's title reads clearly on the action bar.
        TextView pageTitle = TextViews.findOnScreen(page.getWindow().getDecorView(),
                page.getString(R.string.video_persional_home));
        assertTrue(Contrast.behind(pageTitle) >= 4.5);
        assertTrue(backArrowShows(page));
        Object[][] sections = {{R.string.video_his_title, VideoPlayHistoryActivity.class},
                {R.string.video_download_title, DownloadVideoTabActivity.class},
                {R.string.video_favorite_title, VideoFavoriteListActivity.class},
                {R.string.live_favorite_title, VideoLiveFavoriteActivity.class},
                {R.string.video_local_title, VideoLocalListActivity.class}};
        for (Object[] section : sections) {
            String name = page.getString((Integer) section[0]);
            TextView title = TextViews.findOnScreen(page.getWindow().getDecorView(), name);
            assertNotNull(name + " is shown", title);
            Taps.tap(title);
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(name, ((Class<?>) section[1]).getName(), opened.getComponent().getClassName());
            // Its back arrow shows on its action bar, light or dark, and its title reads clearly.
            Activity opens = Robolectric.buildActivity(((Class<?>) section[1]).asSubclass(Activity.class), opened)
                    .setup().get();
            assertTrue(name, backArrowShows(opens));
            double ratio = Contrast.behind((TextView) opens.findViewById(R.id.title_text));
            assertTrue(name + " title at " + ratio, ratio >= 4.5);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveFavoritesEditBarIsWhiteAndReads() throws Exception {
        VideoLiveFavoriteActivity live = openLiveFavorites("Evening Tide");
        View screen = live.getWindow().getDecorView();
        String edit = live.getString(R.string.download_top_bar_edit);
        assertShownWhole(live, edit);
        Taps.tap(TextViews.findOnScreen(screen, edit));

        // Edit mode's bar is white: "Select all" and "Delete" read clearly, and the orange "Cancel"
        // reads 3.24:1 on it (1.31:1 on an olive bar).
        TextView selectAll = TextViews.findOnScreen(screen, live.getString(R.string.download_select_all));
        assertTrue("Select all at " + Contrast.behind(selectAll), Contrast.behind(selectAll) >= 4.5);
        TextView delete = (TextView) live.findViewById(R.id.editable_delete_view);
        assertTrue("Delete at " + Contrast.behind(delete), delete.isShown() && Contrast.behind(delete) >= 4.5);
        TextView cancel = TextViews.findOnScreen(screen, live.getString(R.string.cancel));
        assertEquals(0xFFEE6420, cancel.getCurrentTextColor());
        assertTrue("Cancel at " + Contrast.behind(cancel), Contrast.behind(cancel) >= 3.2);
    }

    /**
     * Live favorites, four stored: Edit chooses all, two taps leave two chosen and Delete lists
     * the other two; one chosen and a second Delete lists the last one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedLiveFavoritesLeaveTheList() throws Exception {
        String[] titles = {"North Quay", "Salt Marsh", "Cinder Hill", "Rook Lane"};
        VideoLiveFavoriteActivity live = openLiveFavorites(titles);
        View screen = live.getWindow().getDecorView();
        for (String title : titles) {
            assertShownWhole(live, title);
        }
        Taps.tap(TextViews.findOnScreen(screen, live.getString(R.string.download_top_bar_edit)));
        Taps.tapItem(TextViews.findOnScreen(screen, titles[2]));
        Taps.tapItem(TextViews.findOnScreen(screen, titles[3]));
        Taps.tap(live.findViewById(R.id.editable_delete_view));
        assertListed(live, titles[2], titles[3]);

        Taps.tapItem(TextViews.findOnScreen(screen, titles[2]));
        Taps.tap(live.findViewById(R.id.editable_delete_view));
        assertListed(live, titles[3]);
    }

    /**
     * Offline, Delete on the only favorite keeps it listed; a second Edit chooses it as all of the
     * list again.
     */
    @Test
    public void offlineDeleteKeepsTheFavorite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoFavoriteItem item = new VideoFavoriteItem();
        item.setId("v45");
        item.setTitle("Grey Dunes");
        VideoFavoriteDBControl.getInstance(app).addFavorite(item, true);
        VideoFavoriteListActivity list = Robolectric.buildActivity(VideoFavoriteListActivity.class).setup().visible().get();
        assertShownWhole(list, "Grey Dunes");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View screen = list.getWindow().getDecorView();
        Taps.tap(TextViews.findOnScreen(screen, list.getString(R.string.download_top_bar_edit)));
        Taps.tap(list.findViewById(R.id.editable_delete_view));
        Taps.tap(TextViews.findOnScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                list.getString(R.string.download_confirm)));
        ShadowLooper.idleMainLooper();
        assertShownWhole(list, "Grey Dunes");
        Taps.tap(TextViews.findOnScreen(screen, list.getString(R.string.download_top_bar_edit)));
        assertTrue(list.videoManager.isAllSelected());
    }

    /** Stores a favorite of each title, then opens Live favorites from My videos by its title. */
    private static VideoLiveFavoriteActivity openLiveFavorites(String... titles) {
        for (int i = 0; i < titles.length; i++) {
            VideoFavoriteItem item = new VideoFavoriteItem();
            item.setId("v5" + i);
            item.setTitle(titles[i]);
            VideoFavoriteDBControl.getInstance(RuntimeEnvironment.getApplication()).addFavorite(item, true);
        }
        VideoPersonalHomeActivity page = Robolectric.buildActivity(VideoPersonalHomeActivity.class).setup().get();
        Taps.tap(TextViews.findOnScreen(page.getWindow().getDecorView(), page.getString(R.string.live_favorite_title)));
        return Robolectric.buildActivity(VideoLiveFavoriteActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().visible().get();
    }

    /** Waits for the list to hold just these titles, each shown. */
    private static void assertListed(VideoLiveFavoriteActivity live, String... titles) throws InterruptedException {
        ListView list = (ListView) live.findViewById(R.id.video_live_favorite_listview);
        for (int i = 0; i < 100 && list.getCount() != titles.length; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(titles.length, list.getCount());
        for (String title : titles) {
            assertShownWhole(live, title);
        }
    }

    /** The page's back arrow stands out at 3:1 or more from its action bar. */
    private static boolean backArrowShows(Activity page) {
        return Contrast.leftDrawable((TextView) page.findViewById(R.id.title_text)) >= 3;
    }

    /** Waits for the list to show the text, then checks its row leaves the whole line in view. */
    private static void assertShownWhole(Activity list, String text) throws InterruptedException {
        TextView shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = TextViews.findOnScreen(list.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " is listed", shown);
        assertTrue(text + " is not cut off", shown.getHeight() >= shown.getLineHeight());
    }

    /** The favorites grid is inflated from the stub right after its title. */
    private static int indexAfter(VideoPersonalHomeActivity page, int id) {
        View title = page.findViewById(id);
        ViewGroup parent = (ViewGroup) title.getParent();
        int index = parent.indexOfChild(title) + 1;
        assertTrue(parent.getChildAt(index) instanceof GridView);
        return index;
    }
}
