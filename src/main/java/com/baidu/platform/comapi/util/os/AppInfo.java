/*
 * Holds the app version name, copied lazily from the fixed VERSION_NAME constant the first time it
 * is read.
 */
package com.baidu.platform.comapi.util.os;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platform.comapi.ContextHolder;

/**
 * 应用信息（版本号）
 */

public class AppInfo implements Info{

    private String mVersionName;
    public static final String VERSION_NAME = "6.6.0";

	@Override
	public void init(Context context) {
		mVersionName = VERSION_NAME;
	}
	
	/**
     * 获取版本名
     * 
     * @return 返回版本名
     */
    public String getVersionName() {
    	// Empty means init has not run yet; init ignores its context, so this fallback only copies
    	// the constant.
    	if (TextUtils.isEmpty(mVersionName)) {
			init(ContextHolder.getApplicationContext());
		}
        return mVersionName;
    }

}
