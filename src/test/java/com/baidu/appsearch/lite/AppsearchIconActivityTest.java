/*
 * Tests AppsearchIconActivity, the activity behind the store's shortcut icon. With no store
 * package installed and a "target_class" extra, it must show a laid-out R.id.loading view. Without
 * that extra, it must already be finishing once setup ends. With a store package installed, a
 * launcher-style ACTION_MAIN start must forward to the store's LAUNCH action. It must also record
 * the launch in the "app_icon_launch" preferences, under a key made of the package and class name,
 * as a value that begins with the label.
 */
package com.baidu.appsearch.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The store's launcher icon, with no store app installed, loads the store plugin under a loading screen. */
@RunWith(RobolectricTestRunner.class)
public class AppsearchIconActivityTest {

    @Test
    public void storeIconWithoutTheStoreShowsThatThePluginLoads() {
        Intent icon = new Intent(RuntimeEnvironment.getApplication(), AppsearchIconActivity.class)
                .putExtra("target_class", "com.baidu.appsearch.MainActivity");
        ActivityController<AppsearchIconActivity> screen = Robolectric.buildActivity(AppsearchIconActivity.class, icon)
                .setup();
        // The loading view is found while the activity is up; the activity is torn down before the
        // assert, so a failed check does not leave it running.
        View spinner = Views.findShown(screen.get().getWindow().getDecorView(), R.id.loading);
        screen.pause().stop().destroy();
        // A width and height above zero mean the view went through layout, not merely that it
        // exists and is visible.
        assertTrue(spinner != null && spinner.getWidth() > 0 && spinner.getHeight() > 0);
    }

    /** An icon that names no target has nothing to load, so it closes instead of spinning on. */
    @Test
    public void storeIconWithoutTargetCloses() {
        Intent icon = new Intent(RuntimeEnvironment.getApplication(), AppsearchIconActivity.class);
        ActivityController<AppsearchIconActivity> screen = Robolectric.buildActivity(AppsearchIconActivity.class, icon)
                .setup();
        // isFinishing is read right after setup, so it reflects the activity's own choice and not
        // the teardown that follows.
        boolean closed = screen.get().isFinishing();
        screen.pause().stop().destroy();
        assertTrue(closed);
    }

    @Test
    public void launcherStartOfTheStoreIconReachesItAndRecordsTheLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.baidu.appsearch";
        store.versionCode = 16783369;
        // Registering a package under the store's name makes the package manager report the store
        // as installed before the activity runs.
        shadowOf(app.getPackageManager()).installPackage(store);

        // The launcher starts the icon's shortcut intent from its own app.
        Intent icon = new Intent(Intent.ACTION_MAIN)
                .setClassName(app.getPackageName(), AppsearchIconActivity.class.getName())
                .putExtra("target_class", "com.baidu.appsearch.MainActivity")
                .putExtra("type", 1)
                .putExtra("label", "App Store");
        // Resolving through the package manager checks the manifest entry: the intent must match
        // an activity.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(icon, 0);
        assertNotNull("nothing takes the icon's intent", resolved);
        // That activity must also be exported, because the launcher is a different app.
        assertTrue("another app (the launcher) may start it", resolved.activityInfo.exported);
        // Only create runs, so both the forward and the launch record must happen in onCreate.
        Robolectric.buildActivity(AppsearchIconActivity.class, icon).create();

        // getNextStartedActivity gives the oldest start that has not been read yet.
        assertEquals("com.baidu.appsearch.extinvoker.LAUNCH", shadowOf(app).getNextStartedActivity().getAction());
        String launch = app.getSharedPreferences("app_icon_launch", Context.MODE_PRIVATE)
                .getString(app.getPackageName() + "/" + AppsearchIconActivity.class.getName(), "");
        assertTrue(launch, launch.startsWith("App Store|"));
    }
}
