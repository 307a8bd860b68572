package com.baidu.appsearch.lite;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
        View spinner = Views.findShown(screen.get().getWindow().getDecorView(), R.id.loading);
        screen.pause().stop().destroy();
        assertTrue(spinner != null && spinner.getWidth() > 0 && spinner.getHeight() > 0);
    }
}
