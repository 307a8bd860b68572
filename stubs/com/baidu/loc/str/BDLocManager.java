package com.baidu.loc.str;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Stand-in for the location SDK's fingerprint helper: it scans for Wi-Fi access points and
 * describes the ones seen as a "location string" (their BSSIDs and signal levels), which the
 * servers turn into a position. No positioning happens here.
 */
public class BDLocManager {
    private final Context mContext;

    public BDLocManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Asks the platform for a new Wi-Fi scan; false when Wi-Fi is unavailable. */
    public boolean startWifiScan() {
        WifiManager wifi = wifi();
        try {
            return wifi != null && wifi.startScan();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** "w" + "bssid;level|..." of the last scan, or "" when nothing was seen. */
    public String getLocString() {
        WifiManager wifi = wifi();
        List<ScanResult> results;
        try {
            results = wifi == null ? null : wifi.getScanResults();
        } catch (SecurityException e) {
            results = null;
        }
        if (results == null || results.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("w");
        for (ScanResult r : results) {
            if (sb.length() > 1) {
                sb.append('|');
            }
            sb.append(r.BSSID == null ? "" : r.BSSID.replace(":", "")).append(';').append(r.level);
        }
        return sb.toString();
    }

    private WifiManager wifi() {
        return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }
}
