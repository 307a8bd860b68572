/*
 * Lazily created singleton over a per-app SharedPreferences file that holds city selection state:
 * a colon-separated list of recent city codes, the selected city's JSON info, the version digest
 * for the city list request, a refresh time, and per-city flags for hope-city info.
 * saveSelectedCity rewrites the recent-code list and then notifies CitySelectNotifier listeners.
 * Every write uses commit, so it finishes synchronously on the calling thread.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import com.baidu.bainuosdk.local.util.Logger;

public class CityPrefs {

    static CityPrefs instance;
    
    private static Object lock = new Object();

    private SharedPreferences prefs;

    private CityPrefs(Context context) {
        // The file name includes the host package name, so each app that embeds the SDK gets its
        // own preferences file.
        String prefName = "com.baidu.bainuosdk.app_" + context.getPackageName() + "_preferences";

        this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        
    }

    /**
     * Double-checked creation under lock. The first caller's Context picks the preferences file,
     * and Context arguments from later calls are ignored.
     */
    public static CityPrefs getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CityPrefs(context);
                }
            }
        }
        return instance;
    }
    
    
    /**
     * Overwrites the whole code list; an empty string clears it.
     */
    void saveSelectCodes(String code) {
        prefs.edit()
        .putString("cityselect_select_codes", code)
        .commit();     
        
    }
    

    /** 获取version_md5*/
    public String getVersionMd5() {
        
        return prefs.getString("cityselect_version_md5", "1");     
        
    }

    /** 存储version_md5*/
    public void saveVersionMd5(String value) {
        prefs.edit()
        .putString("cityselect_version_md5", value)
        .commit();     
        
    }

    public String getSelectCodes() {
        return prefs.getString("cityselect_select_codes", null);  
    }
    
    
    /**
     * Keeps the recent codes newest first. Example with stored "3:1:2": selecting 1 gives "1:3:2"
     * and selecting 5 gives "5:3:1". A null city stores an empty list and sends no notification.
     */
    public void saveSelectedCity(City city, Context context) {
        String codes = CityPrefs.getInstance(context).getSelectCodes();
        
        if (null == city) {
            CityPrefs.getInstance(context).saveSelectCodes("");
        }
        else {
            if (null != codes) {
                if (codes.contains(":")) {
                    String[] codeStrs = codes.split(":");
                    boolean contains = false;
                    for (int i=0; i < codeStrs.length; i++) {
                        if ((""+city.cityCode).equals(codeStrs[i])) {
                            contains = true;
                            break;
                        }
                    }
                    
                    StringBuffer sb = new StringBuffer();
                    if (contains) {
                        sb.append(city.cityCode);
                        
                        // Scans at most the first three stored codes and drops the chosen one, so
                        // it is not repeated after being moved to the front.
                        for (int j=0; j<codeStrs.length && j<3; j++) {
                            if (!(""+city.cityCode).equals(codeStrs[j])) {
                                sb.append(":").append(codeStrs[j]);
                            }
                        }
                    }
                    else {
                        // A new code goes in front of the two newest stored ones, so the list
                        // holds three codes.
                        sb.append(city.cityCode).append(":").
                        append(codeStrs[0]).append(":").
                        append(codeStrs[1]);
                    }
                    codes = sb.toString();
                }
                else if (!(""+city.cityCode).equals(codes)){
                    codes = city.cityCode + ":" + codes;
                }
            }
            else {
                codes = ""+city.cityCode;
            }
            CityPrefs.getInstance(context).saveSelectCodes(codes);
            // Listeners run only after the codes are saved, so they can read the updated list.
            CitySelectNotifier.getInstance().notifyCitySelected(city);
        }
    }
    
    
    /** 存储所在城市信息*/
    public void setSelectedCityInfo(String info) {
        Logger.info("BaseApiProxy", "setSelectedCityInfo>>>"+info);
        prefs.edit()
        .putString("cityselect_select_info", info)
        .commit(); 
    }
    
    /**
     * 获取已选城市的名字
     */
    public  String getSelectedCityName() {
        
        // Returns an empty string when no info is stored or the info is not valid JSON, because
        // the parse failure is swallowed and obj stays null.
        String name = "";
        String cityInfo = getSelectedCityInfo();
        
        JSONObject obj = null;
        try {
            obj = new JSONObject(cityInfo);
        }
        catch (Exception e) {
        }
        
        if (null != obj) {
            name = obj.optString("cityname");
        } 
        
        Logger.info("BaseApiProxy", "getSelectedCityName>>>"+name);
        
        return name;
    }

    /**
     * 获取期盼城市信息发送标记
     * @param cityId
     */
    public int getHopeCityInfo(String cityId) {
        // Returns 1 once markHopeCitySent has run for this id and 0 otherwise; each key is the
        // fixed prefix with the id appended.
        return prefs.getInt("send_hope_city_info"+cityId, 0);
    }
    /**
     * 标记期盼城市信息已发送
     * @param cityId
     */
    public void markHopeCitySent(String cityId){
        prefs.edit()
                .putInt("send_hope_city_info"+cityId,1)
                .commit();
    }

    /**
     * 获取之前存入的城市信息
     * @return
     */
    public String getSelectedCityInfo() {
        return prefs.getString("cityselect_select_info", "");
    }
    
    /**
     * 存储城市列表接口刷新时间
     * @param time
     */
    public void saveCityListRefreshTime(int time) {
        prefs.edit().putInt("city_list_refresh_time", time).commit();
    }
    
    /**
     * 获取城市列表接口刷新时间 
     * @return
     */
    public int getCityListRefreshTime() {
        // -1 means no refresh time has been saved.
        return prefs.getInt("city_list_refresh_time", -1);
    }
}
