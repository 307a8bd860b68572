/*
 * Process-wide skin store: it loads the JSON skin for the current entry and skin name, caches it
 * per entry, and resolves slash-separated keys in it to strings, colors, texts and drawables that
 * it applies to views. setCurrentSkin or setEntry sets the state. Once both values are non-empty,
 * reloadSkins either clears the caches outside the configured time window or, through
 * refreshCache, reads the JSON from an asset or the skins directory and stores it. lookupValue
 * then walks the cached JSON, and resolveDrawable turns the value into a resource or file drawable
 * kept in a soft-reference cache. Static helpers build storage paths under the app's files
 * directory and preference keys.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.voice.bean.dao.SkinTemplateDao;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinManager {

    /**
     * Written once under the class lock in getInstance; volatile lets the unlocked first check see
     * a fully built object.
     */
    private static volatile SkinManager instance = null;

    /**
     * Key of the current skin's entry, and the key for both per-entry maps below.
     */
    private String entry;
    private String skinName;

    /**
     * Keyed by the resolved value (resource name or relative file path), not by the skin key. Soft
     * references let the garbage collector drop a drawable under memory pressure, after which
     * getCachedDrawable returns null.
     */
    private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * Maps each entry to the skin name whose JSON is held in skinsJsonMap for that entry;
     * refreshCache compares it with skinName to skip rereading. initMaps creates it lazily, so it
     * is null until the first reload.
     */
    private HashMap<String, String> currentSkinNames;

    /**
     * Resolves the key and loads the drawable with caching on, so a later call with cached true
     * returns it from imageCache; empty paths are ignored.
     */
    public void preloadImage(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            resolveDrawable(context, path, true);
        }
    }

    /**
     * Maps each entry to its parsed skin JSON; lookupValue reads only the current entry's object.
     */
    private HashMap<String, JSONObject> skinsJsonMap;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    private SkinManager() {
    }

    /**
     * Returns an empty string instead of a path when context is null; the other path getters below
     * follow the same rule.
     */
    public static String getSkinPath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator + "mms/VoiceSkins";
    }

    /**
     * Example: entry "home" and skinName "red" give <filesDir>/mms/VoiceSkins/home_red; any empty
     * argument or a null context gives an empty string.
     */
    public static String getSkinFilePath(Context context, String entry, String skinName) {
        return TextUtils.isEmpty(entry) || context == null || TextUtils.isEmpty(skinName) ? ""
                : getSkinPath(context) + File.separator + joinSkinName(entry, skinName);
    }

    /**
     * The same joined name is the asset name readSkinJson uses for the night skin.
     */
    public static String joinSkinName(String entry, String skinName) {
        return entry + "_" + skinName;
    }

    public static String getMiddleWareSkinPath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator + "mms/MiddleWareSkins";
    }

    public static String getMiddleWareTempPath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator
                        + "mms/temp/MiddleWareSkins";
    }

    public static String getSkinTempPath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator
                        + "mms/temp/VoiceSkins";
    }

    /**
     * Parent of the temp directories returned by getMiddleWareTempPath, getSkinTempPath and
     * getImageTempPath.
     */
    public static String getSkinRootPath(Context context) {
        return context == null ? "" : context.getFilesDir().getAbsolutePath() + File.separator
                + "mms/temp";
    }

    public static String getImageTempPath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator + "mms/temp/Images";
    }

    /**
     * Base directory for file-backed drawables; loadFileDrawable appends the resolved skin value
     * to it.
     */
    public static String getImagePath(Context context) {
        return context == null ? ""
                : context.getFilesDir().getAbsolutePath() + File.separator + "mms/Images";
    }

    public static String getMiddleWareTemplateName() {
        return "mms/MiddleWareSkins" + File.separator + "MiddleWareDefaultSkin";
    }

    public static String getHomePageTemplateName() {
        return "mms/VoiceSkins" + File.separator + "DefaultSkin";
    }

    public static String getResultPageTemplateName() {
        return "mms/VoiceSkins" + File.separator + "InputDialogDefaultSkin";
    }

    /**
     * Both fields are stored even when empty, but the skin is reloaded only once entry and
     * skinName are both non-empty.
     */
    public void setCurrentSkin(Context context, String entry, String skinName) {
        this.skinName = skinName;
        this.entry = entry;
        AppLogger.info("SkinManager", "setCurrentSkinName: entry=" + entry + ",skinName= "
                + skinName);
        if (TextUtils.isEmpty(this.entry) || TextUtils.isEmpty(this.skinName)) {
            return;
        }
        reloadSkins(context);
    }

    /**
     * Changes only the entry and keeps the previous skin name, so switching entries loads that
     * entry's JSON for the same skin.
     */
    public void setEntry(Context context, String entry) {
        this.entry = entry;
        AppLogger.info("SkinManager", "setCurrentSkinName: entry=" + entry + ",skinName= "
                + skinName);
        if (TextUtils.isEmpty(this.entry) || TextUtils.isEmpty(this.skinName)) {
            return;
        }
        reloadSkins(context);
    }

    /**
     * Does nothing without a context. Outside the skin time window both per-entry maps are
     * emptied, so lookupValue returns null and callers fall back to their defaults; otherwise the
     * JSON is reread only when refreshCache reports the cached copy as stale.
     */
    private void reloadSkins(Context context) {
        if (context == null) {
            return;
        }

        initMaps();
        if (isOutsideSkinWindow(context)) {

            if (0 < currentSkinNames.size()) {
                currentSkinNames.clear();
            }
            if (0 < skinsJsonMap.size()) {
                skinsJsonMap.clear();
            }

        } else if (refreshCache(context)) {

            // Empty content or unparsable JSON returns early and leaves this entry uncached, since
            // refreshCache has already dropped any stale copy.
            String content = readSkinJson(context);

            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject object;
            try {
                object = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            cacheSkinJson(object);

        }
    }

    /**
     * Returns true when the current entry's JSON must be read again. A pending inner-template
     * update clears every cached entry, queues ClearImagesTask on the work thread and resets the
     * update flag. Otherwise the read is skipped only when the entry is cached under the same skin
     * name; a different name first drops the stale entry from both maps.
     */
    private boolean refreshCache(Context context) {
        initMaps();
        if (SkinTemplateDao.isInnerTemplateUpdatedSuccess(context)) {

            if (0 < currentSkinNames.size()) {
                currentSkinNames.clear();
            }
            if (0 < skinsJsonMap.size()) {
                skinsJsonMap.clear();
            }
            TaskDispatcher.getInstance().sendOnWorkThread(new ClearImagesTask(this, context));
            // Reset after queuing so the next reload takes the ordinary path instead of clearing
            // the caches again.
            SkinTemplateDao.setInnerTemplateUpdateState(context, false);

        } else {

            if (currentSkinNames.containsKey(entry)) {
                String cacheSkinName = currentSkinNames.get(entry);
                // Example: a cached "home" to "night" pair with skinName "night" returns false;
                // with skinName "red" the entry is removed and true is returned.
                if (!TextUtils.isEmpty(cacheSkinName) && cacheSkinName.equals(skinName)) {
                    return false;
                }
                currentSkinNames.remove(entry);
            }
            if (skinsJsonMap.containsKey(entry)) {
                skinsJsonMap.remove(entry);
            }
        }
        return true;
    }

    /**
     * Lazy creation keeps both maps non-null for reloadSkins, refreshCache and cacheSkinJson.
     */
    private void initMaps() {
        if (null == currentSkinNames) {
            currentSkinNames = new HashMap<String, String>(3);
        }
        if (null == skinsJsonMap) {
            skinsJsonMap = new HashMap<String, JSONObject>();
        }
    }

    /**
     * Returns the raw JSON text for the current entry and skin. skinName must be non-null here,
     * which holds because setCurrentSkin and setEntry reload only when it is non-empty.
     */
    private String readSkinJson(Context context) {
        String content = "";
        if (skinName.equals("night")) {
            // the night skin is bundled as an asset
            String fileName = "mms/VoiceSkins" + File.separator + joinSkinName(entry, skinName);
            AppLogger.info("SkinManager", "addSkinsIntoMap: fileName=" + fileName);
            content = FileUtil.readAssetText(context,fileName);
        } else {
            String fileName = SkinManager.getSkinFilePath(context, entry, skinName);
            AppLogger.info("SkinManager", "addSkinsIntoMap: fileName=" + fileName);
            content = FileUtil.readFileContents(fileName);

        }
        return content;
    }

    /**
     * Stores the JSON and the skin name together so refreshCache can later tell whether this entry
     * is current; a null object changes nothing.
     */
    private void cacheSkinJson(JSONObject object) {
        if (object != null) {
            skinsJsonMap.put(entry, object);
            AppLogger.info("SkinManager", "addSkinsIntoMap: mSkinsMaps put:" + entry + "skinsJson="
                    + object.toString());
            currentSkinNames.put(entry, skinName);
            AppLogger.info("SkinManager", "addSkinsIntoMap: mCurrentEntry =" + entry
                    + "mCurrentSkinName =" + skinName);
        }
    }

    /**
     * A value starting with "R.drawable." is looked up as an app resource, and any other value as
     * a file under getImagePath. When cached is false, a cache hit is returned and also evicted,
     * and a fresh load is not stored. Returns null when the key has no value or loading fails.
     */
    public Drawable resolveDrawable(Context context, String path, boolean cached) {
        Drawable drawable = null;
        // The skin key is first mapped to its value in the skin JSON, and the cache and loaders
        // work on that value.
        String resolvedPath = lookupValue(path);
        if (!TextUtils.isEmpty(resolvedPath)) {
            if ((drawable = getCachedDrawable(resolvedPath)) != null) {
                AppLogger.info("SkinManager", "getSkinDrawableWithKey hit cache" + path);
                AppLogger.debug("SkinManager", "命中缓存-->keyPath:" + path);
                if (!cached)
                    removeImageFromCache(resolvedPath);
            } else {
                // Example: "R.drawable.mic_bg" goes to loadResourceDrawable, while "mic/bg.png" is
                // read from mic/bg.png under getImagePath.
                if (resolvedPath.startsWith("R.drawable.")) {
                    drawable = loadResourceDrawable(context, resolvedPath);
                } else {
                    drawable = loadFileDrawable(context, resolvedPath);
                }
                if (cached) {
                    if (drawable == null) {
                        return drawable;
                    }
                    SoftReference<Drawable> soft = new SoftReference<Drawable>(drawable);
                    // An existing key is not overwritten, so only the first stored reference for a
                    // value is kept.
                    if ((imageCache != null) && (soft != null) && (!imageCache.containsKey(resolvedPath)))
                        imageCache.put(resolvedPath, soft);
                }
            }
        }
        return drawable;
    }

    /**
     * Uncached variant of resolveDrawable for one-time use.
     */
    public Drawable getSkinDrawable(Context context, String path) {
        return resolveDrawable(context, path, false);
    }

    /**
     * Returns null both when the value was never cached and when the garbage collector has cleared
     * the soft reference.
     */
    private Drawable getCachedDrawable(String resolvedPath) {
        if (imageCache != null) {
            SoftReference<Drawable> softReference = imageCache.get(resolvedPath);
            if (softReference != null) {
                return softReference.get();
            }
        }
        return null;
    }

    /**
     * Alias of lookupValue.
     */
    public String getValue(String path) {
        return lookupValue(path);
    }

    // keyPath is a slash-separated path into the current entry's skin JSON
    public String lookupValue(String keyPath) {
        // Returns null when the key path is empty, nothing is loaded, the entry is empty or has no
        // JSON, a key is missing, the value is empty, or an intermediate value is not an object.
        String result = null;

        AppLogger.info("SkinManager", "getValueWithKey: keyPath = " + keyPath);
        if (TextUtils.isEmpty(keyPath) || skinsJsonMap == null || TextUtils.isEmpty(entry))
            return null;
        // A key path of "/" splits into an empty array, which the next check rejects; trailing
        // empty parts are dropped by split.
        String[] keys = keyPath.split("\\/");
        if (keys.length <= 0) {
            return null;
        }
        JSONObject child = null, root = skinsJsonMap.get(entry);
        if (root == null)
            return null;
        try {
            child = root;
            int pathIndex = 0;
            // Every key except the last must name a nested object; getJSONObject throws
            // JSONException otherwise, which returns null below. Example: "home/bg/color" walks
            // root to home to bg and reads color from bg.
            for (; pathIndex < keys.length - 1; pathIndex++) {
                if (child.has(keys[pathIndex])) {
                    child = child.getJSONObject(keys[pathIndex]);
                } else {
                    return null;
                }
            }
            if (child.has(keys[keys.length - 1])) {
                // optString converts non-string values, so a number 12 comes back as "12".
                result = child.optString(keys[keys.length - 1]);
                AppLogger.info("SkinManager", "getValueWithKey: result = " + result);
            } else {
                return null;
            }

            // An empty string is reported as null so callers use their defaults.
            if (TextUtils.isEmpty(result))
                result = null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Example: "R.drawable.mic_bg" splits into R, drawable and mic_bg, and the code looks up a
     * resource named mic_bg of type drawable in the app package. getIdentifier returns 0 when no
     * such resource exists, and the drawable stays null. Parts after the third are ignored.
     */
    private Drawable loadResourceDrawable(Context context, String resolvedPath) {
        Drawable drawable = null;
        if (context == null || TextUtils.isEmpty(resolvedPath))
            return drawable;

        String[] paths = resolvedPath.split("\\.");
        if (paths.length < 3)
            return drawable;

        int resId = context.getResources().getIdentifier(paths[2], paths[1], context.getPackageName());
        if (resId != 0) {
            try {
                drawable = context.getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e) {
            }
        }
        return drawable;
    }

    /**
     * The value is a path relative to getImagePath; a missing file, a directory or an
     * OutOfMemoryError during decoding yields null.
     */
    private Drawable loadFileDrawable(Context context, String resolvedPath) {
        Drawable drawable = null;
        String fileName = getImagePath(context) + File.separator + resolvedPath;
        File file = new File(fileName);
        if (file.exists() && !file.isDirectory()) {
            try {
                long start = System.currentTimeMillis();
                drawable = Drawable.createFromPath(fileName);
                long decodeTime = System.currentTimeMillis() - start;
                AppLogger.info("SkinManager", "decode图片drawableName：" + resolvedPath + " 耗时："
                        + decodeTime + "ms");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    /**
     * Unknown types, including 6, fall back to HomePageScreenSkin.
     */
    public static String getScreenSkinName(int screenType) {
        String screenSkinName = "";
        switch (screenType) {
            case 1:
                screenSkinName = "HomePageScreenSkin";
                break;
            case 2:
                screenSkinName = "FeedScreenSkin";
                break;
            case 3:
                screenSkinName = "ResultPageScreenSkin";
                break;
            case 4:
                screenSkinName = "LandingPageScreenSkin";
                break;
            case 5:
                screenSkinName = "WeakScreenSkin";
                break;
            case 7:
                screenSkinName = "ThirdScreenSkin";
                break;
            case 8:
                screenSkinName = "SoundChannelInnerSiteScreenSkin";
                break;
            case 9:
                screenSkinName = "SoundChannelOuterSiteScreenSkin";
                break;
            default:
                screenSkinName = "HomePageScreenSkin";
                break;
        }
        return screenSkinName;
    }

    /**
     * Mode 1 selects night, which readSkinJson reads from assets and isOutsideSkinWindow always
     * treats as active; 0 and any other mode give defaultSkin.
     */
    public static String getSkinNameByMode(int mode) {
        String skinName = "defaultSkin";
        switch (mode) {
            case 0:
                skinName = "defaultSkin";
                break;
            case 1:
                skinName = "night";
                break;
            default:
                break;
        }
        return skinName;
    }

    public String getSkinName() {
        return this.skinName;
    }

    /**
     * Example: entry "home" gives "homeVersion".
     */
    public static String getVersionKey(String entry) {
        return entry + "Version";
    }

    /**
     * The count is stored under entry + "GifCount_" + skinName, for example "homeGifCount_night";
     * only entry and context are checked here.
     */
    public static void saveGifCount(Context context, String entry, String skinName, int count) {
        if (TextUtils.isEmpty(entry) || context == null) {
            return;
        }
        String key = gifCountKey(entry, skinName);
        PrefsStore.putValue(context, key, count);
    }

    /**
     * Returns -1 when any argument is missing or no count was saved.
     */
    public static int getGifCount(Context context, String entry, String skinName) {
        if (TextUtils.isEmpty(entry) || context == null || TextUtils.isEmpty(skinName)) {
            return -1;
        }
        String key = gifCountKey(entry, skinName);
        return PrefsStore.getInt(context, key, -1);
    }

    private static String gifCountKey(String entry, String skinName) {
        return entry + "GifCount_" + skinName;
    }

    /**
     * Empties only the drawable cache; the skin JSON maps are left as they are.
     */
    public void clearImageCache() {
        AppLogger.info("SkinManager", "clearImageCache: entry=" + entry);
        if (imageCache != null) {
            imageCache.clear();
        }
    }

    private void removeImageFromCache(String keyPath) {
        AppLogger.info("SkinManager", "从缓存中删除图片-->clearImageInCache: key=" + keyPath);
        if (!TextUtils.isEmpty(keyPath) && imageCache != null && imageCache.containsKey(keyPath)) {
            imageCache.remove(keyPath);
        }
    }

    /**
     * A defResId of -1 means no fallback drawable; if neither the skin nor the fallback gives a
     * drawable, the view is left unchanged. ImageViews get the drawable as content, and other
     * views get it as background.
     */
    public void applySkinDrawable(Context context, View view, String skinKey, int defResId,
            boolean cached) {
        if (context == null || view == null || TextUtils.isEmpty(skinKey)) {
            return;
        }

        Drawable drawable = getInstance().resolveDrawable(context, skinKey, cached);
        if (drawable == null && defResId != -1) {
            drawable = context.getResources().getDrawable(defResId);
        }

        if (drawable != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }

    }

    /**
     * A color that fails to parse leaves the text color unchanged. A missing value, or one that
     * parses to 0 such as "#00000000", falls back to the color resource defResId.
     */
    public void applyTextColor(Context context, TextView view, String skinKey, int defResId) {
        if (context == null || view == null || TextUtils.isEmpty(skinKey)) {
            return;
        }

        int color = 0;

        String colorValue = getInstance().getValue(skinKey);
        if (!TextUtils.isEmpty(colorValue)) {
            try {
                color = Color.parseColor(colorValue);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }

        if (color == 0) {
            color = context.getResources().getColor(defResId);
        }

        view.setTextColor(color);

    }

    /**
     * Empty or missing skin text falls back to the string resource defResId.
     */
    public void applyText(Context context, TextView view, String skinKey, int defResId) {
        if (context == null || view == null || TextUtils.isEmpty(skinKey)) {
            return;
        }

        String text = getInstance().lookupValue(skinKey);
        if (TextUtils.isEmpty(text)) {
            text = context.getResources().getString(defResId);
        }

        if (text != null) {
            view.setText(text);
        }
    }

    /**
     * The night skin is never outside the window. Otherwise there is no window when skin_end_time
     * is unset or 0; with a positive end time the skin is active only while start <= now < end.
     * Example: start 1000, end 2000 and now 2000 returns true.
     */
    private boolean isOutsideSkinWindow(Context context) {

        if (skinName != null && skinName.equals("night")) {
            return false;
        }
        long endTime = PrefsStore.getLong(context, "skin_end_time", 0L);
        if (endTime > 0) {
            long startTime = PrefsStore.getLong(context, "skin_start_time", 0L);
            long currTime = System.currentTimeMillis();
            return currTime < startTime || currTime >= endTime;
        }
        return false;
    }

    /**
     * isOutsideSkinWindow compares these times with System.currentTimeMillis, so they are epoch
     * milliseconds.
     */
    public static void setSkinStartTime(Context context, long time) {
        PrefsStore.putValue(context, "skin_start_time", time);
    }

    public static void setSkinEndTime(Context context, long time) {
        PrefsStore.putValue(context, "skin_end_time", time);
    }

}
