package com.baidu.searchbox.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * The list of activities that a scheme from outside may open. The server sends it as a JSON
 * array of activity class names ("act_wlist" command); it is kept in a private preferences
 * file. Until a list has come, only the app's own activities may be opened.
 */
public final class ActWhiteListUtils {

    private static final String PREFS = "act_white_list";
    private static final String KEY_LIST = "list";

    private ActWhiteListUtils() {
    }

    /** Stores the list that the server sent; text that is no JSON array is ignored. */
    public static void saveWhiteList(Context context, String content) {
        if (parse(content) == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_LIST, content).apply();
    }

    /** True if the activity that the intent opens may be opened from a scheme. */
    public static boolean isInWhiteList(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        ComponentName target = intent.getComponent();
        if (target == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return false;
            }
            target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        String saved = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_LIST, null);
        Set<String> list = parse(saved);
        if (list == null) {
            return TextUtils.equals(target.getPackageName(), context.getPackageName());
        }
        return list.contains(target.getClassName());
    }

    private static Set<String> parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(content);
            Set<String> names = new HashSet<String>();
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i, null);
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
            return names;
        } catch (JSONException e) {
            return null;
        }
    }
}
