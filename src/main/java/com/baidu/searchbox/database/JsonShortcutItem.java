/*
 * Builds a web Suggestion from a JSON object with required type and word fields and optional
 * title, description and param fields. getParam returns the value for a key from the first param
 * object holding it and caches each answer, empty ones included. loadPackageIcon and openItemClick
 * read the package_name and item_click params to set an app icon and to launch an intent parsed
 * from a URI string.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.searchbox.search.SearchManager;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonShortcutItem extends Suggestion {

    /**
     * Array of JSON objects; null when the source object had no param field.
     */
    public JSONArray mParams;
    public String mLabel = "";
    /**
     * Filled on first lookup of each key and never refreshed, so later changes to mParams are not
     * seen for keys already asked for.
     */
    public HashMap<String, String> mParamCache = new HashMap<String, String>();

    public JsonShortcutItem(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException when type or word is missing, so both are
        // required.
        int type = jsonObject.getInt("type");
        String word = jsonObject.getString("word");
        setWebSuggestionType(type);
        if (jsonObject.has("title")) {
            setText1(jsonObject.getString("title"));
        }

        if (jsonObject.has("description")) {
            setText2(jsonObject.getString("description"));
        }

        if (jsonObject.has("param")) {
            mParams = jsonObject.getJSONArray("param");
        }

        // An empty word falls back to the current SearchManager query. Otherwise the word is used
        // as the user query.
        if (TextUtils.isEmpty(word)) {
            setUserQuery(SearchManager.mQuery);
        } else {
            setUserQuery(word);
        }

        setSourceName("web");

    }

    /**
     * Scans mParams in order and takes the value from the first object containing key, or an empty
     * string when none does or mParams is null. E.g. params [{"a":"1"},{"a":"2"}] give "1" for
     * "a".
     */
    public String getParam(String key) {
        String value = "";
        if (mParamCache.containsKey(key)) {
            return mParamCache.get(key);
        } else {
            try {
                for (int i = 0; mParams != null && i < mParams.length(); i++) {
                    if (mParams.getJSONObject(i).has(key)) {
                        value = mParams.getJSONObject(i).getString(key);
                        break;
                    }
                }
            } catch (JSONException e) {
                // On JSONException the value stays empty, and that empty result is still cached
                // below.
                e.printStackTrace();
            }
            mParamCache.put(key, value);
        }
        return value;
    }

    /**
     * True only when package_name is non-empty and the package is installed; the drawable from
     * getDrawable is set as the icon even if it is null.
     */
    public boolean loadPackageIcon(Context context) {
        String pkgName = getParam("package_name");
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo packageInfo = pm.getApplicationInfo(pkgName, 0);
                if (packageInfo != null) {
                    Drawable appIcon = pm.getDrawable(pkgName, packageInfo.icon, packageInfo);
                    setIconDrawable(appIcon);
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Parses item_click as an intent URI and starts it after removing any selector and the URI
     * grant flags, and refuses intents that resolve to a non-exported activity of this app.
     * Malformed URIs are logged and ignored.
     */
    public void openItemClick(Context context) {
        String intent = getParam("item_click");
        if (!TextUtils.isEmpty(intent)) {
            try {
                Intent launchIntent = Intent.parseUri(intent, 0);
                // Without a selector, both the resolution check below and startActivity use the
                // intent's own component and filters.
                launchIntent.setSelector(null);
                // Clears the read and write URI grant flags so the started activity gets no
                // content URI access through this intent.
                launchIntent.setFlags(launchIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (targetsPrivateActivity(context, launchIntent)) {
                    return;
                }
                context.startActivity(launchIntent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True if any activity matching the intent belongs to this package and is not exported; a null
     * result list counts as no match.
     */
    private static boolean targetsPrivateActivity(Context context, Intent launchIntent) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(launchIntent, 0);
        if (infos == null) {
            return false;
        }
        String ownPackage = context.getPackageName();
        for (ResolveInfo info : infos) {
            if (info != null && info.activityInfo != null && !info.activityInfo.exported
                    && ownPackage.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

}
