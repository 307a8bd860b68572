/*
 * Builds one searchable record for an activity. The display label is taken from labelCache by id
 * when present, otherwise it is loaded through the PackageManager. Two pinyin strings are derived
 * from that raw label before it is formatted. The icon falls back to the application icon when the
 * activity has none. Two static helpers give the hashes that AppSearchTable uses: the component
 * hash serves as the row key, and the version hash lets it detect changes.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.baidu.searchbox.bsearch.PinYinConverter;
import com.baidu.searchbox.bsearch.SearchTextFormatter;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class AppEntry extends BaseData {

    /**
     * Shared formatter; AppSearchTable.search formats the query key with the same instance, so the
     * query and the stored app_name are formatted the same way.
     */
    public static SearchTextFormatter formatter = new SearchTextFormatter();
    /**
     * Keyed by originalId, the component hash; it is checked before any label is loaded.
     */
    public static HashMap<Integer, String> labelCache = new HashMap<Integer, String>();

    public int mId = 0;
    public int originalId = 0;
    public int mHashCode = 0;
    public String mAppName = "";
    public String mPinYin = "";
    public String simplePinYin = "";
    public String mPackageName = "";
    public String activityName = "";
    public int mIcon = 0;

    /**
     * id is the component hash and appHashcode is the version hash, which is stored as mHashCode.
     */
    public AppEntry(PackageManager pm, ResolveInfo appInfo, int id, int appHashcode) {
        this.originalId = id;
        this.mHashCode = appHashcode;
        if (labelCache.containsKey(this.originalId)) {
            this.mAppName = labelCache.get(this.originalId);
        } else {
            CharSequence label = appInfo.activityInfo.loadLabel(pm);
            this.mAppName = label != null ? label.toString() : "";
        }
        // Pinyin comes from the unformatted label, which is why formatting happens only
        // afterwards.
        String[] originPinYins = PinYinConverter.toPinYins(this.mAppName);
        this.mPinYin = originPinYins[0];
        this.simplePinYin = originPinYins[1];
        this.mAppName = formatter.format(this.mAppName);
        this.mPackageName = appInfo.activityInfo.packageName;
        this.activityName = appInfo.activityInfo.name;
        this.mIcon = appInfo.activityInfo.icon;
        // An icon value of 0 means the activity declares no icon of its own.
        if (mIcon == 0) {
            this.mIcon = appInfo.activityInfo.applicationInfo.icon;
        }
    }

    /**
     * Example: language "en", lastModified 1000, size 2048, id 7 give the string "en1000_2048_7",
     * whose hashCode is returned. A missing file yields 0 for both values.
     */
    static int computeVersionHash(PackageManager pm, ResolveInfo appInfo, int id) {
        String str = appInfo.activityInfo.applicationInfo.publicSourceDir;
        File file = new File(str);
        long lastModified = file.lastModified();
        long fileSize = file.length();
        return (Locale.getDefault().getLanguage() + lastModified + "_" + fileSize + "_" + id)
                .hashCode();
    }

    /**
     * Example: package "a.b" and activity "a.b.Main" hash the string "a.b_a.b.Main".
     */
    static int computeComponentHash(ResolveInfo appInfo) {
        return (appInfo.activityInfo.packageName + "_" + appInfo.activityInfo.name).hashCode();
    }
}
