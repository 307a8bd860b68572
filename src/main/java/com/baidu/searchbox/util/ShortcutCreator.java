package com.baidu.searchbox.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

/**
 * Pins the shortcuts that the server asks for (film, photo, novel and so on) on the launcher.
 */
public final class ShortcutCreator {

    private ShortcutCreator() {
    }

    /**
     * Asks the launcher to pin the shortcut of the given type.
     *
     * @param oldProtocol the shortcuts of the earlier protocol; a pinned shortcut can't be
     *                    removed by the app, so they stay as they are
     * @param text the label
     * @param icon the icon, or null for the app's icon
     * @param intent what the shortcut opens
     * @return true if the launcher was asked
     */
    public static boolean createShortcut(Context context, String oldProtocol, String text, Bitmap icon,
            Intent intent, CloudShortcutSpUtil.ShortCutType type) {
        if (context == null || intent == null || type == null) {
            return false;
        }
        return ShortcutUtils.pin(context, "cloud_shortcut_" + type.name(), text, icon, intent);
    }
}
