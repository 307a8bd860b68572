package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The build's preset switches (products shown in About, shortcuts to create, auto refresh,
 * multi-window, restart and exit behaviour, the type id and the Mo+ delay index). They sit in the
 * private preferences file "preset_config", where a channel or a server command may set them;
 * each switch has the default of a plain build when it was never set. It also tells whether this
 * is the app's first launch.
 */
public final class AutoRefreshDbHelper {
    private static final String PREFS = "preset_config";
    private static final String KEY_LAUNCHED = "launched";

    private static volatile AutoRefreshDbHelper sInstance;

    private final SharedPreferences mPrefs;
    /** Whether no launch had been recorded when this process first built the helper. */
    private final boolean mFirstLaunch;

    private AutoRefreshDbHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mFirstLaunch = !mPrefs.getBoolean(KEY_LAUNCHED, false);
        if (mFirstLaunch) {
            mPrefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        }
    }

    public static AutoRefreshDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AutoRefreshDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new AutoRefreshDbHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean isFirstLaunch() {
        return mFirstLaunch;
    }

    public boolean isProductEnabled(String product) {
        return mPrefs.getBoolean("product_" + product, true);
    }

    public boolean shouldShowProductId() {
        return mPrefs.getBoolean("show_product_id", false);
    }

    public String getTypeId() {
        return mPrefs.getString("type_id", "0");
    }

    /** The Mo+ start delay as an index into its delay table; "0" means no delay. */
    public String getDelayIndex() {
        return mPrefs.getString("delay_index", "0");
    }

    public boolean hasZVoice() {
        return mPrefs.getBoolean("zvoice", false);
    }

    public boolean isAutoRefreshOn() {
        return mPrefs.getBoolean("auto_refresh", true);
    }

    public boolean isMultiWindowEnabled() {
        return mPrefs.getBoolean("multi_window", true);
    }

    public boolean isShortcutEnabled() {
        return mPrefs.getBoolean("shortcut", true);
    }

    public boolean isFilmShortcutEnabled() {
        return mPrefs.getBoolean("film_shortcut", false);
    }

    public boolean shouldCreateShortcut() {
        return mPrefs.getBoolean("create_shortcut", true);
    }

    public boolean shouldCreateFilmShortcut() {
        return mPrefs.getBoolean("create_film_shortcut", false);
    }

    public boolean shouldCreateNovelShortcut() {
        return mPrefs.getBoolean("create_novel_shortcut", false);
    }

    public boolean shouldCreateCameraShortcut() {
        return mPrefs.getBoolean("create_camera_shortcut", false);
    }

    public boolean shouldCreateSpeechShortcut() {
        return mPrefs.getBoolean("create_speech_shortcut", false);
    }

    /** Whether a shortcut request from a page may refresh the desktop shortcut. */
    public boolean shouldRefresh() {
        return mPrefs.getBoolean("refresh_shortcut", true);
    }

    /** Whether a shortcut offered by a feature is applied when that feature is used. */
    public boolean isApplied() {
        return mPrefs.getBoolean("apply_shortcut", true);
    }

    public boolean isRestartRequired() {
        return mPrefs.getBoolean("restart_required", false);
    }

    public boolean canCloseApplication() {
        return mPrefs.getBoolean("close_application", true);
    }
}
