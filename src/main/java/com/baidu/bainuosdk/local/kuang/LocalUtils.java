/*
 * Static helpers for the plugin: the application context, screen size from DisplayConfig, the
 * session token fetched from the host and cached in LocalPrefs, and city-name lookup with a
 * fallback. The token methods only start a host request; the stored value is updated by the
 * callback.
 */
package com.baidu.bainuosdk.local.kuang;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.net.URLEncoder;

public class LocalUtils{

    public static String appVersionCode = "100138m";

    private static String KEY = "FE0100";
    private static String keySuffix = "0100";

    private static float defaultZoom = 6.4f;
    
    public static String deviceName = "";
    public static String locationInfo = "";
    
    public static Context getContext() {
    	return NuomiApplication.mApplicationContext;
    }
    
    /**
     * Starts a host getBduss request, then returns whatever LocalPrefs holds at that moment. If
     * the callback has not run yet, this is the previously stored value.
     */
    public static String getBduss(){
    	
    	try {
            PluginInvoker.invokeHost(2, "getBduss", null, null, BaseRequest.ApiConfig.packageName,
                    new BdussUpdateCallback());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        
    	return LocalPrefs.getBduss();
    }

    /**
     * Same host request as getBduss, but it returns nothing; the stored token changes only when
     * BdussRefreshCallback runs.
     */
    public static void refreshBduss(){

        try {
            PluginInvoker.invokeHost(2, "getBduss", null, null, BaseRequest.ApiConfig.packageName,
            		new BdussRefreshCallback());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    public static int getScreenHeight(){
    	return DisplayConfig.screenHeight;
    }
    public static int getScreenWidth(){
    	return DisplayConfig.screenWidth;
    }
	public static String getDeviceName() {
		// On a device without a Bluetooth adapter, getDefaultAdapter() returns null, and the
		// resulting exception is caught and printed.
		try {
			// the encoded name is discarded; an empty name is always returned
			URLEncoder.encode(BluetoothAdapter.getDefaultAdapter().getName(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Prefers the city the user selected and falls back to stored location info when that is null
	 * or empty.
	 */
	public static String getCityName() {
		
	    String cityName = CityPrefs.getInstance(getContext()).getSelectedCityInfo(); 
	    
	    if(TextUtils.isEmpty(cityName)){
	    	cityName = getDefaultCityName();
	    }
	    
		return cityName;
	}

	/**
	 * Returns LocalPrefs location info, which the location callbacks in this package write as a
	 * JSON string of city, code, address and coordinates.
	 */
	public static String getDefaultCityName() {
		return LocalPrefs.getLocationInfo();
	}
	
}
