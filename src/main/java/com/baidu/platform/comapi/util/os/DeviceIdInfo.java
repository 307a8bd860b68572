/*
 * Caches the device model and a platform string built from the SDK level. Init fills both fields
 * together, and each getter runs init when its own field is still empty.
 */
package com.baidu.platform.comapi.util.os;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.platform.comapi.ContextHolder;

public class DeviceIdInfo implements Info {

	private String mPhoneType;
	private String mOSVersion;

	@Override
	public void init(Context context) {
		mPhoneType = Build.MODEL;
		// For example, SDK level 28 gives "Android28", with no space.
		mOSVersion = "Android" + Build.VERSION.SDK_INT;
	}
	
	/**
     * 获取手机型号
     * 
     * @return 返回手机型号
     * */
    public String getPhoneType() {
        // Because init sets both fields, this lazy call also refreshes mOSVersion.
        if (TextUtils.isEmpty(mPhoneType)) {
			init(ContextHolder.getApplicationContext());
		}
        return mPhoneType;
    }

    /**
     * 获取平台信息，得到的是一个以“Android”开头、后接SDK版本号的字符串
     * 
     * @return 平台信息字符串
     * 
     */
    public String getOSVersion() {
        if (TextUtils.isEmpty(mOSVersion)) {
			init(ContextHolder.getApplicationContext());
		}
        return mOSVersion;
    }

}
