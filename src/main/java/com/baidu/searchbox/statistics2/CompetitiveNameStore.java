/*
 * Persists a competitive name list string through UpdateRequest under a fixed key. Null or empty
 * input is ignored, so no write happens for it.
 */
package com.baidu.searchbox.statistics2;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.UpdateRequest;

/**
 * Saves the competitive product name list.
 */
public final class CompetitiveNameStore {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public static void saveCompetitiveNameList(final String compListSavedStr) {
        if (!TextUtils.isEmpty(compListSavedStr)) {
            UpdateRequest.putString(AppRuntime.getAppContext(), "competitive_name_list", compListSavedStr);
        }
    }
}
