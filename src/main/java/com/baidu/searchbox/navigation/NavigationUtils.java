package com.baidu.searchbox.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.file.AccountDataStore;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the home navigation of each account. The items live in the account's file
 * "new_navigation_data.pb" (with a "temp_" prefix for a recommendation not yet accepted), as JSON
 * with the groups "added" (shown on the panel), "addable" (offered in the edit screen) and
 * "removed" (types the user took off). Flags live in the account's UserPrefs.
 */
public final class NavigationUtils {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "NavigationUtils";

    /** Set when new navigation data arrived or was edited, so the panel reloads on resume. */
    public static final String KEY_UPDATED = "navigation_updated";

    static final String FILE_NAME = "new_navigation_data.pb";
    private static final String GROUP_ADDED = "added";
    private static final String GROUP_ADDABLE = "addable";
    private static final String GROUP_REMOVED = "removed";
    private static final String KEY_NEW_DOT = "navigation_new_dot_";

    private NavigationUtils() {
    }

    /**
     * Stores one group ("added" or "addable") of items under the prefix ("" or "temp_"). Types
     * that leave the "added" group are remembered as removed.
     */
    public static boolean saveNavigationItems(Context context, List<NavigationItem> items, String group,
            String prefix, String uid) throws AccountChangeException {
        String fileName = (prefix == null ? "" : prefix) + FILE_NAME;
        JSONObject data = readData(uid, fileName);
        try {
            if (GROUP_ADDED.equals(group)) {
                List<NavigationItem> old = parseItems(data.optJSONArray(GROUP_ADDED));
                JSONArray removed = data.optJSONArray(GROUP_REMOVED);
                List<NavigationItem> removedItems = parseItems(removed);
                for (NavigationItem item : old) {
                    if (indexOfType(items, item.getType()) < 0 && indexOfType(removedItems, item.getType()) < 0) {
                        removedItems.add(item);
                    }
                }
                for (int i = removedItems.size() - 1; i >= 0; i--) {
                    if (indexOfType(items, removedItems.get(i).getType()) >= 0) {
                        removedItems.remove(i);
                    }
                }
                data.put(GROUP_REMOVED, toJson(removedItems));
            }
            data.put(group, toJson(items));
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "saveNavigationItems", e);
            }
            return false;
        }
        boolean saved = AccountDataStore.getInstance().writeFile(uid, fileName, data.toString());
        if (saved && TextUtils.isEmpty(prefix)) {
            NavigationCacheManager.clearCache();
        }
        return saved;
    }

    /** Stores one group of the account's own (not recommended) navigation. */
    public static boolean saveItems(Context context, List<NavigationItem> items, String group, String uid)
            throws AccountChangeException {
        return saveNavigationItems(context, items, group, "", uid);
    }

    /** The items shown on the panel; an empty list when none are stored. */
    public static ArrayList<NavigationItem> getAddedItems(Context context, String uid) throws AccountChangeException {
        return NavigationCacheManager.getItems(uid, GROUP_ADDED);
    }

    /** The items offered for adding in the edit screen. */
    public static ArrayList<NavigationItem> getAddableItems(Context context, String uid) throws AccountChangeException {
        return NavigationCacheManager.getItems(uid, GROUP_ADDABLE);
    }

    /** The items that the user took off the panel. */
    public static ArrayList<NavigationItem> getRemovedItems(Context context, String uid) throws AccountChangeException {
        return NavigationCacheManager.getItems(uid, GROUP_REMOVED);
    }

    /** The types of the items shown on the panel, in their order, as sent to the server. */
    public static List<String> getAddedItems(String uid) throws AccountChangeException {
        List<String> types = new ArrayList<>();
        for (NavigationItem item : getAddedItems(null, uid)) {
            types.add(item.getType());
        }
        return types;
    }

    /** Shown items stored under the prefix ("temp_" for a recommendation). */
    public static ArrayList<NavigationItem> loadVisibleItems(Context context, String prefix, String uid)
            throws AccountChangeException {
        return parseItems(readData(uid, prefix + FILE_NAME).optJSONArray(GROUP_ADDED));
    }

    /** Addable items stored under the prefix ("temp_" for a recommendation). */
    public static ArrayList<NavigationItem> loadHiddenItems(Context context, String prefix, String uid)
            throws AccountChangeException {
        return parseItems(readData(uid, prefix + FILE_NAME).optJSONArray(GROUP_ADDABLE));
    }

    /** Type to new flag of every stored item, so that a local flag wins over the server's. */
    public static Map<String, Integer> getTypeIndexMap(Context context, String uid) throws AccountChangeException {
        Map<String, Integer> map = new HashMap<>();
        for (NavigationItem item : getAddableItems(context, uid)) {
            map.put(item.getType(), item.getNewFlag());
        }
        for (NavigationItem item : getAddedItems(context, uid)) {
            map.put(item.getType(), item.getNewFlag());
        }
        return map;
    }

    /** Whether the "new" badge of that type is still to be shown; def when never set. */
    public static boolean isNewTipShown(String type, boolean def, String uid) throws AccountChangeException {
        return UserPrefs.getInstance().getBoolean(uid, KEY_NEW_DOT + type, def);
    }

    /** Same flag as {@link #isNewTipShown}, as the panel's click handler reads it. */
    public static boolean isNewDotVisible(String type, boolean def, String uid) throws AccountChangeException {
        return isNewTipShown(type, def, uid);
    }

    public static void setNewDotVisible(String type, boolean visible, String uid) throws AccountChangeException {
        UserPrefs.getInstance().putBoolean(uid, KEY_NEW_DOT + type, visible);
    }

    /**
     * A new item carries its start and end time (seconds, as text); its tip shows while now lies
     * between them. A missing bound doesn't limit.
     */
    public static boolean shouldShowNewTip(String startTime, String endTime) {
        long now = System.currentTimeMillis() / 1000;
        long start = parseLong(startTime, Long.MIN_VALUE);
        long end = parseLong(endTime, Long.MAX_VALUE);
        return now >= start && now <= end;
    }

    /** Same rule as {@link #shouldShowNewTip}, for the edit screen. */
    public static boolean shouldShowNew(String startTime, String endTime) {
        return shouldShowNewTip(startTime, endTime);
    }

    /** Whether new navigation data (or a recommendation) came since the panel last looked. */
    public static boolean hasNewRecommend(String uid) throws AccountChangeException {
        return UserPrefs.getInstance().getBoolean(uid, KEY_UPDATED, false);
    }

    public static void clearNewRecommend(String uid) throws AccountChangeException {
        UserPrefs.getInstance().putBoolean(uid, KEY_UPDATED, false);
    }

    /** Drops the recommendation: its file and its "temp_" settings. */
    public static void deleteRecommendData(Context context, String uid) throws AccountChangeException {
        AccountDataStore.getInstance().deleteFile(uid, "temp_" + FILE_NAME);
        UserPrefs.getInstance().remove(uid, "temp_hometab_v");
        UserPrefs.getInstance().remove(uid, "temp_source");
    }

    /** 1 when the user took the last recommendation, 0 when not; sent with the next request. */
    public static void setRecommendAccepted(Context context, int accepted, String uid) throws AccountChangeException {
        UserPrefs.getInstance().putInt(uid, "is_accept", accepted);
    }

    /** Records that the user arranged the navigation, which the server is told ("user_set"). */
    public static void markNavigationEdited(String uid) throws AccountChangeException {
        UserPrefs.getInstance().putInt(uid, "user_set", 1);
    }

    /** Has the panel reload the edited navigation when home shows again. */
    public static void notifyNavigationEdited(Context context, String uid) throws AccountChangeException {
        NavigationCacheManager.clearCache();
        UserPrefs.getInstance().putBoolean(uid, KEY_UPDATED, true);
    }

    public static void clearNavigationCache(String uid) throws AccountChangeException {
        NavigationCacheManager.clearCache();
    }

    /** Reads the account's navigation into the cache again and has the panel reload it. */
    public static void syncNavigationCache(Context context, String uid) throws AccountChangeException {
        NavigationCacheManager.getItems(uid, GROUP_ADDED);
        UserPrefs.getInstance().putBoolean(uid, KEY_UPDATED, true);
    }

    /** The bundled icon, as a Fresco "res" URL, for an item without its own icon. */
    public static String getDefaultIconUrl(Context context, String type, int mode) {
        return new android.net.Uri.Builder().scheme("res").authority(context.getPackageName())
                .appendPath(String.valueOf(R.drawable.navigation_default_icon)).build().toString();
    }

    /**
     * A theme's own icon for that type (mode 1 night, 2 day). The themes of this build carry no
     * navigation icons, so there is none and the item's icon is used.
     */
    public static String getIconUrl(Context context, String type, int mode) {
        return "";
    }

    /** Opens the video home page. */
    public static Intent getVideoHomeIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, "com.baidu.searchbox.video.VideoHomeActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The movie entry of the navigation is the video home page. */
    public static Intent createMovieIntent(Context context) {
        return getVideoHomeIntent(context);
    }

    static JSONObject readData(String uid, String fileName) throws AccountChangeException {
        String text = AccountDataStore.getInstance().readFile(uid, fileName);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e(TAG, "bad navigation file " + fileName, e);
                }
            }
        }
        return new JSONObject();
    }

    static ArrayList<NavigationItem> parseItems(JSONArray array) {
        ArrayList<NavigationItem> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                items.add(new NavigationItem(o.optString("name"), o.optString("type"), o.optString("icon"),
                        o.optString("highlight"), o.optString("command"), o.optInt("new"), o.optInt("id"),
                        o.optString("visible"), o.optString("start"), o.optString("end")));
            }
        }
        return items;
    }

    private static JSONArray toJson(List<NavigationItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (NavigationItem item : items) {
                array.put(new JSONObject().put("name", item.getName()).put("type", item.getType())
                        .put("icon", item.getIcon()).put("highlight", item.getHighlightIcon())
                        .put("command", item.getCommand()).put("new", item.getNewFlag())
                        .put("id", item.getItemId()).put("visible", item.getVisibility())
                        .put("start", item.getSchemeUrl()).put("end", item.getTagText()));
            }
        }
        return array;
    }

    private static int indexOfType(List<NavigationItem> items, String type) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).getType(), type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static long parseLong(String value, long def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
