package com.baidu.megapp.api;

import android.content.Context;
import android.content.Intent;

import com.baidu.megapp.pm.MAPackageManager;

/**
 * Stand-in for the plugin host's loader. This build runs no plugin code of its own: a package
 * the host holds (installed through MAPackageManager) loads into the app's own context and class
 * loader, and its intent is started as the app's; a package it does not hold is refused with
 * result -1. Results are 0 on success.
 */
public final class TargetActivator {

    private TargetActivator() {
    }

    private static boolean holds(Context context, String packageName) {
        return MAPackageManager.getInstance(context).isPackageInstalled(packageName);
    }

    public static void loadAndApplicationContext(Context context, String packageName, INewGetContextCallBack callback) {
        boolean ok = holds(context, packageName);
        if (callback != null) {
            callback.onGetTargetApplicationContext(ok ? 0 : -1, ok ? context.getApplicationContext() : null);
        }
    }

    public static void loadAndGetClassLoader(Context context, String packageName, INewGetClassLoaderCallback callback) {
        boolean ok = holds(context, packageName);
        if (callback != null) {
            callback.onGetClassLoaderCallback(ok ? 0 : -1, ok ? context.getClassLoader() : null);
        }
    }

    public static void loadTarget(Context context, String packageName, INewTargetLoadedCallBack callback) {
        boolean ok = holds(context, packageName);
        if (callback != null) {
            callback.onTargetLoaded(ok ? 0 : -1, packageName);
        }
    }

    public static void loadTargetAndRun(Context context, Intent intent, boolean runOnLoad) {
        run(context, intent);
    }

    public static void loadTargetAndRun(Context context, Intent intent, ILoadingViewCreator creator) {
        run(context, intent);
    }

    /** Starts the package's launcher activity. */
    public static void loadTargetAndRun(Context context, String packageName, boolean runOnLoad, ILoadingViewCreator creator) {
        if (!holds(context, packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            run(context, intent);
        }
    }

    private static void run(Context context, Intent intent) {
        if (intent == null || intent.getComponent() == null || !holds(context, intent.getComponent().getPackageName())) {
            return;
        }
        Intent start = new Intent(intent);
        if (!(context instanceof android.app.Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(start);
        } catch (RuntimeException e) {
            // the component is not in this app; nothing to start
        }
    }
}
