package com.baidu.searchbox.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Puts shortcuts of the app's screens on the launcher's home screen.
 */
public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    /**
     * Asks the launcher to pin a shortcut that opens one of the app's activities.
     *
     * @param name the shortcut's label (also its id)
     * @param icon the icon, or null for the app's icon
     * @param action the intent action
     * @param className the activity's class name
     * @param extras extras of the intent, or null
     * @param data data of the intent, or null
     * @param flags flags of the intent
     * @return true if the launcher was asked
     */
    public static boolean addShortcut(Context context, String name, Bitmap icon, String action, String className,
            Bundle extras, Uri data, int flags) {
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setClassName(context.getPackageName(), className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (data != null) {
            intent.setData(data);
        }
        intent.addFlags(flags);
        return pin(context, name, name, icon, intent);
    }

    /** Asks the launcher to pin a shortcut with the given id, label, icon and intent. */
    static boolean pin(Context context, String id, String label, Bitmap icon, Intent intent) {
        if (Build.VERSION.SDK_INT < 26 || intent == null) {
            return false;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm == null || !sm.isRequestPinShortcutSupported()) {
            return false;
        }
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        Icon shortcutIcon = icon != null ? Icon.createWithBitmap(icon)
                : Icon.createWithResource(context, context.getApplicationInfo().icon);
        ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                .setShortLabel(label)
                .setIcon(shortcutIcon)
                .setIntent(intent)
                .build();
        return sm.requestPinShortcut(info, null);
    }
}
