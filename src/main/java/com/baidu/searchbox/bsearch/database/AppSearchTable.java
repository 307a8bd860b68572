/*
 * Keeps the SQLite table app_table in step with installed launcher activities plus selected system
 * settings screens, and searches it. syncBookmarks keys each ResolveInfo by its component hash
 * with a version hash and diffs this against the stored hashes. It then runs delete, insert and
 * update, each in its own transaction. settingAliases is filled only by createTable, and
 * querySettingsActivities reads it during sync, so createTable must run first. search matches the
 * formatted name, the pinyin columns and the alias column with LIKE patterns.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.R;
import com.baidu.searchbox.bsearch.SearchTextFormatter;
import com.baidu.searchbox.bsearch.cursor.SearchResultCursor;
import com.baidu.searchbox.search.source.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSearchTable extends BaseBrowserDatabase {

    /**
     * Shared instance; once it is created, the context and db passed to later getInstance calls
     * are ignored.
     */
    private static AppSearchTable instance = null;
    /**
     * Maps a settings action to a single string of its aliases, each prefixed with "%#", as built
     * by putSettingAliases; the string is written to app_other_name.
     */
    private HashMap<String, String> settingAliases;
    /**
     * Maps the component hash of a settings activity to its action. It is created lazily in
     * querySettingsActivities and only for actions that have aliases.
     */
    private HashMap<Integer, String> settingActionByHash;

    public AppSearchTable(Context context, SQLiteDatabase db) {
        this.mContext = context;
        this.mDb = db;
    }

    public synchronized static AppSearchTable getInstance(Context context, SQLiteDatabase db) {
        if (instance == null) {
            instance = new AppSearchTable(context, db);
        }
        return instance;
    }

    @Override
    public void createTable() {

        if (mDb != null) {
            // Aliases are reloaded on every call, before the table is created; when mDb is null
            // neither step happens.
            initSettingAliases();
            // original_id holds the component hash and hashcode holds the version hash. Inserts
            // never write click_date, click_times or priority, which search uses for ordering.
            mDb.execSQL("CREATE TABLE IF NOT EXISTS app_table (" + "id INTEGER PRIMARY KEY,"
                    + "original_id INTEGER," + "hashcode INTEGER," + "app_name VARCHAR,"
                    + "app_pin_yin VARCHAR," + "app_simple_pin_yin VARCHAR,"
                    + "app_package_name VARCHAR," + "app_activity_name VARCHAR,"
                    + "app_icon INTEGER," + "app_other_name VARCHAR,"
                    + "click_key_hashcode VARCHAR," + "click_date INTEGER,"
                    + "click_times INTEGER," + "priority INTEGER)");
        }
    }

    @Override
    public boolean syncBookmarks() {
        boolean result = false;
        PackageManager pm = mContext.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            // Settings screens are appended to the launcher list, so the indexes stored in
            // soloHashcodeMap cover both sources.
            List<ResolveInfo> settingAppInfoList = querySettingsActivities(pm);

            if (resolveInfoList != null) {
                if (settingAppInfoList != null) {
                    for (int i = 0; i < settingAppInfoList.size(); i++) {
                        resolveInfoList.add(settingAppInfoList.get(i));
                    }
                }
                // All three maps are keyed by component hash. uidTimestampMap and appHashcodeMap
                // both hold the version hash, while soloHashcodeMap holds the position in
                // resolveInfoList.
                HashMap<Integer, Integer> uidTimestampMap = new HashMap<Integer, Integer>();
                HashMap<Integer, Integer> appHashcodeMap = new HashMap<Integer, Integer>();
                HashMap<Integer, Integer> soloHashcodeMap = new HashMap<Integer, Integer>();

                int soloSize = resolveInfoList.size();
                for (int i = 0; i < soloSize; i++) {
                    ResolveInfo resolveInfo = resolveInfoList.get(i);
                    int appHashCode = AppEntry.computeComponentHash(resolveInfo);
                    // The first occurrence wins, so an activity found both as a launcher and as a
                    // setting, or under several settings actions, is kept once at its first index.
                    if (!uidTimestampMap.containsKey(appHashCode)) {
                        int solo_id = AppEntry.computeVersionHash(pm, resolveInfo, appHashCode);
                        uidTimestampMap.put(appHashCode, solo_id);
                        appHashcodeMap.put(appHashCode, solo_id);
                        soloHashcodeMap.put(appHashCode, i);
                    }
                }
                // The three lists hold component hashes: deleteApps matches them against
                // original_id, and the insert and update paths look them up in soloHashcodeMap.
                HashMap<Integer, Integer> dbHashcodeMap = loadHashes();
                ArrayList<Integer> deleteList = new ArrayList<Integer>();
                ArrayList<Integer> insertList = new ArrayList<Integer>();
                ArrayList<Integer> updateList = new ArrayList<Integer>();
                computeDiff(dbHashcodeMap, uidTimestampMap,deleteList, insertList, updateList);
                if (mDb != null) {
                    // Each step commits on its own, so a failure in one does not roll back the
                    // others.
                    deleteApps(deleteList);
                    insertApps(insertList, appHashcodeMap, soloHashcodeMap, resolveInfoList);
                    updateApps(updateList, appHashcodeMap, soloHashcodeMap, resolveInfoList);
                }
                // true whenever the launcher query returned a list, even when mDb is null or a
                // write failed, because SQLExceptions are caught inside the helpers.
                result = true;
            }
        }
        return result;
    }

    /**
     * All deletes share one transaction. If an SQLException skips setTransactionSuccessful,
     * endTransaction rolls back the whole batch.
     */
    private void deleteApps(List<Integer> deleteList) {
        if (deleteList == null || deleteList.size() == 0) {
            return;
        }
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            for (int id : deleteList) {
                // id is an int, so the where clause gets a plain numeric literal.
                mDb.delete("app_table", "original_id=" + id, null);
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds an AppEntry for each new component hash from the ResolveInfo found through the
     * index map, then inserts the row in one transaction.
     */
    private void insertApps(List<Integer> insertList, HashMap<Integer, Integer> appHashcodeMap,
            HashMap<Integer, Integer> soloHashcodeMap, List<ResolveInfo> resolveInfoList) {

        if (insertList == null || insertList.size() == 0) {
            return;
        }

        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            PackageManager pm = mContext.getPackageManager();
            for (int id : insertList) {
                int index = soloHashcodeMap.get(id);
                ResolveInfo info = resolveInfoList.get(index);
                AppEntry data = new AppEntry(pm, info, id, appHashcodeMap.get(id));
                ContentValues cv = new ContentValues();
                cv.put("original_id", data.originalId);
                cv.put("hashcode", data.mHashCode);
                cv.put("app_name", data.mAppName);
                cv.put("app_pin_yin", data.mPinYin);
                cv.put("app_simple_pin_yin", data.simplePinYin);
                cv.put("app_package_name", data.mPackageName);
                cv.put("app_activity_name", data.activityName);
                cv.put("app_icon", data.mIcon);
                // The alias column is set only for settings activities whose action has aliases;
                // settingActionByHash holds only such actions, so the lookup in settingAliases
                // finds a string.
                if (settingActionByHash != null && settingActionByHash.containsKey(data.originalId)) {
                    cv.put("app_other_name", settingAliases.get(settingActionByHash.get(data.originalId)));
                }
                mDb.insert("app_table", null, cv);
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds rows the same way as insertApps but updates by original_id. Columns left out of cv,
     * such as the click history, priority, and app_other_name for non-settings rows, keep their
     * stored values.
     */
    private void updateApps(List<Integer> updateList, HashMap<Integer, Integer> appHashcodeMap,
            HashMap<Integer, Integer> soloHashcodeMap, List<ResolveInfo> resolveInfoList) {

        if (updateList == null || updateList.size() == 0) {
            return;
        }

        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            PackageManager pm = mContext.getPackageManager();
            for (int id : updateList) {
                int index = soloHashcodeMap.get(id);
                ResolveInfo info = resolveInfoList.get(index);
                AppEntry data = new AppEntry(pm, info, id, appHashcodeMap.get(id));
                ContentValues cv = new ContentValues();
                cv.put("original_id", data.originalId);
                cv.put("hashcode", data.mHashCode);
                cv.put("app_name", data.mAppName);
                cv.put("app_pin_yin", data.mPinYin);
                cv.put("app_simple_pin_yin", data.simplePinYin);
                cv.put("app_package_name", data.mPackageName);
                cv.put("app_activity_name", data.activityName);
                cv.put("app_icon", data.mIcon);
                if (settingActionByHash != null && settingActionByHash.containsKey(data.originalId)) {
                    cv.put("app_other_name", settingAliases.get(settingActionByHash.get(data.originalId)));
                }
                mDb.update("app_table", cv, "original_id=" + data.originalId, null);
            }
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public Cursor search(SearchQuery query, String queryKey, int limit) {
        Cursor result = null;
        SearchResultCursor ret = null;
        try {
            // Substring match; for example, key "ma" becomes "%ma%".
            String queryKeyWithPercent = "%" + queryKey + "%";
            String pSQL;
            String[] selectionArgs;
            // app_name is stored formatted, so it is matched against the formatted key.
            String formattedKeyWithPercent = "%" + AppEntry.formatter.format(queryKey) + "%";
            // Stored aliases look like "%#wifi%#wlan", and in this pattern "%" is a wildcard and
            // "#" is literal. Key "wl" gives "%%#wl%", which matches "#wlan", so only alias
            // prefixes match.
            String queryWithSettingAlias="%%#"+queryKey+"%";

            // A key that is not all English is matched only against aliases and the formatted
            // name.
            if (!SearchTextFormatter.isAllEnglish(queryKey)) {
                // search by original name
                pSQL = "SELECT * FROM app_table WHERE "+
                        "app_other_name"+" LIKE ?" +
                        " OR " + "app_name" + " LIKE ?";
                selectionArgs = new String[] {queryWithSettingAlias, formattedKeyWithPercent};
            } else { // search by pinyin
                // Key "abc" matches rows whose simple pinyin contains "abc", or whose simple
                // pinyin contains "a" while the full pinyin contains "abc".
                String queryKeyFirstLetterWithPercent = "%" + queryKey.substring(0, 1) + "%";
                pSQL = "SELECT * FROM app_table WHERE "+
                        "app_other_name"+" LIKE ?" +
                        " OR " + "app_simple_pin_yin" + " LIKE ? OR ("
                        + "app_simple_pin_yin" + " LIKE ?"
                        + " AND " + "app_pin_yin" + " LIKE ?) OR "
                        + "app_name" + " LIKE ?" ;
                selectionArgs = new String[] {queryWithSettingAlias, queryKeyWithPercent,
                        queryKeyFirstLetterWithPercent, queryKeyWithPercent, formattedKeyWithPercent};
            }

            // Higher priority first, then most recent click; LIMIT 0,limit takes the first limit
            // rows.
            pSQL += " ORDER BY " + "priority" + " DESC,";
            pSQL += "click_date" + " DESC";
            pSQL += " LIMIT " + 0 + "," + limit;
            result = mDb.rawQuery(pSQL, selectionArgs);
        } catch (SQLException e) {
            e.printStackTrace();
            if (result != null) {
                try {
                    result.close();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                }
            }
            result = null;
        }

        // The raw cursor is wrapped for the search layer; null is returned when the query failed.
        if (result != null) {
            ret = new SearchResultCursor(mContext, query, queryKey, result);
        }

        return ret;
    }

    @Override
    public String getTableName() {
        return "app_table";
    }

    /**
     * Resolves each settings action to its activities using one reused Intent. Only entries with a
     * label resource on the resolve info or on the activity are kept. An activity answering
     * several actions is added once per action, and settingActionByHash ends up with its last
     * aliased action.
     */
    private List<ResolveInfo> querySettingsActivities(PackageManager pm) {

        List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        List<ResolveInfo> temp = null;
        Intent intent = new Intent();
        String[] settingTypes = {
                "android.settings.ACCESSIBILITY_SETTINGS",
                "android.settings.ADD_ACCOUNT_SETTINGS",
                "android.settings.AIRPLANE_MODE_SETTINGS",
                "android.settings.APPLICATION_DEVELOPMENT_SETTINGS",
                "android.settings.APPLICATION_SETTINGS",
                "android.settings.BLUETOOTH_SETTINGS",
                "android.settings.DATA_ROAMING_SETTINGS",
                "android.settings.DATE_SETTINGS",
                "android.settings.DEVICE_INFO_SETTINGS",
                "android.settings.DISPLAY_SETTINGS",
                "android.settings.INPUT_METHOD_SETTINGS",
                "android.settings.INPUT_METHOD_SUBTYPE_SETTINGS",
                "android.settings.INTERNAL_STORAGE_SETTINGS",
                "android.settings.LOCALE_SETTINGS",
                "android.settings.LOCATION_SOURCE_SETTINGS",
                "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS",
                "android.settings.MANAGE_APPLICATIONS_SETTINGS",
                "android.settings.MEMORY_CARD_SETTINGS",
                "android.settings.NETWORK_OPERATOR_SETTINGS",
                "android.settings.PRIVACY_SETTINGS",
                "android.settings.QUICK_LAUNCH_SETTINGS",
                "android.settings.SECURITY_SETTINGS",
                "android.settings.SOUND_SETTINGS",
                "android.settings.SYNC_SETTINGS",
                "android.settings.WIFI_IP_SETTINGS",
                "android.settings.WIFI_SETTINGS",
                "android.settings.WIRELESS_SETTINGS"};
        int typesLen = settingTypes.length;

        for (int i = 0; i < typesLen; i++) {
            intent.setAction(settingTypes[i]);
            temp = pm.queryIntentActivities(intent, 0);
            if (temp != null) {
                for (int j = 0; j < temp.size(); j++) {
                    if (temp.get(j).labelRes > 0 || temp.get(j).activityInfo.labelRes > 0) {
                        if(settingAliases.containsKey(settingTypes[i])){
                            if( settingActionByHash==null){
                                settingActionByHash = new HashMap<Integer, String>();
                            }
                            settingActionByHash.put(AppEntry.computeComponentHash(temp.get(j)),settingTypes[i]);
                        }                         
                        result.add(temp.get(j));
                    }
                }
            }
        }

        return result;
    }

    /**
     * The part before the first match of the regular expression "//.#!%" must split on "#" into at
     * least four fields, and fields 2 and 3 become package and class. Example:
     * "x#y#com.a#com.a.Main" gives ComponentName("com.a", "com.a.Main"). Null, empty or shorter
     * input returns null.
     */
    public ComponentName parseComponentName(String originalId) {
        ComponentName result = null;
        if (originalId != null && originalId.length() > 0) {
            String[] splits = originalId.split("//.#!%");
            String firstStep = splits[0];
            String[] splits2 = firstStep.split("#");
            if (splits2.length > 2) {
                if (splits2.length > 3) {
                    result = new ComponentName(splits2[2], splits2[3]);
                }
            }
        }
        return result;
    }
    
    /**
     * Only these eleven actions get aliases; the other settings actions are indexed without an
     * app_other_name.
     */
    private void initSettingAliases(){
        Resources res = mContext.getResources();

        putSettingAliases("android.settings.WIFI_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_wifi));
        putSettingAliases("android.settings.BLUETOOTH_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_bluetooth));
        putSettingAliases("android.settings.WIRELESS_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_wireless));
        putSettingAliases("android.settings.DATA_ROAMING_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_dataroaming));
        putSettingAliases("android.settings.SOUND_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_sound));
        putSettingAliases("android.settings.DISPLAY_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_display));
        putSettingAliases("android.settings.INPUT_METHOD_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_inputmethod));
        putSettingAliases("android.settings.SECURITY_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_security));
        putSettingAliases("android.settings.INTERNAL_STORAGE_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_storage));
        putSettingAliases("android.settings.APPLICATION_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_app));
        putSettingAliases("android.settings.LOCATION_SOURCE_SETTINGS", res.getStringArray(R.array.quicksearch_settings_alias_location_source));
    }
    
    /**
     * Example: {"wifi", "", "wlan"} becomes "%#wifi%#wlan", and an empty array stores "". The
     * parameter shadows the field, so this. is needed, and a repeated settingName replaces the
     * earlier entry.
     */
    private void putSettingAliases(String settingName, String[] settingAliases){
        if(settingName==null){
            return;
        }
        if(settingAliases==null){
            return;
        }
        if( this.settingAliases==null){
            this.settingAliases = new HashMap<String, String>();           
        }
        StringBuffer sb = new StringBuffer();
        for( int i=0; i<settingAliases.length; i++){
            if(settingAliases[i]!=null&&settingAliases[i].length()>0){
                sb.append("%#");
                sb.append(settingAliases[i]);
            }
        }
        this.settingAliases.put(settingName, sb.toString());
    }
        
}
