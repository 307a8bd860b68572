/*
 * Keeps the set of filtered plugin keys in SharedPreferences as one comma-joined string and caches
 * the parsed set in memory. The class is a singleton. On construction it compares the app version
 * code with the last one stored and, on a newer version, replaces the stored list with the
 * defaults. Writers set mFilterDirty so the next getFilterList reparses the stored string. All
 * public instance methods synchronize on the instance.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginFilterManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static PluginFilterManager sInstance;

    // 默认主动屏蔽的插件放在这里
    private static String[] sDefaultFilters = new String[]{
    };

    private SharedPreferences mPrefs;
    /**
     * Parsed cache of the stored list; null when the stored string is empty.
     */
    private Set<String> mFilterSet;
    private boolean mFilterDirty; // 标记过滤列表是否有改动，避免不必要的parse工作

    private PluginFilterManager() {
        mFilterDirty = true;
        init();
    }

    public static synchronized PluginFilterManager getInstance() {
        if (null == sInstance) {
            sInstance = new PluginFilterManager();
        }

        return sInstance;
    }

    private void init() {
        ensurePrefs();

        int currentVerCode = -1;

        try {
            PackageInfo info = SearchBoxApp.getAppContext().getPackageManager().getPackageInfo(SearchBoxApp.getAppContext().getPackageName(), 0);
            currentVerCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        int lastVersion = mPrefs.getInt("plugin_center_filter_version", -1);
        // A failed lookup leaves -1 and skips the reset. On a first launch the -1 default is read,
        // so any real version code triggers it. Because the default array is empty, an upgrade
        // clears any stored list.
        if (currentVerCode > 0 && currentVerCode > lastVersion) {
            // 新版本启动，替换默认的过滤列表
            Set<String> filterList = new HashSet<String>();
            filterList.addAll(Arrays.asList(sDefaultFilters));

            mPrefs.edit().putInt("plugin_center_filter_version", currentVerCode).apply();
            setFilterList(filterList);
        }
    }

    private synchronized void ensurePrefs() {
        if (null == mPrefs) {
            mPrefs = SearchBoxApp.getAppContext().getSharedPreferences(SearchBoxApp.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        }
    }

    /**
     * A null or empty argument stores an empty list, which clears the filter, while invalid JSON
     * returns early and keeps the current list. Empty array items are dropped.
     */
    public synchronized void setFilterListFromJson(String json) {
        Set<String> filterList = new HashSet<String>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (int i = 0; i < length; ++i) {
                    String key = array.getString(i);
                    if (!TextUtils.isEmpty(key)) {
                        filterList.add(key);
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return;
            }
        }
        setFilterList(filterList);
    }

    /**
     * Keys are joined with commas, so a key that itself contains a comma comes back split: "a,b"
     * is read back as "a" and "b". Example: {"x","y"} is stored as "x,y" in set iteration order.
     */
    public synchronized void setFilterList(Set<String> filterList) {
        if (null == filterList) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String key : filterList) {
            if (!TextUtils.isEmpty(key)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(key);
            }
        }

        ensurePrefs();
        if (DEBUG) {
            Log.d("PluginFilterManager", "setFilterList: sb=" + sb.toString());
        }
        mFilterDirty = true;
        mPrefs.edit().putString("plugin_center_filter_list", sb.toString()).apply();
    }

    /**
     * Returns the cached set while nothing has changed, so callers get the same instance each
     * time, or null when no keys are stored.
     */
    public synchronized Set<String> getFilterList() {
        if (!mFilterDirty) {
            return mFilterSet;
        }

        // Cleared before reading so an empty stored value leaves the result null.
        mFilterDirty = false;
        mFilterSet = null;

        ensurePrefs();
        String value = mPrefs.getString("plugin_center_filter_list", "");
        if (DEBUG) {
            Log.d("PluginFilterManager", "getFilterList: value=" + value);
        }
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split(",");
            if (null != split) {
                mFilterSet = new HashSet<String>();
                for (String key : split) {
                    if (!TextUtils.isEmpty(key)) {
                        mFilterSet.add(key);
                    }
                }
            }
        }

        return mFilterSet;
    }
}
