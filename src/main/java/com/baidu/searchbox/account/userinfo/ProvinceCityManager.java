/*
 * Keeps the province and city lists in a private preferences file and serves them as RegionInfo
 * lists. The singleton fills the file from a bundled JSON asset the first time, and
 * requestProvinceCity posts the stored version and location to the server, whose reply
 * ProvinceCityResponseHandler passes back to updateProvinceCityData. Data is only replaced when
 * the incoming "city_v" is higher than the stored version, and the stored version also marks
 * whether any data exists.
 */
package com.baidu.searchbox.account.userinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.parser.CityListParser;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProvinceCityManager  {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ProvinceCityManager instance = null;

    private SharedPreferences provinceCityPrefs;

    private ProvinceCityManager() {
        provinceCityPrefs = SearchBoxApp.getAppContext().getSharedPreferences("preferences_province_city_cache", Context.MODE_PRIVATE);
        initPresetData();
    }

    public static ProvinceCityManager getInstance() {
        if (instance == null) {
            synchronized (ProvinceCityManager.class) {
                if (instance == null) {
                    instance = new ProvinceCityManager();
                }
            }
        }
        return instance;
    }

    /**
     * flags selects the post fields (see addPostParams); the reply is parsed by CityListParser and
     * delivered to provinceCityCallback through ProvinceCityResponseHandler.
     */
    public void requestProvinceCity(boolean ignoreEnv, int flags, ProvinceCityCallback provinceCityCallback) {
        Context context = SearchBoxApp.getAppContext();
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getLocInfoUrl());
        NetClient client = new NetClient(context);
        RequestInfo request = new RequestInfo(url, (byte)2);
        List<RequestParam<?>> params = new LinkedList<RequestParam<?>>();
        addPostParams(params, flags);
        ProvinceCityResponseHandler handler = new ProvinceCityResponseHandler(this, provinceCityCallback);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<>(request, handler);
        client.enqueue(request, params, new CityListParser(), callbackWrapper);
    }


    /**
     * Runs from the constructor; skips the asset once any version is stored, and a read or parse
     * error only logs, leaving the store unchanged.
     */
    private void initPresetData() {
         /* 如果没有初始化过本地预置城市信息数据，读本地数据对字段赋值*/
        if (!hasInitPresetData()) {
            try {
                // The asset goes through the same updateProvinceCityData path as the server reply,
                // so it is subject to the same version check.
                InputStream is = SearchBoxApp.getAppContext().getAssets().open("preset/account/province_city.json");
                String jsonStr = Utility.streamToString(is);
                if (TextUtils.isEmpty(jsonStr)) {
                    if (DEBUG) {
                        Log.i("AccountLocManager", "read file of PRESET_PROVINCE_CITY_DATA_FILE_NAME is empty");
                    }
                } else {
                    JSONObject json = new JSONObject(jsonStr);
                    updateProvinceCityData(json);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("AccountLocManager", "initPresetData exception:" + e.getMessage());
                }
            }
        }

    }

    private boolean hasInitPresetData() {
        // -1 is the default when the key is absent, so any stored version, even 0, counts as
        // initialized.
        boolean hasInit = provinceCityPrefs.getInt("preferences_province_city_verison_key", -1) == -1 ? false : true;
        if (DEBUG) {
            Log.i("AccountLocManager", "hasInitPresetData  hasInit:" + hasInit);
        }
        return hasInit;
    }

    /**
     * Writes a whole new data set in one editor commit; an exception before the commit is logged
     * and leaves the old data as it was.
     */
    public void updateProvinceCityData(JSONObject json) {
        if (json == null) {
            return;
        }
        SharedPreferences.Editor editor = provinceCityPrefs.edit();
        try {
            JSONArray allProvinceArray = json.getJSONArray("list");
            int localProvinceCityVersion = json.getInt("city_v");
            int version = provinceCityPrefs.getInt("preferences_province_city_verison_key", -1);
            // Example: stored 3 and incoming 5 rewrites everything, while incoming 3 or lower is
            // ignored. With nothing stored, the -1 default lets any non-negative version through.
            if (version < localProvinceCityVersion) {
                if (allProvinceArray != null) {
                    int length = allProvinceArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject provinceJson = allProvinceArray.getJSONObject(i);
                        if (provinceJson == null) {
                            continue;
                        }
                        String provinceId = provinceJson.getString("pid");
                        String provinceName = provinceJson.getString("pname");
                        JSONArray cityArray = provinceJson.getJSONArray("city");
                        if (cityArray == null) {
                            return;
                        }
                        int cityArrayLength = cityArray.length();
                        for (int j = 0; j < cityArrayLength; j++) {
                            JSONObject cityJson = cityArray.getJSONObject(j);
                            String cityId = cityJson.getString("cid");
                            String cityName = cityJson.getString("cname");
                            // Each city name is stored under "cid_cname" plus its id, as well as
                            // inside its province's city array.
                            editor.putString("cid_cname" + cityId,  cityName);
                        }
                        editor.putString("citys_" + provinceId,  cityArray.toString());
                        // Removing the city array here shrinks the province objects that
                        // "provinces" stores below, so that list holds only ids and names.
                        provinceJson.remove("city");
                        editor.putString("pid_pname_" + provinceId, provinceName);
                    }
                    editor.putString("provinces", allProvinceArray.toString());
                }
                // The version is written in the same commit, so a later call sees the new data and
                // the new version together.
                editor.putInt("preferences_province_city_verison_key", localProvinceCityVersion);
                editor.commit();
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("AccountLocManager", "updateProvinceCityData error:" + e);
            }
        }
    }

    /**
     * With no argument returns the provinces; with arguments, params[0] is a province id and its
     * cities are returned. Returns null when nothing is stored for that key, and on a parse error
     * returns the regions read before the failure.
     */
    public List<RegionInfo> getRegions(String... params) {
        boolean isCity = true;
        String objectStr;
        String nameKey="cname";
        String idKey="cid";
        if (params == null || params.length == 0) {
            isCity = false;
            objectStr = provinceCityPrefs.getString("provinces", null);
            nameKey = "pname";
            idKey = "pid";
        } else {
            objectStr = provinceCityPrefs.getString("citys_" + params[0], null);
        }
        List<RegionInfo> result;
        // A missing or empty string gives null rather than an empty list.
        if (TextUtils.isEmpty(objectStr)) {
            result = null;
        } else {
            result = new ArrayList<RegionInfo>();
            try {
                JSONArray array = new JSONArray(objectStr);
                int length = array.length();
                for (int i = 0 ; i < length; i++) {
                    JSONObject objectJson = array.getJSONObject(i);
                    RegionInfo regioInfo = new RegionInfo();
                    regioInfo.regionId = objectJson.getString(idKey);
                    regioInfo.mName = objectJson.getString(nameKey);
                    regioInfo.isCity = isCity;
                    result.add(regioInfo);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("AccountLocManager", "getCitys");
                }
            }
        }
        return result;
    }

    private void addPostParams(List<RequestParam<?>> params, int flags) {
        JSONObject jsonObject = new JSONObject();
        // Bit 0x10 adds the stored city version (-1 if none) and bit 0x01 adds location info;
        // flags 0x11 adds both, and flags 0 still sends a "data" parameter holding "{}".
        if ((flags & 0x10)  == 16) {
            addCityVersionParam(jsonObject);
        }
        if (((flags & 1)  == 1)) {
            addLocationParam(jsonObject);
        }
        params.add(new RequestParam<>("data", jsonObject.toString()));
    }


    private void addCityVersionParam(JSONObject jsonObject) {
        try {
            jsonObject.put("city_v", provinceCityPrefs.getInt("preferences_province_city_verison_key", -1));
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("AccountLocManager", "addProviceCityPostParam exception:" + e.getMessage());
            }
        }
    }


    private void addLocationParam(JSONObject jsonObject) {
        String locInfo = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getLocationInfo(true, 8, "UTF-8");
        try {
            jsonObject.put("apinfo", locInfo);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("AccountLocManager", "addLocPostParam exception:" + e.getMessage());
            }
        }
    }

    /**
     * One entry from getRegions; isCity tells which of the two stored lists it came from.
     */
    public static class RegionInfo {
        /**
         * 地区名称
         */
        public String mName;
        
        /**
         * 地区ID
         */
        public String regionId;
        
        /**
         * 城市 - 是  省份 - 否
         */
        public boolean isCity;
    }
    
    
    /**
     * Type of the info passed to ProvinceCityCallback, taken from the server response by
     * ProvinceCityResponseHandler.
     */
    public static class ProvinceInfo {
        /**
         * 地区名称
         */
        public String mName;
        
        /**
         * 地区ID
         */
        public String provinceId;
    }


    public interface ProvinceCityCallback {
        /**
         * 
         * @param errNo 错误码
         *          0：成功
         *         未知错误
         * @param info 地址信息
         */
        public void onResult(int errNo, ProvinceInfo info);
    }


    
}
