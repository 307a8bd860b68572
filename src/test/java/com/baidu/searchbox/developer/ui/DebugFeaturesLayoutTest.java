package com.baidu.searchbox.developer.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.developer.DebugMainActivity;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The console's business tab as the developer uses it: a network switch is kept for the next
 * opening, the favourites button fills the favourites store with its test rows, and a feature
 * button opens that feature.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFeaturesLayoutTest {

    /** Opens the console on its business tab, as the developer does by tapping the tab. */
    private static Activity openBusinessTab() {
        Context app = RuntimeEnvironment.getApplication();
        // A device on Wi-Fi, as the console's network checks expect.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(DebugMainActivity.class,
                new Intent(app, DebugMainActivity.class)).setup().get();
        find(activity.getWindow().getDecorView(), "业务模块").performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void okHttpSwitchIsKeptForTheNextOpening() {
        String label = "切换为OKHTTP网络框架";
        CheckBox box = (CheckBox) find(openBusinessTab().getWindow().getDecorView(), label);
        assertFalse(box.isChecked());
        box.performClick();
        CheckBox again = (CheckBox) find(openBusinessTab().getWindow().getDecorView(), label);
        assertTrue(again.isChecked());
    }

    @Test
    public void addFavouritesButtonStoresTheTestRows() throws Exception {
        find(openBusinessTab().getWindow().getDecorView(), "添加收藏").performClick();
        for (int i = 0; i < 100 && !FavorDao.isFavorDirExist("dir_5"); i++) {
            Thread.sleep(50);
        }
        assertTrue(FavorDao.isFavorDirExist("dir_5"));
        assertEquals(2, FavorDao.queryFavorsInDir("dir_5").size());
    }

    @Test
    public void comicButtonOpensComicHome() {
        Activity activity = openBusinessTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        find(activity.getWindow().getDecorView(), "动漫首页").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicHomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
