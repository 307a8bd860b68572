/*
 * Static wrapper over one SharedPreferences file that holds update timestamps, the bduss value,
 * location JSON, schemas and version codes. init must run with a non-null Context before any other
 * method, because every accessor reads the static prefs field that init sets. Each setter writes
 * one key and commits synchronously. getLocationInfo adds a city id to the stored location JSON,
 * looked up through CityRepository.
 */
package com.baidu.bainuosdk.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.city.City;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.util.Logger;

import org.json.JSONObject;

public class LocalPrefs {
    /**
     * Null until init runs; every accessor uses it directly.
     */
    private static SharedPreferences prefs;
    private static String personalSchemaKey = "personal_schema";
    private static String searchboxVersionKey = "searchbox_versioncode";
    
    public static void init(Context context) {
        if (context == null) {
            throw  new IllegalArgumentException("context cannot be null, must init at NuomiApplication.java");
        }
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("com.baidu.bainuosdk.app_com.baidu.searchbox_preferences", 0);
    }

    /* 记录tsmcid更新时间*/
    public static void saveTsmcidUpdateTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("tsmcid_update_time", System.currentTimeMillis());
        editor.commit();
    }

    /** 获取tsmcid更新时间 */
    public static long getTsmcidUpdateTime() {
        return prefs.getLong("tsmcid_update_time", 0);
    }

    public static void saveHomeUpdateTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("update_time_home", System.currentTimeMillis());
        editor.commit();
    }

    public static long getHomeUpdateTime() {
        long updateTime = prefs.getLong("update_time_home", 0);
        // Zero means no timestamp was ever saved; the first read stores the current time and
        // returns it, so later reads return that same time.
        if (updateTime == 0) {
            LocalPrefs.saveHomeUpdateTime();
            updateTime = prefs.getLong("update_time_home", 0);
        }
        return updateTime;
    }


    // 保存用户登陆标识
    public static void setBduss(String tsmcid) {
        // The tsmcid argument is stored under the bduss key; getBduss returns null until this has
        // been called.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bduss", tsmcid);
        editor.commit();
    }

    // 获取用户登陆标识
    public static String getBduss() {
        String value = prefs.getString("bduss", null);
        return value;
    }

    /**
     * Stores the raw string; getLocationInfo reads it as JSON with citycode or cityname fields.
     */
    public static void setLocationInfo(String info) {

        Logger.debug("test", "setLocationCityName: " + info);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gps_city_code", info);
        editor.commit();
    }

    /**
     * Returns the stored string, or null when nothing is stored. A parseable value comes back as
     * JSON with a cityid field added when a City matches, for example {"cityname":"X"} with a
     * match of id 100 gives {"cityname":"X","cityid":100}.
     */
    public static String getLocationInfo() {
        String locationCode = prefs.getString("gps_city_code", null);

        if(!TextUtils.isEmpty(locationCode)) {
            try {
                JSONObject obj = new JSONObject(locationCode);

                City city = null;
                String citycode = obj.optString("citycode");
                // The code lookup wins; the name is tried only when citycode is missing or empty.
                if(TextUtils.isEmpty(citycode)) {
                    String cityname = obj.optString("cityname");

                    if(!TextUtils.isEmpty(cityname)) {
                        city = CityRepository.findCityByName(AppUtils.getContext(),cityname);
                    }
                }else {
                    city = CityRepository.findCityByCode(AppUtils.getContext(),citycode);
                }

                if(city != null) {
                    obj.put("cityid", city.cityId);
                }
                // Without a match the JSON is still serialised again, just without cityid; a parse
                // or lookup exception leaves the stored string as it was.
                locationCode = obj.toString();
            }catch (Exception e) {
            }
        }
        return locationCode;
    }

    // cart 门店
    public static void setCartStore(String info) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cartstore", info);
        editor.commit();
    }

    public static void setVipSchema(String schema) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vip_schema", schema);
        editor.commit();
    }

    public static void setPersonalSchema(String schema) {
        // Null or empty schemas are ignored, so the stored value, or the default from
        // getPersonalSchema, stays in place.
        if (!TextUtils.isEmpty(schema)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(personalSchemaKey, schema);
            editor.commit();
        }
    }

    public static String getPersonalSchema() {
        // Falls back to a fixed in-app schema when nothing has been saved.
        String personal_schema = prefs.getString(personalSchemaKey, "bnsdk://mine");
        return personal_schema;
    }

    public static void setSearchboxVersionCode(String code) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(searchboxVersionKey, code);
        editor.commit();
    }

    public static String getSearchboxVersionCode() {
        // Returns an empty string when no code has been stored.
        String searchbox_version = prefs.getString(searchboxVersionKey, "");
        return searchbox_version;
    }

    public static void setDcpsVersionCode(String code){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dcps_version_code", code);
        editor.commit();
    }
    
    public static String getDcpsVersionCode() {
        // Returns "-1" when no code has been stored; a stored empty string is returned as it is.
        String value = prefs.getString("dcps_version_code", "-1");
        return value;
    }

}
