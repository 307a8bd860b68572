/*
 * Collects per-step diagnostic records for pages loaded by web views. Each AntiHijackWebClient is
 * bound to a step number, and on every page start it hands the URL to recordPageStarted, which
 * appends it to the HijackInfo for that step. The record is created lazily on first use and filled
 * once with a snapshot of the network location basis, DNS server, location address, current query
 * and app version.
 */
package com.baidu.browser.hijack;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.lib.LocationManager;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.net.InetAddress;
import java.util.HashMap;

public class AntiHijacker {
    
    /* package */static final String TAG = "AntiHijacker";
    
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Keyed by step number; one record per step, reused for every later page start on that step.
     */
    private HashMap<Integer, HijackInfo> pageInfoMap = new HashMap<Integer, HijackInfo>();
    private String mQuery;
    
    /**
     * Fields are captured only at creation, so later changes to mQuery, network or location are
     * not reflected in an existing record.
     */
    private HijackInfo getOrCreateInfo(int value) {
        HijackInfo info = pageInfoMap.get(value);
        if (null == info) {
            info = new HijackInfo();
            initHijackInfo(value, info);
            pageInfoMap.put(value, info);
        }
        
        return info;
    }
    
    private void initHijackInfo(int value, HijackInfo info) {
        if (null != info) {
            LocationManager lm = new LocationManager(SearchBoxApp.getAppContext());
            String ssid = lm.getLocationBasis();
            String dnsIp = getDnsAddress();
            info.setApInfo(ssid);
            SearchBoxLocationManager.LocationInfo loc = SearchBoxLocationManager.getInstance(
                    SearchBoxApp.getAppContext()).getLocationInfo();
            if (null != loc) {
                String locString = loc.addressStr;
                info.setLocString(locString);
            }
            info.setDns(dnsIp);
            info.setQuery(mQuery);
            // app 版本
            info.setVersionCode(Utility.getVersionCode(SearchBoxApp.getAppContext()));
            info.setVersionName(UrlProcessor
                    .getPackageInfo(SearchBoxApp.getAppContext()).getVersionName());
            // 参数
            info.setStep(value);
            info.setIsUb(false);
            info.setHasUploaded(false);
        }
    }

    /**
     * In debug builds the record may be created inside the log branch; the later getOrCreateInfo
     * returns that same record, so no second one is made.
     */
    private void recordPageStarted(int value, String url) {
        if (DEBUG) {
            Object cacheView = getOrCreateInfo(value).getCacheWebView();
            Log.d(TAG, "onCacheWebViewPageStarted step:" + value + " , WebView id:"
                    + (null != cacheView ? cacheView.hashCode() : 0) + " ," + "Url :" + url);
        }
        getOrCreateInfo(value).addPage(url);
    }
    
    /**
     * Returns the first DHCP DNS server of the Wi-Fi interface as a dotted string when Utility
     * reports a connection, otherwise null.
     */
    public static String getDnsAddress() {
        if (Utility.isNetworkConnected(SearchBoxApp.getAppContext())) {
            InetAddress addr = Utility.intToInetAddress(((WifiManager) SearchBoxApp.getAppContext()
                    .getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().dns1);
            return addr.getHostAddress();
        }
        return null;
    }
    
    public enum PageTiming {
        INITIAL,
        PAGESTART,
        PAGEFINISH;
    }
    
    private class AntiHijackWebClient extends BdSailorWebViewClient {
        
        private int mWebClientStep;
        
        public AntiHijackWebClient(int value) {
            mWebClientStep = value;
        }
        
        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DEBUG) {
                Log.i(TAG, "AntiHijackWebClient : onPageStarted : " + url);
            }
            // Each start adds another URL, so a step that starts several pages accumulates all of
            // them in order.
            recordPageStarted(mWebClientStep, url);
        }
    }
}
