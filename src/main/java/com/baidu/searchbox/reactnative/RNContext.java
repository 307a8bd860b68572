/*
 * Supplies React Native with values from the host app: URL processing, version name and code, the
 * device uid and tn. Each value is read through UrlProcessor or Utility, using the application
 * context captured when the object is created.
 */
package com.baidu.searchbox.reactnative;

import android.content.Context;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.facebook.react.IRNContext;

public class RNContext extends IRNContext implements NoProGuard {

    private Context mContext = SearchBoxApp.getAppContext();
    private UrlProcessor mBaiduIdentityManager;

    public RNContext() {

    }

    @Override
    public String processUrl(String url) {
        // The UrlProcessor is fetched on the first processUrl call and kept in the field; the uid
        // and tn getters fetch it again on every call.
        if (mBaiduIdentityManager == null) {
            mBaiduIdentityManager = UrlProcessor.getInstance(mContext);
        }
        return mBaiduIdentityManager.processUrl(url);
    }

    @Override
    public String getClientVersion() {
        return Utility.getVersionName(mContext);
    }

    @Override
    public String getPhoneCUID() {
        return UrlProcessor.getInstance(mContext).getUid();
    }

    @Override
    public String getAppTn() {
        return UrlProcessor.getInstance(mContext).getTn();
    }

    @Override
    public String getVersionCode() {
        return Utility.getVersionCode(mContext);
    }
}
