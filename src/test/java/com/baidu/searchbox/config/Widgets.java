package com.baidu.searchbox.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Test support: a launcher's widget list and home screen. The list holds the app's receivers of
 * APPWIDGET_UPDATE that carry provider info in the manifest; placing a widget binds it and shows
 * its views in a launcher window at the widget's minimum size, where a finger can tap them.
 */
public final class Widgets {
    public static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private Widgets() {
    }

    /** The provider info (the appwidget-provider tag) of each offered widget, by receiver class name. */
    public static Map<String, AttributeSet> offered(Context context) throws Exception {
        Map<String, AttributeSet> offered = new HashMap<>();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            Bundle meta = info.activityInfo.metaData;
            int xml = meta == null ? 0 : meta.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            if (xml != 0) {
                XmlResourceParser parser = context.getResources().getXml(xml);
                while (parser.next() != XmlPullParser.START_TAG) {
                }
                offered.put(info.activityInfo.name, parser);
            }
        }
        return offered;
    }

    /** Places a widget of the provider with its info's initial layout; returns the widget id. */
    public static int place(Context context, Class<? extends AppWidgetProvider> provider, AttributeSet info) {
        return Shadows.shadowOf(AppWidgetManager.getInstance(context)).createWidget(provider,
                info.getAttributeResourceValue(ANDROID, "initialLayout", 0));
    }

    /** Shows the placed widget in a launcher window at its info's minimum size; returns its view. */
    public static View show(Context context, int id, AttributeSet info) {
        View widget = Shadows.shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        TypedArray size = context.obtainStyledAttributes(info, new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        FrameLayout home = new FrameLayout(context);
        home.addView(widget, new FrameLayout.LayoutParams(size.getDimensionPixelSize(0, 0), size.getDimensionPixelSize(1, 0)));
        size.recycle();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.setContentView(home);
        ShadowLooper.idleMainLooper();
        // The launcher is not the app's: what the app's activity callbacks start for it is dropped.
        while (Shadows.shadowOf(launcher).getNextStartedActivity() != null) {
        }
        return widget;
    }
}
