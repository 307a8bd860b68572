package com.baidu.searchbox.config;

import android.app.Activity;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test support: shows a notification's view as the notification shade does, so it can be seen and tapped. */
public final class Notifications {

    private Notifications() {
    }

    /** Applies the views in a window of their own, laid out; returns that window's root. */
    public static View show(RemoteViews views) {
        Activity shade = Robolectric.buildActivity(Activity.class).setup().get();
        shade.setContentView(views.apply(shade, null));
        ShadowLooper.idleMainLooper();
        return shade.getWindow().getDecorView();
    }
}
