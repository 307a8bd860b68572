/*
 * When run, goes through four shortcut kinds in turn (film, novel, camera, speech). For each kind
 * that AutoRefreshDbHelper says should be made, it calls CloudShortcutSpUtil.parseDeskIconProtocol
 * with the APP_CREATE strategy. After that it handles a general shortcut step, guarded by a stored
 * flag, by posting ShortcutHelper's shared runnable to the UI thread.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;
import com.baidu.searchbox.util.Utility;

final class CloudShortcutRunnable implements Runnable {
    final Activity activity;

    CloudShortcutRunnable(final Activity activity) {
        this.activity = activity;
    }

    public void run() {
        Context appContext = AppContextHolder.getAppContext();

        // The four kind checks are independent of each other and of the flag below, so every kind
        // whose check passes is processed on every run.
        if (AutoRefreshDbHelper.getInstance(appContext)
            .shouldCreateFilmShortcut()) {
            CloudShortcutSpUtil.parseDeskIconProtocol(appContext,
                CloudShortcutSpUtil.ShortCutType.FILM,
                CloudShortcutSpUtil.ShortCutStrategy.APP_CREATE
            );
        }

        if (AutoRefreshDbHelper.getInstance(appContext)
            .shouldCreateNovelShortcut()) {
            CloudShortcutSpUtil.parseDeskIconProtocol(appContext,
                CloudShortcutSpUtil.ShortCutType.NOVEL,
                CloudShortcutSpUtil.ShortCutStrategy.APP_CREATE
            );
        }

        if (AutoRefreshDbHelper.getInstance(appContext).shouldCreateCameraShortcut()) {
            CloudShortcutSpUtil.parseDeskIconProtocol(appContext,
                CloudShortcutSpUtil.ShortCutType.CAMERA,
                CloudShortcutSpUtil.ShortCutStrategy.APP_CREATE
            );
        }

        if (AutoRefreshDbHelper.getInstance(appContext).shouldCreateSpeechShortcut()) {
            CloudShortcutSpUtil.parseDeskIconProtocol(appContext,
                CloudShortcutSpUtil.ShortCutType.SPEECH,
                CloudShortcutSpUtil.ShortCutStrategy.APP_CREATE
            );
        }

        // The flag is read through the held activity; once it is true, the rest is skipped, so the
        // general shortcut step runs at most once while the flag stays stored.
        boolean created = ShortcutHelper.getBoolean(activity, "KEY_CREATE_SHORTCUT_2");
        if (created) {
            return;
        }

        AutoRefreshDbHelper autoRefreshDbHelper =
            AutoRefreshDbHelper.getInstance(AppContextHolder.getAppContext());

        if (autoRefreshDbHelper.shouldCreateShortcut()) {
            // The flag is written before posting, so a later run returns early at the check above
            // even if the posted runnable has not run yet.
            ShortcutHelper.putBoolean("KEY_CREATE_SHORTCUT_2", true);
            Utility.runOnUiThread(ShortcutHelper.sShortcutRunnable);
        }
    }
}
