/*
 * Keeps the single in-memory record of the active theme and reconciles it with the key persisted
 * through ThemeUtils. When the two keys differ, the theme is reloaded from disk. The theme mode is
 * stored in QuickConfig as an enum name and decides whether the drawable getters use the theme's
 * images or the built-in resources. Themes are applied in two ways: applyThemeAsync unzips an
 * existing zip on a background task or fetches a missing one, and applyThemeInternal saves the
 * theme, registers its key, then requests a refresh or syncs. A blurred home background is cached
 * both in memory and as a ".blur" file, keyed by theme key plus download URL.
 */
package com.baidu.searchbox.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.headerbackground.HeaderUtils;
import com.baidu.searchbox.headerbackground.ZipExtractor;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.storage.ThemeFiles;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.baidu.searchbox.theme.storage.ThemeZipFetcher;
import com.baidu.searchbox.theme.strategy.ThemeStrategyImpl;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.ui.SolidColorDrawable;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.nettraffic.NetTrafficLogger;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeDataManager {
    /**
     * Gates the verbose logging below; the "& true" leaves SearchBoxApp.DEBUG unchanged.
     */
    static final boolean DEBUG = (SearchBoxApp.DEBUG & true);

    private static ThemeDataManager instance = null;

    /**
     * Null or empty means no theme is held in memory. resolveCurrentTheme compares this with the
     * persisted key to detect a theme that was switched on disk.
     */
    private String currentThemeKey = null; //用于区分新旧Key
    private ThemeDataEntity currentTheme = null; //当前实际使用的皮肤（包括默认经典）
    /**
     * Created lazily by loadCurrentTheme.
     */
    private ThemeResolver themeSource = null;

    /**
     * Held only by syncThemeAndNotify and syncTheme; the other methods that change currentTheme
     * and currentThemeKey run without it.
     */
    private final Object lock = new Object();

    /**
     * Set to true only by getBgDrawable, when a non-classic mode finds no theme; nothing in this
     * class sets it back to false.
     */
    private boolean forceChanged = false;

    /**
     * Reused only when its cacheKey matches the current theme's key plus download URL and its
     * bitmap is not recycled.
     */
    BlurCache blurCache = null;
    Object blurLock = new Object();

    private ColorDrawable defaultDrawable;

    private ThemeDataManager() {
    }

    /**
     * Being synchronized and static ensures only one instance is built. The upgrade check runs
     * before any caller receives the new instance. After release(), the next call builds a fresh
     * instance and checks again.
     */
    public synchronized static ThemeDataManager getInstance() {
        if (instance == null) {
            instance = new ThemeDataManager();
            resetClassicIfNeeded(instance);
        }
        return instance;
    }

    private static void resetClassicIfNeeded(ThemeDataManager instance) {
        // Only clears state and mode; it does not notify, because no listener can hold this new
        // instance yet.
        if (ThemeUpgradeManager.needsUpgrade() && instance != null) {
            instance.resetToClassic();
        }
    }

    /**
     * Recycles the blur bitmap before dropping the instance, so callers must not keep a Bitmap
     * received from onBlurReady past this call.
     */
    public synchronized static void release() {
        SearchFrameThemeModeManager.release();
        if (instance != null) {
            instance.recycleBlurCache();
        }
        instance = null;
    }

    /**
     * The strategy receives the current key and entity and may return a different theme, or null.
     */
    public ThemeDataEntity loadCurrentTheme() {
        if (themeSource == null) {
            themeSource = new ThemeStrategyImpl();
        }
        return themeSource.resolve(currentThemeKey, currentTheme);
    }

    /**
     * An expired theme has its files deleted and the in-memory state cleared, and a refresh is
     * requested. Unlike clearTheme, the persisted key is left as is. A theme flagged as updated
     * only triggers a notification.
     */
    private void validateCurrentTheme() {
        if (currentTheme != null) {
            if (currentTheme.isExpired()) {
                if (DEBUG) {
                    Log.v("ThemeDataManager", "ThemeDataManager validCurrentThemeExpired themeKey:" + currentTheme.getThemeKey());
                }
                deleteThemeFiles(currentTheme);
                currentThemeKey = null;
                currentTheme = null;
                ThemeManager.getInstance().requestRefresh();
            } else if (currentTheme.isUpdate()) {
                notifyThemeChanged();
            }
        }
    }

    /**
     * Under the lock, validates first so that an expired current theme is dropped before the
     * comparison. It switches when nothing is in memory or the keys differ. For example, current
     * "a" and incoming "b" logs "a,b" to event 010159, persists "b", and notifies. A null incoming
     * theme notifies only when no theme is held; otherwise nothing happens.
     */
    public void syncThemeAndNotify(final ThemeDataEntity theme) {
        synchronized (lock) {
            validateCurrentTheme();

            if (theme != null && (TextUtils.isEmpty(currentThemeKey)
                    || !theme.getThemeKey().equals(currentThemeKey))) {
                StatisticsHelper.onEvent(SearchBoxApp.getAppContext()
                        , "010159", currentThemeKey + "," + theme
                        .getThemeKey());
                if (DEBUG) {
                    Log.v("ThemeDataManager", "ThemeDataManager syncThemeAndNotity "
                                    + "mCurrentThemeKey:" + (this.currentTheme == null ? "null"
                                    : this.currentTheme.getThemeKey()) + "nextThemeKey:" + theme
                                    .getThemeKey() + "keyFromServer:" + theme.getKey());
                }
                currentThemeKey = theme.getThemeKey();
                ThemeUtils.setNewCurrentThemeVersion(currentThemeKey);
                this.currentTheme = theme;
                notifyThemeChanged();
            } else if (this.currentTheme == null && theme == null) {
                //classic
                notifyThemeChanged();
            }
        }
    }

    /**
     * Follows the same switch rules as syncThemeAndNotify but does not notify on a switch. The
     * event also carries the server key after "|". applyThemeInternal relies on this and calls
     * notifyListeners itself.
     */
    public void syncTheme(final ThemeDataEntity theme) {
        synchronized (lock) {
            validateCurrentTheme();
            if (theme != null && (TextUtils.isEmpty(currentThemeKey)
                    || !theme.getThemeKey().equals(currentThemeKey))) {
                StatisticsHelper.onEvent(SearchBoxApp.getAppContext()
                        , "010159", currentThemeKey + "," + theme
                        .getThemeKey() + "|" + theme.getKey());
                if (DEBUG) {
                    Log.v("ThemeDataManager", "ThemeDataManager syncTheme "
                            + "mCurrentThemeKey:" + (this.currentTheme == null ? "null" :
                            this.currentTheme.getThemeKey())
                            + "nextThemeKey:" + theme.getThemeKey() + "keyFromServer: " + theme.getKey());
                }
                currentThemeKey = theme.getThemeKey();
                ThemeUtils.setNewCurrentThemeVersion(currentThemeKey);
                this.currentTheme = theme;
            } else if (this.currentTheme == null && theme == null) {
                //classic
                notifyThemeChanged();
            }
        }
    }

    public boolean hasCurrentTheme() {
        // Resolving can load a theme from disk and write the theme mode as a side effect.
        return resolveCurrentTheme() != null;
    }

    public boolean isClassicDisplay() {
        return isClassicEffective() || !hasCurrentTheme();
    }

    /**
     * Compares the in-memory key with the persisted key and loads from disk when needed. For
     * example, memory null with persisted "k1" loads "k1"; memory "k1" with persisted "k2" loads
     * "k2". Memory "k1" with persisted empty loads nothing and returns whatever entity is already
     * held. Any result that is still null forces classic mode.
     */
    private ThemeDataEntity resolveCurrentTheme() {
        String currentKey = ThemeUtils.getNewCurrentThemeVersion();
        if (TextUtils.isEmpty(currentThemeKey) && TextUtils.isEmpty(currentKey)) {
            //both is empty
            if (currentTheme == null) {
                setThemeMode(ThemeMode.CLASSIC);
            }
            return null;
        }

        if (TextUtils.isEmpty(currentThemeKey) || TextUtils.isEmpty(currentKey)) {
            //one of them is empty
            if (!TextUtils.isEmpty(currentKey)) {
                //mCurrentThemeKey is empty
                initCurrentTheme(currentKey);
            }
        } else {
            //both is not empty
            if (currentThemeKey.equals(currentKey)) {
                //both is valid but equal
                if (currentTheme == null) {
                    //currentKey is valid,but the currentTheme is null.
                    //ex:kill SearchBox, and start searchBox now.
                    initCurrentTheme(currentKey);
                }
            } else {
                //both is valid but not equal,maybe download a new theme.
                initCurrentTheme(currentKey);
            }
        }

        if (currentTheme == null) {
            ArrayList<String> params = new ArrayList<String>();
            params.add(currentKey);
            // Reports event 010166 with the persisted key, which may be empty, when no usable
            // theme could be loaded.
            StatisticsHelper.onListEvent(SearchBoxApp.getAppContext(),
                    "010166", params);
            setThemeMode(ThemeMode.CLASSIC);
        }
        return currentTheme;
    }

    /**
     * validate(false) failing or an expired theme wipes the theme through clearTheme. Passing
     * validate(false) but failing validate(true) changes nothing beyond a debug log. A fully valid
     * theme is always adopted as current. For force-update or optional-update themes, however, the
     * mode is set only when the theme is inside its valid period.
     */
    private void initCurrentTheme(String currentKey) {
        ThemeDataEntity displayTheme = ThemeDataEntity.loadFrom(currentKey);
        if (displayTheme != null) {
            if (!displayTheme.isExpired()) {
                if (displayTheme.validate(false)) {
                    if (displayTheme.validate(true)) {
                        if (displayTheme.isForceUpdate() || displayTheme.isOptionalUpdate()) {
                            //判断是否再生效日期内
                            if (displayTheme.isInValidPeriod()) {
                                applyThemeMode(displayTheme);
                            }
                        } else {
                            applyThemeMode(displayTheme);
                        }
                        if (DEBUG) {
                            Log.v("ThemeDataManager",
                                           "ThemeDataManager initCurrentTheme setThemeMode "
                                                   + "mCurrentKey:" + currentThemeKey + ", "
                                                   + "currentKey:" + currentKey);
                        }
                        currentThemeKey = currentKey;
                        currentTheme = displayTheme;
                    } else if (DEBUG) {
                        //the theme is't valid,but baseInfo is ok.
                        Log.v("ThemeDataManager", "ThemeDataManager the theme isn't valid,but " +
                                "baseInfo is ok.");
                    }

                } else {
                    clearTheme(displayTheme);
                }
            } else {
                clearTheme(displayTheme);
            }
        }
    }

    /**
     * Also clears the persisted key to "", so the next resolveCurrentTheme sees both keys empty
     * and stays classic.
     */
    private void clearTheme(final ThemeDataEntity themeDataEntity) {
        deleteThemeFiles(themeDataEntity);
        ThemeUtils.setNewCurrentThemeVersion("");
        currentThemeKey = null;
        currentTheme = null;
        ThemeManager.getInstance().requestRefresh();
    }

    /**
     * Requires validate(false). Auto-skin, force-update and skin-center themes are marked high
     * priority before, and independently of, save. Only after a successful save is the key
     * registered under its source; only skin-center themes also become the persisted current key.
     * With notifyChange set, a refresh is requested; otherwise the strategy's choice is synced and
     * listeners are told on this thread. Returns true only when save succeeded.
     */
    boolean applyThemeInternal(ThemeDataEntity theme, boolean notifyChange) {
        boolean result = false;
        if (theme != null && theme.validate(false)) {
            if (theme.isAutoSkin() || theme.isForceUpdate() || theme.isSkinCenter()) {
                ThemeStrategyUtils.addHighPriorityTheme(theme.getSource());
            }
            if (theme.save()) {
                ThemeStrategyUtils.addThemeKey(theme.getSource(), theme.getThemeKey());
                if (theme.isSkinCenter()) {
                    ThemeUtils.setNewCurrentThemeVersion(theme.getThemeKey());
                }
                ThemeUtils.touchThemeZip(theme.getThemeKey(), theme.getChecksum());
                if (notifyChange) {
                    ThemeManager.getInstance().requestRefresh();
                } else {
                    syncTheme(loadCurrentTheme());
                    ThemeManager.getInstance().notifyListeners();
                }
                result = true;
            }
        }

        return result;
    }


    /**
     * The zip path comes from the key and checksum. An existing zip skips the asset copy and goes
     * straight to unzipping. A failure to create the parent directory or to copy returns false
     * before any unzip.
     */
    public boolean copyFromAssetsAndUnzip(final String currentKey, String packat,
                                          String checkSum) {
        if (DEBUG) {
            Log.v("ThemeDataManager", "ThemeDataManager copyFromAssetsAndUnzip themeKey:"
                            + currentKey + ",packat:" + packat);
        }

        boolean copyResult = false;
        if (!TextUtils.isEmpty(currentKey) && !TextUtils.isEmpty(packat)) {
            final File file = ThemeUtils.getThemeZipFile(currentKey, checkSum, ".zip");
            if (file != null) {
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    // Short-circuits: mkdirs runs only when a parent exists as a path but not on
                    // disk.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        //失败的情况下不存在不需要清理的文件
                        return copyResult;
                    }
                    copyResult = Utility.extractFileFromAsset(
                            SearchBoxApp.getAppContext().getAssets(),
                            packat, file.getAbsolutePath());

                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager zip filepath:"
                                        + file.getPath() + ",extractFileFromAsset " + (copyResult ?
                                        "success." : "failure."));
                    }
                    if (!copyResult) {
                        return copyResult;
                    }
                }
                //解压到当前文件夹
                copyResult = unzipTheme(file, currentKey, packat, "010168");
            }
        }
        return copyResult;
    }

    /**
     * Extracts into the zip's own directory. An IOException is printed and reported under reportID
     * with the key and package. checkThemeAsync runs whether or not extraction succeeded. Returns
     * the extraction result, which is false if extractZip threw.
     */
    private boolean unzipTheme(File file, String currentKey, String packat, String reportID) {
        boolean bUnzip = false;
        try {
            bUnzip = new ZipExtractor().extractZip(file, file.getParent(), currentKey);
            if (bUnzip) {
                if (DEBUG) {
                    Log.i("ThemeDataManager", "ThemeDataManager unzip the zip[" + file.getPath()
                            + "] to the folder success!");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ArrayList<String> params = new ArrayList<String>();
            params.add(currentKey);
            params.add(packat);
            StatisticsHelper.onListEvent(SearchBoxApp.getAppContext(), reportID, params);
        }
        ThemeStrategyUtils.checkThemeAsync(file.getParent(), currentKey);
        return bUnzip;
    }

    /**
     * Here packat is used as the download URL. A byte count above zero counts as a successful
     * download and is logged to traffic record "0217". Zero or less reports event 010169 and
     * deletes the file.
     */
    public boolean downloadAndUnzip(final String currentKey, String packat, String checkSum) {
        if (DEBUG) {
            Log.v("ThemeDataManager", "ThemeDataManager downloadAndUnzip themeKey:"
                            + currentKey + ",packat:" + packat + ",sum:" + checkSum);
        }

        boolean copyResult = false;
        if (!TextUtils.isEmpty(currentKey) && !TextUtils.isEmpty(packat)) {
            File file = ThemeUtils.getThemeZipFile(currentKey, checkSum, ".zip");
            if (file != null) {
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        //失败的情况下不存在不需要清理的文件
                        return copyResult;
                    }
                    long netFlow = FileUtils.downloadToFile(file, packat);
                    if (netFlow > 0) {
                        if (DEBUG) {
                            Log.v("ThemeDataManager", "ThemeDataManager downloadStream url:"
                                            + packat);
                        }
                        NetTrafficLogger.getInstance(SearchBoxApp.getAppContext()).addRecord("0217", null, 2, netFlow, packat);

                        // The checksum is checked only when a non-empty file exists; a mismatch
                        // returns false before unzipping.
                        if (file != null && file.exists() && file.length() > 0) {
                            if (!ThemeDataEntity.verifyChecksum(file, checkSum)) {
                                return copyResult;
                            }
                        }
                    } else {
                        ArrayList<String> params = new ArrayList<String>();
                        params.add(currentKey);
                        params.add(packat);
                        StatisticsHelper.onListEvent(SearchBoxApp.getAppContext(),
                                "010169", params);
                        file.delete();
                    }

                }
                //解压到当前文件夹
                copyResult = unzipTheme(file, currentKey, packat, "010168");
            }
        }
        return copyResult;
    }

    /**
     * Runs the sync path of applyThemeInternal, so syncTheme and notifyListeners run on the
     * calling thread.
     */
    public boolean applyThemeSync(ThemeDataEntity theme) {
        if (DEBUG) {
            Log.v("ThemeDataManager", "ThemeDataManager applyThemeSync: " + (theme != null
                    ? theme.getThemeKey() : ""));
        }
        return applyThemeInternal(theme, false);
    }

    public boolean applyTheme(ThemeDataEntity theme) {
        if (DEBUG) {
            Log.v("ThemeDataManager", "ThemeDataManager applyTheme themeKey:"
                    + (theme != null ? theme.getThemeKey() : ""));
        }
        return applyThemeInternal(theme, true);
    }

    /**
     * Needs a complete theme. With the zip already on disk, it unzips on the "applyThemeThread"
     * task; otherwise ThemeZipFetcher downloads it and ThemeFetchCallback wraps the caller's
     * callback. An incomplete theme reports false at once on the calling thread.
     */
    public void applyThemeAsync(ThemeDataEntity theme, ApplyCallback callback) {
        boolean checkComplete = theme != null && theme.isComplete();
        if (checkComplete) {
            if (DEBUG) {
                Log.v("ThemeDataManager", "ThemeDataManager applyTheme themeKey:"
                        + theme.getThemeKey() + ", callback:" + callback);
            }
            File file = ThemeUtils.getThemeZipFile(theme.getThemeKey(), theme.getChecksum(), ".zip");
            if (file != null && file.exists()) {
                TaskScheduler.execute(new ThemeUnzipTask(this, file, theme, callback), "applyThemeThread");
            } else {
                new ThemeZipFetcher(theme, new ThemeFetchCallback(this, callback)).execute();
            }

        } else {
            if (DEBUG) {
                Log.e("ThemeDataManager", "ThemeDataManager applyTheme but the param is "
                        + "error,version:" + theme.getVersion() + ",packat:" + theme.getPacketName
                        () + ", checkSum:" + theme.getChecksum());
            }
            if (callback != null) {
                callback.onApplyResult(false);
            }
        }
    }

    public static boolean isClassicMode() {
        // A missing value defaults to CLASSIC, so a fresh install counts as classic.
        String currentThemeMode = QuickConfig.getInstance().getString("theme_THEME_MODE_VERSION_",
                ThemeMode.CLASSIC.name());
        return currentThemeMode.equals(ThemeMode.CLASSIC.name());
    }

    public static boolean isClassicEffective() {
        // Also treats a resolved theme that is both optional-update and classic as classic.
        // Because it resolves the theme, this static call can load from disk and write the mode.
        return isClassicMode() ||
                isThemeUsable(getInstance().resolveCurrentTheme());
    }

    public static boolean isThemeUsable(ThemeDataEntity theme) {
        return theme != null && theme.isOptionalUpdate() && theme.isClassic();
    }

    public void applyThemeMode(ThemeDataEntity theme) {
        // Force-update, auto-skin and optional-update themes map to DOWNLOAD and skin-center
        // themes to SELF; any other theme maps to CLASSIC.
        if (theme.isForceUpdate() || theme.isAutoSkin() || theme.isOptionalUpdate()) {
            setThemeMode(ThemeMode.DOWNLOAD);
        } else if (theme.isSkinCenter()) {
            setThemeMode(ThemeMode.SELF);
        } else {
            setThemeMode(ThemeMode.CLASSIC);
        }
    }

    public static void setThemeMode(ThemeMode mode) {
        QuickConfig.getInstance().putString("theme_THEME_MODE_VERSION_", mode.name());
    }

    public void resetClassicMode() {
        if (DEBUG) {
            Log.v("ThemeDataManager", "ThemeDataManager resetClassicMode.");
        }
        // resetToClassic alone does not notify; this wrapper adds the notification.
        resetToClassic();
        notifyThemeChanged();
    }

    /**
     * Clears the mode, the persisted key, every registered theme key and the in-memory state, but
     * deletes no theme files.
     */
    public void resetToClassic() {
        setThemeMode(ThemeMode.CLASSIC);
        ThemeUtils.setNewCurrentThemeVersion("");
        ThemeStrategyUtils.removeAllThemeKeys("");
        currentThemeKey = null;
        currentTheme = null;
    }

    /**
     * Returns the theme picture and reports use every time it is returned. A theme without a
     * picture falls back to the solid default without reporting. Non-classic mode with no
     * resolvable theme switches to classic, sets forceChanged, notifies and returns null, so
     * callers must handle null.
     */
    public Drawable getBgDrawable() {
        Drawable drawable;
        if (!isClassicMode()) {
            ThemeDataEntity theme = resolveCurrentTheme();
            if (theme != null) {
                drawable = theme.getPicDrawable();
                if (drawable != null) {
                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager getBgDrawable themeKey:"
                                + theme.getThemeKey());
                    }
                    reportThemeUse(theme);
                } else {
                    drawable = getDefaultDrawable();
                }

            } else {
                setThemeMode(ThemeMode.CLASSIC);
                if (DEBUG) {
                    Log.e("ThemeDataManager", "get getBgDrawable fail. set ForceChanged!");
                }
                forceChanged = true;
                notifyThemeChanged();
                return null;
            }
        } else {
            drawable = getDefaultDrawable();
        }
        return drawable;
    }

    /**
     * Any failure along the way, whether classic mode, no theme or no preview, falls through to
     * the bundled default.
     */
    public Drawable getSboxDrawable() {
        Drawable drawable = null;
        if (!isClassicMode()) {
            ThemeDataEntity theme = resolveCurrentTheme();
            if (theme != null) {
                drawable = theme.getPreview();
                if (drawable != null) {
                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager getSboxDrawable themeKey:"
                                + theme.getThemeKey());
                    }
                    return drawable;
                }
            }
        }

        Context context = SearchBoxApp.getAppContext();
        drawable = context.getResources().getDrawable(R.drawable.sbox_bg_default);
        return drawable;
    }

    public Drawable getSboxIconDrawable() {
        Drawable drawable = null;
        if (!isClassicMode()) {
            ThemeDataEntity theme = resolveCurrentTheme();
            if (theme != null) {
                drawable = theme.getStateDrawable();
                if (drawable != null) {
                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager getSboxIconDrawable "
                                + "themeKey:" + theme.getThemeKey());
                    }
                    return drawable;
                }
            }
        }

        Context context = SearchBoxApp.getAppContext();
        drawable = context.getResources().getDrawable(R.drawable.searchbox_image_search_icon);
        return drawable;
    }

    /**
     * Classic mode uses the classic logo. A theme without a background image uses the other
     * bundled logo, not the classic one.
     */
    public Drawable getLogoDrawable() {
        Drawable drawable;
        Context context = SearchBoxApp.getAppContext();
        if (isClassicMode()) {
            drawable = context.getResources().getDrawable(R.drawable
                    .home_header_logo_classic);
        } else {
            ThemeDataEntity theme = resolveCurrentTheme();
            if (theme != null) {
                drawable = theme.getBackground();
                if (drawable != null) {
                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager getLogoDrawable themeKey:"
                                + theme.getThemeKey());
                    }
                    return drawable;
                }
            }
            drawable = context.getResources().getDrawable(R.drawable.home_header_logo);
        }
        return drawable;
    }


    /**
     * Unlike the drawable getters, this ignores the theme mode. A theme command is used only if it
     * is non-empty and Utility.isCommandAvaliable accepts it; otherwise a date search URL for the
     * current time is built.
     */
    public String getLogoCommand() {
        String command = null;
        ThemeDataEntity theme = resolveCurrentTheme();
        if (theme != null) {
            ThemeProto.ThemeEntityProto proto = theme.getEntity();
            if (proto != null) {
                command = proto.getBackground().getCommand();

                if (!TextUtils.isEmpty(command) && Utility.isCommandAvaliable(SearchBoxApp.getAppContext(), command)) {
                    if (DEBUG) {
                        Log.v("ThemeDataManager", "ThemeDataManager getLogoCommand themeKey:" + theme
                                .getThemeKey() + ", command:" + command);
                    }
                    return command;
                }
            }
        }

        command = HeaderUtils.buildDateSearchUrl(System.currentTimeMillis());
        return command;
    }

    /**
     * For theme key "k" with URL "u", the cache key is "k_u". The lookup order is the in-memory
     * cache, then the file <themeDir>/k/k_u.blur, then generation. With no theme, both keys are
     * empty, so the file match is skipped and generateHomeBlur answers null.
     */
    public void getHomeBlurBitmap(final BlurCallback callback) {
        if (callback != null) {
            if (isClassicEffective()) {
                callback.onBlurReady(null);
            } else {
                String themeKey = "";
                String cacheKey = "";
                ThemeDataEntity theme = resolveCurrentTheme();
                if (theme != null) {
                    themeKey = theme.getThemeKey();
                    cacheKey = themeKey + "_" + theme.getDownloadUrl();
                }

                if (blurCache != null && TextUtils.equals(blurCache.cacheKey, cacheKey)
                        && blurCache.blurBitmap != null
                        && !blurCache.blurBitmap.isRecycled()) {
                    callback.onBlurReady(blurCache.blurBitmap);
                } else {
                    if (blurCache == null) {
                        blurCache = new BlurCache();
                    }
                    final String prefixDir = ThemeFiles.ThemeDirectory.getThemeDirectory()
                            + themeKey
                            + "/";
                    File themeRoot = new File(prefixDir);
                    //目录都不存在，直接返回空
                    if (!themeRoot.exists()) {
                        callback.onBlurReady(null);
                        return;
                    }

                    //模糊文件不存在，重新生成
                    File[] contents = themeRoot.listFiles();
                    try {
                        for (File child : contents) {
                            if (!TextUtils.isEmpty(cacheKey) && child.getName().equals(cacheKey + ".blur")) {
                                blurCache.cacheKey = cacheKey;
                                // A null result from decodeFile is passed to the callback as is,
                                // with the cache key already set.
                                blurCache.blurBitmap = BitmapFactory.decodeFile(prefixDir + cacheKey + ".blur");
                                callback.onBlurReady(blurCache.blurBitmap);
                                return;
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.fillInStackTrace();
                        callback.onBlurReady(null);
                        return;
                    }

                    generateHomeBlur(callback, prefixDir);
                }
            }
        }
    }

    /**
     * Being synchronized serializes generation requests on the instance. It re-checks the mode and
     * theme, because they may have changed since the caller looked. Only a BitmapDrawable picture
     * is handed to BlurCacheTask on the "GenerateHomeBlur" task; anything else answers null.
     */
    private synchronized void generateHomeBlur(final BlurCallback callback, final String prefixDir) {
        if (callback != null) {
            if (isClassicEffective()) {
                callback.onBlurReady(null);
            } else {
                ThemeDataEntity theme = resolveCurrentTheme();
                if (theme == null) {
                    callback.onBlurReady(null);
                } else {
                    final String cacheKey = theme.getThemeKey() + "_" + theme.getDownloadUrl();
                    Drawable drawable = theme.getPicDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        TaskScheduler.execute(new BlurCacheTask(this, drawable, cacheKey, callback, prefixDir),
                                "GenerateHomeBlur");
                    } else {
                        callback.onBlurReady(null);
                    }
                }
            }
        }
    }

    public boolean hasBlurCache() {
        // True when a cache object exists and either no key has been set yet or a bitmap is held.
        return blurCache != null && (blurCache.cacheKey == null || blurCache.blurBitmap != null);
    }

    private void recycleBlurCache() {
        if (blurCache != null) {
            if (blurCache.blurBitmap != null) {
                // Recycling makes any Bitmap already passed to a BlurCallback unusable.
                ShareUtils.recycleBitmap(blurCache.blurBitmap);
                blurCache.blurBitmap = null;
            }
            blurCache.cacheKey = null;
        }
        blurCache = null;
    }

    public void notifyThemeChanged() {
        // All change notification in this class goes through this single call.
        RxBus.release(this);
    }

    /**
     * Builds the key from the package name and checksum, and does nothing if either is empty. If
     * the key matches the in-memory theme, it fully removes that theme and requests a refresh.
     * Otherwise it loads the theme from disk and deletes its files and key without touching the
     * persisted current key.
     */
    public void deleteTheme(String packetName, String checkSum) {
        if (TextUtils.isEmpty(packetName) || TextUtils.isEmpty(checkSum)) {
            return;
        }

        String currentKey = ThemeDataEntity.buildKey(packetName
                , checkSum);
        if (TextUtils.equals(currentKey, currentThemeKey) && currentTheme != null) {
            deleteThemeFiles(currentTheme);
            ThemeUtils.setNewCurrentThemeVersion("");
            ThemeStrategyUtils.removeThemeKey(currentTheme.getSource(), currentTheme.getThemeKey());
            currentThemeKey = null;
            currentTheme = null;
            ThemeManager.getInstance().requestRefresh();
        } else {
            ThemeDataEntity displayTheme = ThemeDataEntity.loadFrom(currentKey);
            if (displayTheme != null) {
                deleteThemeFiles(displayTheme);
                ThemeStrategyUtils.removeThemeKey(displayTheme.getSource(),
                        displayTheme.getThemeKey());
            }
        }

    }

    private void deleteThemeFiles(final ThemeDataEntity themeDataEntity) {
        // The key is unregistered only when deleteLocal reports success.
        if (themeDataEntity != null && themeDataEntity.deleteLocal()) {
            ThemeStrategyUtils.removeThemeKey(themeDataEntity.getSource(),
                    themeDataEntity.getThemeKey());
            if (DEBUG) {
                Log.v("ThemeDataManager", "ThemeDataManager delete current theme!");
            }
        }
    }

    public boolean isForceChanged() {
        return forceChanged;
    }

    /**
     * Sends three reports: event 010161 as "themeKey|key|login", UBC event "227" with the version
     * and login flag, and, for real-time themes, event "0020100269n" with a JSON payload. A
     * JSONException is only printed, and the event is still sent.
     */
    private void reportThemeUse(ThemeDataEntity theme) {
        String isLogin = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin() ? "1" : "0";
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(),
                "010161", theme.getThemeKey()
                        + "|" + theme.getKey() + "|" + isLogin);
        HashMap<String, String> ubcReportMap = new HashMap<String, String>();
        ubcReportMap.put("skinid", theme.getVersion());
        ubcReportMap.put("type", isLogin);
        UbcStatistics.onEvent("227", ubcReportMap);

        if (theme.isRealTj()) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("themekey", theme.getThemeKey());
                extJson.put("key", theme.getKey());
                extJson.put("is_login", isLogin);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StatisticsManager.getInstance().addEvent("0020100269n", extJson);
        }
    }

    public interface ThemeLoadCallback {
        void onThemeLoaded(ThemeDataEntity theme);
    }

    public interface ApplyCallback {
        void onApplyResult(boolean result);
    }

    public interface BlurCallback {
        void onBlurReady(Bitmap blurBitmap);
    }

    /**
     * Stored by name(), and isClassicMode compares against CLASSIC's name, so renaming a constant
     * changes how stored values are read.
     */
    public enum ThemeMode {
        CLASSIC,
        SELF,
        DOWNLOAD
    }

    public static class BlurCache {
        public Bitmap blurBitmap;
        public String cacheKey;
    }

    public Drawable getDefaultDrawable() {
        // Built lazily once from the classic background colour and shared across calls.
        if (defaultDrawable == null) {
            defaultDrawable = new SolidColorDrawable(SearchBoxApp.getAppContext().getResources().getColor(R.color.home_classic_background_color));
        }
        return defaultDrawable;
    }
}
