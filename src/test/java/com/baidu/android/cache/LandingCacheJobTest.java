package com.baidu.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader;
import com.baidu.searchbox.home.feed.util.LandingFileCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Landing page cache: an image that a feed detail page asks for is fetched once and kept under an
 * MD5 key in the external "landing" folder; without external storage, or after the feed cleared
 * the cache while none was open, the page still hears that the load ended.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingCacheJobTest {
    private TestServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        forgetCache();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = TestServer.start("image-bytes");
        url = server.url() + "/pic.jpg";
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        forgetCache();
    }

    @Test
    public void landingImageIsKeptUnderItsKey() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        assertTrue("the page hears the load ended", load());
        File kept = new File(DiskCacheManager.getInstance(RuntimeEnvironment.getApplication())
                .getCacheFilePath(DiskCacheManager.toMd5Key(url + "_landing")));
        assertTrue(kept.getPath(), kept.exists());
        assertEquals("image-bytes", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
    }

    @Test
    public void withoutStorageLoadStillEnds() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        assertTrue("the page hears the load ended", load());
        assertFalse(DiskCacheManager.getInstance(RuntimeEnvironment.getApplication()).isCachedOnDisk(url + "_landing"));
    }

    @Test
    public void loadEndsAfterClearingWithNoCacheOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DiskCacheManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the feed clears its cache, and the landing cache with it
        LandingFileCache.removeAllLanding(RuntimeEnvironment.getApplication());

        assertTrue("the page hears the load ended", load());
    }

    /** Loads the image as the detail page's script interface does; true once its callback ran. */
    private boolean load() throws InterruptedException {
        final boolean[] finished = new boolean[1];
        FeedLandingImageLoader.load(RuntimeEnvironment.getApplication(), "cb1", url,
                (imageUrl, tag, report) -> finished[0] = true, new FeedLandingImageLoader.LoadReport());
        for (int i = 0; i < 200 && !finished[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return finished[0];
    }

    private static void forgetCache() throws ReflectiveOperationException {
        // the cache and its folder belong to the app that first opened them
        for (String name : new String[]{"instance", "diskCache"}) {
            Field f = DiskCacheManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
