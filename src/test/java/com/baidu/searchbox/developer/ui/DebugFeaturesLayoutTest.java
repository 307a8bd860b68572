/*
 * Drives the developer console's business tab through openBusinessTab, which fakes a Wi-Fi
 * connection, builds DebugMainActivity, taps the tab and redraws for about a second so the page is
 * laid out. Each test then finds a control by its label and checks what the control leaves behind:
 * a checkbox state that a fresh console shows again, favourite rows in FavorDao, or the intent
 * that a tap starts. Started activities are read from the application's shadow queue, so the tests
 * clear that queue before the tap they check.
 */
package com.baidu.searchbox.developer.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.developer.DebugMainActivity;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The console's business tab as the developer uses it: a network switch is kept for the next
 * opening, the favourites button fills the favourites store with its test rows, a feature button
 * opens that feature, and the scheme link to the browser opens its url in a new browser window.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFeaturesLayoutTest {

    /** Opens the console on its business tab, as the developer does by tapping the tab. */
    private static Activity openBusinessTab() {
        Context app = RuntimeEnvironment.getApplication();
        // A device on Wi-Fi, as the console's network checks expect.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as Wi-Fi, connected and available, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(DebugMainActivity.class,
                new Intent(app, DebugMainActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        Taps.tap(find(screen, "业务模块"));
        // The tab's page slides in as the screen redraws.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(new Canvas(frame));
        }
        return activity;
    }

    @Test
    public void okHttpSwitchIsKeptForTheNextOpening() {
        String label = "切换为OKHTTP网络框架";
        CheckBox box = (CheckBox) find(openBusinessTab().getWindow().getDecorView(), label);
        assertFalse(box.isChecked());
        // The second openBusinessTab builds a new activity, so its checked box can only come from
        // what this click stored.
        box.performClick();
        CheckBox again = (CheckBox) find(openBusinessTab().getWindow().getDecorView(), label);
        assertTrue(again.isChecked());
    }

    @Test
    public void addFavouritesButtonStoresTheTestRows() throws Exception {
        find(openBusinessTab().getWindow().getDecorView(), "添加收藏").performClick();
        // The rows may land after the click returns, so this polls up to 100 times at 50 ms, about
        // 5 s, for the dir_5 folder.
        for (int i = 0; i < 100 && !FavorDao.isFavorDirExist("dir_5"); i++) {
            Thread.sleep(50);
        }
        assertTrue(FavorDao.isFavorDirExist("dir_5"));
        // The click stores exactly two rows in that folder.
        assertEquals(2, FavorDao.queryFavorsInDir("dir_5").size());
    }

    @Test
    public void comicButtonOpensComicHome() {
        Activity activity = openBusinessTab();
        // Drops intents started while the console was built, so the next started activity is the
        // one from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        find(activity.getWindow().getDecorView(), "动漫首页").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicHomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void browserSchemeLinkOpensTheUrlInANewBrowserWindow() {
        Activity activity = openBusinessTab();
        TextView link = find(activity.getWindow().getDecorView(), "Scheme\u8c03\u8d77\u6d4f\u89c8\u6846\u67b6");
        // Asks for the link's whole rectangle to be scrolled into view immediately, then runs the
        // looper so that the tap lands on the link on screen.
        link.requestRectangleOnScreen(new Rect(0, 0, link.getWidth(), link.getHeight()), true);
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(link);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is resolved through the package manager instead of reading its component. An
        // implicit intent also passes, as long as it resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("http://taobao.com", started.getStringExtra("key_url"));
        assertTrue(started.getBooleanExtra("EXTRA_URL_NEW_WINDOW", false));
    }
}
