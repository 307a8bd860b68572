/*
 * Checks that AsLiteInvokerActivity, reached through the manifest by the LITELAUNCH action,
 * forwards the intent to an installed store package. The forward goes to the store's
 * AppSearchInvokerActivity as its LAUNCH action and keeps the "id" extra.
 */
package com.baidu.appsearch.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App-store launch: a LITELAUNCH intent is handed to a new-enough store app as its LAUNCH action. */
@RunWith(RobolectricTestRunner.class)
public class AsLiteInvokerActivityTest {

    @Test
    public void liteLaunchIsForwardedToInstalledStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.baidu.appsearch";
        store.versionCode = 16783368;
        // The store package is registered before the activity is created, so the package manager
        // already reports it when onCreate runs.
        shadowOf(app.getPackageManager()).installPackage(store);

        Intent intent = new Intent("com.baidu.appsearch.extinvoker.LITELAUNCH").putExtra("id", "game-9");
        // Resolving the bare action proves the manifest maps LITELAUNCH to some activity of this
        // app.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes LITELAUNCH", resolved);
        // The resolved class is set on the intent, so the activity built below is the one the
        // manifest maps the action to.
        intent.setClassName(app, resolved.activityInfo.name);
        Robolectric.buildActivity(AsLiteInvokerActivity.class, intent).create();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.appsearch.AppSearchInvokerActivity", started.getComponent().getClassName());
        assertEquals("com.baidu.appsearch.extinvoker.LAUNCH", started.getAction());
        // The "id" extra must survive the forward unchanged.
        assertEquals("game-9", started.getStringExtra("id"));
    }
}
