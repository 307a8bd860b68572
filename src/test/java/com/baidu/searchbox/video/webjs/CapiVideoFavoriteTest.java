package com.baidu.searchbox.video.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite a video from the video page (JS "Bdbox_android_capi_video"): without subscription the
 * first call stores it in the local favorite table, the second removes it, and each answers the
 * page's callback with {vid,type,st}; the one-argument add, with no callback, stores it too.
 */
@RunWith(RobolectricTestRunner.class)
public class CapiVideoFavoriteTest {

    /** The video singletons keep the first test's context and database; each test starts and ends without them. */
    @org.junit.Before
    @org.junit.After
    public void dropVideoSingletons() throws Exception {
        String[][] fields = {{"com.baidu.searchbox.video.history.VideoPlayHistoryManager", "instance"},
                {"com.baidu.searchbox.video.history.VideoPlayHistoryDBControl", "sInstance"},
                {"com.baidu.searchbox.video.favorite.VideoFavoriteDBControl", "sInstance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void pageTogglesLocalFavoriteAndIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> loaded = new ArrayList<>();
        BdSailorWebView page = new BdSailorWebView(app) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        };
        CapiVideoJSInterface js = new CapiVideoJSInterface(app, page);
        String video = "{\"vid\":\"v77\",\"type\":\"2\",\"title\":\"Night Train\",\"detail_url\":\"http://v.example/77\"}";

        js.addFavorites(video, "onFav");
        ShadowLooper.idleMainLooper();
        assertNotNull(VideoFavoriteDBControl.getInstance(app).queryFavorite("v77"));
        assertEquals("true", js.getFavoriteStatus("{\"vid\":\"v77\"}"));
        assertEquals("javascript:onFav('{\"vid\":\"v77\",\"type\":\"2\",\"st\":\"1\"}')", loaded.get(0));

        js.removeFavorites(video, "onFav");
        // The delete runs on the database's worker thread.
        for (int i = 0; i < 100 && VideoFavoriteDBControl.getInstance(app).queryFavorite("v77") != null; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertNull(VideoFavoriteDBControl.getInstance(app).queryFavorite("v77"));
        assertEquals("javascript:onFav('{\"vid\":\"v77\",\"type\":\"2\",\"st\":\"0\"}')", loaded.get(1));
    }

    /** The page's one-argument add, which names no callback, stores the favorite too. */
    @Test
    public void oneArgumentAddStoresTheFavorite() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> loaded = new ArrayList<>();
        BdSailorWebView page = new BdSailorWebView(app) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        };
        new CapiVideoJSInterface(app, page).addFavorites("{\"vid\":\"v76\",\"type\":\"2\",\"title\":\"Blue Ferry\"}");
        ShadowLooper.idleMainLooper();
        assertNotNull(VideoFavoriteDBControl.getInstance(app).queryFavorite("v76"));
        assertTrue(loaded.isEmpty());
    }
}
