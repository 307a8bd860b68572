package com.baidu.searchbox.navigation;

import android.text.TextUtils;

import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.sync.storage.AccountChangeException;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the signed-in account's stored navigation in memory, so the panel, the edit screen and
 * the suggestion dialog don't read the file each time. Saving or editing clears it; the home view
 * clears it when it is destroyed.
 */
public final class NavigationCacheManager {

    private static String sUid;
    private static JSONObject sData;

    private NavigationCacheManager() {
    }

    /** A copy of one group ("added", "addable" or "removed") of the account's navigation. */
    static synchronized ArrayList<NavigationItem> getItems(String uid, String group) throws AccountChangeException {
        if (sData == null || !TextUtils.equals(sUid, uid)) {
            sData = NavigationUtils.readData(uid, NavigationUtils.FILE_NAME);
            sUid = uid;
        }
        return NavigationUtils.parseItems(sData.optJSONArray(group));
    }

    public static synchronized void clearCache() {
        sData = null;
        sUid = null;
    }
}
