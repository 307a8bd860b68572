/*
 * Builds a web search suggestion from one JSON item sent by the server. The required type and
 * word, plus each optional field that is present, are copied into the Suggestion base, and the
 * item's param array is kept for lookups by key. Each param lookup scans the array once per key
 * and caches the answer as text. loadIconIfAvailable returns a per-type result, resolving the
 * device dialer's icon for one type and checking whether a package is installed for another.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.search.SearchManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSuggestion extends Suggestion {
    public JSONArray params;
    /**
     * Cache of param lookups shared by getParamString and getParamInt. Both store strings, and
     * both store misses too.
     */
    public HashMap<String, String> paramCache = new HashMap<>();
    /**
     * getInt and getString throw JSONException when type or word is missing, so such an item fails
     * to build instead of coming out half-filled.
     */
    public JsonSuggestion(JSONObject jsonSuggestion) throws JSONException {
        int type = jsonSuggestion.getInt("type");
        String wd = jsonSuggestion.getString("word");
        setWebSuggestionType(type);
        // An empty word falls back to the query that SearchManager holds, except for type 2001,
        // which keeps the empty word.
        if (TextUtils.isEmpty(wd) && type != 2001) {
            setUserQuery(SearchManager.mQuery);
        } else {
            setUserQuery(wd);
        }
        if (jsonSuggestion.has("title")) {
            setText1(jsonSuggestion.getString("title"));
        }
        if (jsonSuggestion.has("description")) {
            setText2(jsonSuggestion.getString("description"));
        }
        if (jsonSuggestion.has("icon")) {
            setIcon1(jsonSuggestion.getString("icon"));
        }
        if (jsonSuggestion.has("hissync")) {
            setHisSync(jsonSuggestion.getString("hissync"));
        }
        if (jsonSuggestion.has("param")) {
            this.params = jsonSuggestion.getJSONArray("param");
        }
        if (jsonSuggestion.has("command")) {
            JSONObject commandObj = jsonSuggestion.getJSONObject("command");
            if (commandObj != null) {
                setCommandJson(commandObj.toString());
            }
        }
        if (jsonSuggestion.has("is_vip")) {
            setVipFlag(jsonSuggestion.getInt("is_vip"));
        }
        if (jsonSuggestion.has("vip_icon")) {
            setVipIcon(jsonSuggestion.getString("vip_icon"));
        }
        if (jsonSuggestion.has("bus_icon")) {
            setBusIcon(jsonSuggestion.getString("bus_icon"));
        }
        // Types 1016 and 2016 set the display type to 1. Every other type leaves it at its
        // default, 0.
        if (type == 1016 || type == 2016) {
            setType(1);
        }
        if (jsonSuggestion.has("thumburl")) {
            setThumbUrl(jsonSuggestion.getString("thumburl"));
        }
        if (jsonSuggestion.has("searchurl")) {
            setSearchUrl(jsonSuggestion.getString("searchurl"));
        }
        if (jsonSuggestion.has("extra")) {
            // extra is read with getInt, so a value that is not a number throws and the whole item
            // fails.
            setExtra(jsonSuggestion.getInt("extra"));
        }
        if (jsonSuggestion.has("query")) {
            setQuery(jsonSuggestion.getString("query"));
        }
        setSourceName("web");
    }

    /**
     * Returns the value from the first param object that has the key, else "". The result is
     * cached even when empty, so a later call with the same key skips the scan. A JSONException
     * during the scan is printed, and whatever was found before it is cached.
     */
    public String getParamString(String key) {
        String result = "";
        if (this.paramCache.containsKey(key)) {
            result = this.paramCache.get(key);
        } else {
            try {
                for (int i = 0; this.params != null && i < this.params.length(); i++) {
                    if (this.params.getJSONObject(i).has(key)) {
                        result = this.params.getJSONObject(i).getString(key);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.paramCache.put(key, result);
        }
        return result;
    }

    /**
     * Same scan as getParamString, but parses an int and uses 0 when the key is absent. The value
     * goes into the shared cache as decimal text, so 5 is stored as "5" and parsed back on later
     * calls.
     */
    public int getParamInt(String key) {
        int result = 0;
        if (this.paramCache.containsKey(key)) {
            result = Integer.valueOf(this.paramCache.get(key)).intValue();
        } else {
            try {
                for (int i = 0; this.params != null && i < this.params.length(); i++) {
                    if (this.params.getJSONObject(i).has(key)) {
                        result = this.params.getJSONObject(i).getInt(key);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.paramCache.put(key, result + "");
        }
        return result;
    }

    /**
     * Type 1015 sets the icon of a dialer that handles a tel: call, and returns false when no
     * activity resolves or no drawable is found. Type 1003 returns true only when package_name is
     * empty or not installed. Every other type returns true.
     */
    public boolean loadIconIfAvailable(Context context) {
        Drawable d;
        if (getWebSuggestionType() == 1015) {
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:110"));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            // Use the first dialer that belongs to a system app, else the first one
            int currentInd = 0;
            for (int index = 0; index < resolveInfos.size(); index++) {
                // Bit 1 of the flags is ApplicationInfo.FLAG_SYSTEM.
                if ((resolveInfos.get(index).activityInfo.applicationInfo.flags & 1) != 0) {
                    currentInd = index;
                    break;
                }
            }
            if (resolveInfos.size() > 0) {
                String pkgName = resolveInfos.get(currentInd).activityInfo.packageName;
                ApplicationInfo app = resolveInfos.get(currentInd).activityInfo.applicationInfo;
                int iconId = resolveInfos.get(currentInd).activityInfo.icon;
                // An activity whose own icon is 0 falls back to its application's icon.
                int iconRes = iconId == 0 ? resolveInfos.get(currentInd).activityInfo.applicationInfo.icon : iconId;
                d = pm.getDrawable(pkgName, iconRes, app);
            } else {
                d = null;
            }
            if (d != null) {
                setIconDrawable(d);
                return true;
            }
            return false;
        } else if (getWebSuggestionType() == 1003) {
            PackageManager pm = context.getPackageManager();
            String app_package = getParamString("package_name");
            boolean isInstall = false;
            try {
                if (!TextUtils.isEmpty(app_package) && pm.getPackageInfo(app_package, 0) != null) {
                    isInstall = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !isInstall;
        } else {
            return true;
        }
    }
}
