/*
 * Keeps one shared instance that loads a screen's skin JSON and caches the parsed object and the
 * skin name per screen key. The night skin is read from assets and every other skin from the app's
 * files directory. setSkin or setScreenSkin record the skin and screen, then call loadSkin.
 * loadSkin empties the caches when a stored time window has lapsed or when a template-updated flag
 * is set, and it skips the read when the cached name already matches. findSkinValue and
 * getSkinDrawable then resolve slash-separated paths in a cached JSON to strings and drawables.
 * Weak-screen skins sit in the same maps under their own fixed key.
 */
package com.baidu.voicesearch.middleware.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and caches skin configurations per screen.
 */
public class SkinManager {

    /**
     * Read by loadSkin and isSkinExpired. The value night switches reads to assets and bypasses
     * the time-window check.
     */
    private String currentSkinName;
    /**
     * Key under which loadSkin stores its result in both maps.
     */
    private String screenKey;

    /**
     * Parsed JSON per screen key, plus the key WeakScreenSkin. initCaches creates it lazily, so
     * findSkinValue returns null until the first load.
     */
    private HashMap<String, JSONObject> skinJsonCache;
    /**
     * Skin name that each cached JSON was loaded for, keyed like skinJsonCache. A match with
     * currentSkinName lets loadSkin skip re-reading the file.
     */
    private HashMap<String, String> skinNameCache;

    private static SkinManager sInstance;
    private SkinManager(){

    }

    /**
     * Creates the instance on the first call under the class lock; later calls return the same
     * object.
     */
    public static SkinManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }

    public static String getSkinDir(Context context) {
        if (context == null) {
            return "";
        }
        // Result has the form <filesDir>/mms/MiddleWareSkins, or an empty string for a null
        // context.
        return context.getFilesDir().getAbsolutePath() + File.separator + "mms/MiddleWareSkins";
    }

    /**
     * Builds <skinDir>/<key>_<skinName>. For example, key HomePageScreenSkin and skin spring give
     * .../mms/MiddleWareSkins/HomePageScreenSkin_spring. A null context or an empty argument
     * returns an empty string.
     */
    public String getSkinPath(Context context, String key, String skinName) {

        String skinPath = "";
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(skinName)) {
            return skinPath;
        }

        String skinFileUrl = key + "_" + skinName;
        skinPath = getSkinDir(context) + File.separator + skinFileUrl;

        return skinPath;

    }

    public void setSkin(Context context, String key, String skinName) {
        // Both fields must be set before loadSkin runs, because it reads them instead of taking
        // parameters.
        currentSkinName = skinName;
        this.screenKey = key;

        loadSkin(context);
    }

    public void setScreenSkin(Context context, String key) {
        // Only the screen changes here; the skin chosen earlier is kept.
        screenKey = key;
        if (TextUtils.isEmpty(currentSkinName)) { //可能没走到setSkin
            currentSkinName = "defaultSkin";
        }
        loadSkin(context);
    }

    public void reloadSkin(Context context) {

        // Runs only after a screen and a skin were recorded. It reloads the screen skin, then the
        // weak-screen skin under the same name.
        if (TextUtils.isEmpty(screenKey) || TextUtils.isEmpty(currentSkinName)) {
            return;
        }
        loadSkin(context);
        applyWeakScreenSkin(context, currentSkinName);
    }

    private void loadSkin(Context context) {
        // Any missing input leaves the caches as they were.
        if (context == null || TextUtils.isEmpty(screenKey) || TextUtils.isEmpty(currentSkinName)) {
            return;
        }
        AppLogger.debug("SkinUtils", "SkinUtils mCurrentSkinName = " + currentSkinName);
        initCaches();
        // An expired window empties every cached screen, so lookups return null until a later load
        // falls inside the window.
        if (isSkinExpired(context)) {
            if (skinNameCache.size() > 0) {
                skinNameCache.clear();
            }
            if (skinJsonCache.size() > 0) {
                skinJsonCache.clear();
            }
            return;
        }

        if (!shouldReload(context)) {
            return;
        }

        // Stale entries for this screen were already removed by shouldReload, so a failed read or
        // parse leaves the screen uncached rather than showing the old skin.
        String skinJson = readSkinJson(context, screenKey, currentSkinName);
        if (TextUtils.isEmpty(skinJson)) {
            return;
        }

        JSONObject skinsObject;
        try {
            skinsObject = new JSONObject(skinJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        AppLogger.debug("SkinUtils", "SkinUtils skinsObject = " + skinsObject);
        cacheSkin(skinsObject);
    }

    /**
     * Returns true when a read is needed. That is the case after a template update, which wipes
     * all screens, or when the cached name for screenKey differs from currentSkinName.
     */
    private boolean shouldReload(Context context) {
        if (isTemplateUpdated(context)) {
            if (skinNameCache.size() > 0) {
                skinNameCache.clear();
            }
            if (skinJsonCache.size() > 0) {
                skinJsonCache.clear();
            }
            // Resetting the stored flag makes a template update force exactly one full reload.
            setTemplateUpdated(context, false);
            return true;
        }

        // Example: cached night with current night returns false. Cached night with current
        // defaultSkin removes the entry and falls through to true.
        if (skinNameCache.containsKey(screenKey)) {
            String skinName = skinNameCache.get(screenKey);
            if (!TextUtils.isEmpty(skinName) && skinName.equals(currentSkinName)) {
                return false;
            } else {
                skinNameCache.remove(screenKey);
            }
        }
        if (skinJsonCache.containsKey(screenKey)) {
            skinJsonCache.remove(screenKey);
        }
        return true;
    }

    private void initCaches() {
        if (skinNameCache == null) {
            skinNameCache = new HashMap<>();
        }
        if (skinJsonCache == null) {
            skinJsonCache = new HashMap<>();
        }
    }

    private String readSkinJson(Context context, String key, String skinName) {
        String json;
        // Only night comes from the bundled assets, at mms/MiddleWareSkins/<key>_night. Every
        // other name is read from the files directory through getSkinPath.
        if (skinName.equals("night")) {
            String assetsSkinFileName = "mms/MiddleWareSkins" + File.separator + key + "_" + skinName;
            json = FileUtils.readAssetText(context, assetsSkinFileName);
        } else {
            String skinPath = getSkinPath(context, key, skinName);
            json = FileUtils.readFileText(skinPath);
        }
        return json;
    }

    /**
     * The JSON and the name are stored together so that shouldReload's name check and
     * findSkinValue's lookup stay in step.
     */
    private void cacheSkin(JSONObject data) {
        if (data != null) {
            skinJsonCache.put(screenKey, data);
            skinNameCache.put(screenKey, currentSkinName);
        }
    }

    public static String getImageDir(Context context) {
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + "mms/Images";
    }

    /**
     * Values that begin with R.drawable. are resolved as app resources. Any other value is treated
     * as a file name under the images directory. A missing or empty value gives null.
     */
    public Drawable getSkinDrawable(Context context, String key, String entry) {
        AppLogger.debug("SkinUtils", "SkinUtils getSkinDrawableWithKeyAndEntry = " + key + " entry = " + entry);
        Drawable drawable;
        String value = findSkinValue(key, entry);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        if(value.startsWith("R.drawable.")) {
            drawable = loadDrawableResource(context, value);
        } else {
            drawable = loadDrawableFromFile(context, value);
        }

        return drawable;
    }

    public String getSkinValue(Context context, String key, String entry) {
        return findSkinValue(key, entry);
    }

    /**
     * key is a slash-separated path and entry selects the cached screen. For key button/bg/color,
     * the lookup descends into the objects button and bg and returns their color value. A missing
     * step or an empty final value gives null.
     */
    public String findSkinValue(String key, String entry) {
        if (TextUtils.isEmpty(key) ||
                skinJsonCache == null || TextUtils.isEmpty(entry)) {
            return null;
        }

        String[] items = key.split("\\/");
        // A key made only of slashes, such as //, splits into zero items.
        if (items.length <= 0) {
            return null;
        }

        JSONObject jsonObject = skinJsonCache.get(entry);
        if (jsonObject == null) {
            return null;
        }

        try {
            for (int i = 0; i < items.length - 1; i++) {
                if (!jsonObject.has(items[i])) {
                    return null;
                }
                // getJSONObject throws when the value at that step is not an object. The catch
                // below turns that into null.
                jsonObject = jsonObject.getJSONObject(items[i]);
            }

            if (!jsonObject.has(items[items.length - 1])) {
                return null;
            }
            // optString also returns non-string values, such as numbers, in string form.
            String skinValue = jsonObject.optString(items[items.length - 1]);
            return TextUtils.isEmpty(skinValue) ? null : skinValue;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private Drawable loadDrawableFromFile(Context context, String value) {

        String filePath = getImageDir(context) + File.separator + value;
        File file = new File(filePath);
        Drawable icon = null;
        // A missing path or a directory gives null. createFromPath may also return null for a file
        // it cannot decode.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        icon = Drawable.createFromPath(filePath);
        return icon;
    }

    private Drawable loadDrawableResource(Context context, String value) {

        Drawable drawable = null;
        if (context == null || TextUtils.isEmpty(value)) {
            return drawable;
        }

        // R.drawable.icon_bg splits into R, drawable and icon_bg, so items[1] is the resource type
        // and items[2] is the name looked up in the app package. Further dot parts are ignored.
        String[] items = value.split("\\.");
        if (items.length < 3) {
            return drawable;
        }

        int id = context.getResources().getIdentifier(items[2], items[1], context.getPackageName());
        // getIdentifier returns 0 when no such resource exists.
        if (id == 0) {
            return drawable;
        }

        try {
            drawable = context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
        }

        return drawable;
    }

    /**
     * Maps a screen id to a skin key name. Empty and unknown ids fall back to HomePageScreenSkin.
     */
    public static String getScreenSkinName(String screen) {
        String key;
        if (TextUtils.isEmpty(screen)) {
            return "HomePageScreenSkin";
        }
        switch (screen) {
            case "searchResult":
                key = "ResultPageScreenSkin";
                break;
            case "home":
                key = "HomePageScreenSkin";
                break;
            case "feed":
                key = "FeedScreenSkin";
                break;
            case "land":
                key = "LandingPageScreenSkin";
                break;
            default:
                key = "HomePageScreenSkin";
                break;
        }
        return key;
    }

    /**
     * The flag is kept in preferences, so it persists across instances. shouldReload consumes it
     * by writing false after clearing the caches.
     */
    public static boolean isTemplateUpdated(Context context) {
        if (context == null) {
            return false;
        }
        return PrefsStore.getBoolean(context, "KEY_OUTER_TEMPLATE_UPDATE_SUCCESS",
                false);
    }

    public static void setTemplateUpdated(Context context, boolean updated) {
        if (context == null) {
            return;
        }
        PrefsStore.putValue(context, "KEY_OUTER_TEMPLATE_UPDATE_SUCCESS", updated);
    }

    /**
     * The count is stored under a key built from the skin name and screen, e.g.
     * nightGifCount_home.
     */
    public static void saveGifCount(Context context, String skinName, String screen, int count) {
        if (context == null || TextUtils.isEmpty(skinName) || TextUtils.isEmpty(screen)) {
            return;
        }
        PrefsStore.putValue(context, gifCountKey(skinName, screen), count);
    }

    public static int getGifCount(Context context, String skinName, String screen) {
        if (TextUtils.isEmpty(skinName) || context == null) {
            return -1;
        }
        // Returns -1 when nothing is stored, or when the skin name or context is missing.
        return PrefsStore.getInt(context, gifCountKey(skinName, screen), -1);
    }

    private static String gifCountKey(String skinName, String screen) {
        return skinName + "GifCount" + "_" + screen;
    }

    public boolean isNightMode() {
        return !TextUtils.isEmpty(currentSkinName) &&
                currentSkinName.equals("night");
    }

    /**
     * Follows loadSkin's expiry and name-match logic, but under the fixed key WeakScreenSkin and
     * without the template check. The skin name comes from the parameter, while the expiry check
     * still reads currentSkinName.
     */
    public void applyWeakScreenSkin(Context context, String skinName) {
        if (TextUtils.isEmpty(skinName) || context == null) {
            return;
        }

        initCaches();

        if (isSkinExpired(context)) {
            if (skinNameCache.size() > 0) {
                skinNameCache.clear();
            }
            if (skinJsonCache.size() > 0) {
                skinJsonCache.clear();
            }
            return;
        }

        if (skinNameCache.containsKey("WeakScreenSkin")) {
            String cacheSkinName = skinNameCache.get("WeakScreenSkin");
            if (!TextUtils.isEmpty(cacheSkinName) && cacheSkinName.equals(skinName)) {
                return;
            } else {
                skinNameCache.remove("WeakScreenSkin");
            }
        }

        if (skinJsonCache.containsKey("WeakScreenSkin")) {
            skinJsonCache.remove("WeakScreenSkin");
        }

        String json = readSkinJson(context, "WeakScreenSkin", skinName);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject currentSkinObj;
        try {
            currentSkinObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        skinJsonCache.put("WeakScreenSkin", currentSkinObj);
        skinNameCache.put("WeakScreenSkin", skinName);
    }

    /**
     * The night skin never expires, and a missing or non-positive end time means no limit.
     * Otherwise the skin is valid only in [start, end). With start 1000 and end 2000, time 1999 is
     * valid and 2000 is expired. A missing start reads as 0.
     */
    private boolean isSkinExpired(Context context) {
        if (currentSkinName != null && currentSkinName.equals("night")) {
            return false;
        }

        long endTime = PrefsStore.getLong(context, "skin_end_time", 0L);
        if (endTime <= 0) {
            return false;
        }

        long startTime = PrefsStore.getLong(context, "skin_start_time", 0L);
        long curTime = System.currentTimeMillis();
        return !(curTime >= startTime && curTime < endTime);
    }

    public static void setSkinStartTime(Context context, long time) {
        PrefsStore.putValue(context, "skin_start_time", time);
    }

    public static void setSkinEndTime(Context context, long time) {
        PrefsStore.putValue(context, "skin_end_time", time);
    }

}
