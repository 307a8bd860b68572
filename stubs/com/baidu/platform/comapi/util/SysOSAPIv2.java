package com.baidu.platform.comapi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.platform.comapi.ContextHolder;
import com.baidu.platform.comapi.util.os.AppInfo;
import com.baidu.platform.comapi.util.os.CuidInfo;
import com.baidu.platform.comapi.util.os.DeviceIdInfo;
import com.baidu.platform.comapi.util.os.DpiInfo;

/**
 * Stand-in for the map SDK's system facade: answers from the app's own os Info classes and the
 * current network, and joins them into the phone-info query that the map pages take.
 */
public final class SysOSAPIv2 {

    /** Resource id of this client as the map pages know it. */
    private static final String RES_ID = "01";

    private static SysOSAPIv2 sInstance;

    private final AppInfo mAppInfo = new AppInfo();
    private final CuidInfo mCuidInfo = new CuidInfo();
    private final DeviceIdInfo mDeviceIdInfo = new DeviceIdInfo();
    private final DpiInfo mDpiInfo = new DpiInfo();

    private SysOSAPIv2() {
        Context context = ContextHolder.getApplicationContext();
        mAppInfo.init(context);
        mCuidInfo.init(context);
        mDeviceIdInfo.init(context);
        mDpiInfo.init(context);
    }

    public static synchronized SysOSAPIv2 getInstance() {
        if (sInstance == null) {
            sInstance = new SysOSAPIv2();
        }
        return sInstance;
    }

    public String getCuid() {
        return mCuidInfo.getCuid();
    }

    public int getDensityDpi() {
        return mDpiInfo.getDensityDpi();
    }

    public String getOSVersion() {
        return mDeviceIdInfo.getOSVersion();
    }

    public String getPhoneType() {
        return mDeviceIdInfo.getPhoneType();
    }

    public String getVersionName() {
        return mAppInfo.getVersionName();
    }

    public String getResID() {
        return RES_ID;
    }

    /** The active network's type number, or -1 without a network. */
    public String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return String.valueOf(info == null ? -1 : info.getType());
    }

    /** The device and client fields as one "&key=value" query string. */
    public String getPhoneInfoUrl() {
        return "&mb=" + getPhoneType() + "&os=" + getOSVersion() + "&sv=" + getVersionName()
                + "&net=" + getNetType() + "&cuid=" + getCuid() + "&resid=" + getResID();
    }
}
