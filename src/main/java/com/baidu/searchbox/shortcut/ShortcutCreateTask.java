/*
 * Downloads a shortcut icon from a URL, creates the home-screen shortcut with it, then records the
 * type's version and posts the confirmation toast through CloudShortcutSpUtil. handleProtocolItem
 * builds it and hands it to TaskScheduler.execute when an entry carries an icon url; each field is
 * set once in the constructor.
 */
package com.baidu.searchbox.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.searchbox.shortcut.CloudShortcutSpUtil.ShortCutType;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.ShortcutCreator;

final class ShortcutCreateTask implements Runnable {

    final Context appContext;

    final String url;

    final String oldProtocol;

    final String text;

    final Intent intent;

    final ShortCutType type;

    ShortcutCreateTask(Context context, String url, String oldProtocol, String text, Intent intent, ShortCutType type) {
        this.appContext = context;
        this.url = url;
        this.oldProtocol = oldProtocol;
        this.text = text;
        this.intent = intent;
        this.type = type;
    }

    @Override
    public void run() {
        Bitmap icon = BitmapHelper.loadBitmap(appContext, 1, url);
        // A failed download or a failed creation saves nothing, so the entry stays newer than the
        // saved version and the next parseDeskIconProtocol call tries again.
        if (icon != null && ShortcutCreator.createShortcut(appContext, oldProtocol, text, icon, intent, type)) {
            CloudShortcutSpUtil.saveTypeVersion(appContext, type);
            CloudShortcutSpUtil.showAddLauncherToast(appContext, type);
        }
    }

}
