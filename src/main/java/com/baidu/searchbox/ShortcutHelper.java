package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.ShortcutUtils;
import com.baidu.searchbox.util.Utility;

import java.util.List;

/**
 * The app's own launcher shortcut (it opens the main screen). The first launch that the preset
 * allows asks the launcher for it once; while the launcher has not pinned it, the request is
 * retried a few times, 5 s apart ({@link ShortcutRetryRunnable}).
 */
final class ShortcutHelper {

    /** Requests left after the first one. */
    static int sRetryCount = 2;

    /** Asks the launcher for the shortcut and schedules a check whether it was made. */
    static final Runnable sShortcutRunnable = new Runnable() {
        @Override
        public void run() {
            createShortcut();
            Utility.runOnUiThread(new ShortcutRetryRunnable(), 5000);
        }
    };

    private ShortcutHelper() {
    }

    static boolean getBoolean(Context context, String key) {
        return PreferenceUtils.getBoolean(key, false);
    }

    static void putBoolean(String key, boolean value) {
        PreferenceUtils.setBoolean(key, value);
    }

    /** Asks the launcher to pin the shortcut that opens the main screen. */
    static boolean createShortcut() {
        Context context = AppContextHolder.getAppContext();
        return ShortcutUtils.addShortcut(context, shortcutName(context), null, Intent.ACTION_MAIN,
                MainActivity.class.getName(), null, null, 0);
    }

    /**
     * Whether the launcher has pinned the shortcut. Launchers before Android 8 don't tell, and
     * then it counts as made when {@code assumeOld} is true.
     */
    static boolean isShortcutCreated(Context context, boolean assumeOld) {
        if (Build.VERSION.SDK_INT < 26) {
            return assumeOld;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm == null) {
            return assumeOld;
        }
        String id = shortcutName(context);
        List<ShortcutInfo> pinned = sm.getPinnedShortcuts();
        if (pinned != null) {
            for (ShortcutInfo info : pinned) {
                if (id.equals(info.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String shortcutName(Context context) {
        return context.getString(R.string.app_name);
    }
}
