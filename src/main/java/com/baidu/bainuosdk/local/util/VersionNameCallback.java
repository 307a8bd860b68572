/*
 * Stores the text form of the host's reply as the version in LocalPrefs; an empty reply leaves the
 * stored value untouched.
 */
package com.baidu.bainuosdk.local.util;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class VersionNameCallback implements HostInvokeCallback {

    @Override
    public void onResult(int status, Object b) {
        String versionName = b.toString();
        if (!TextUtils.isEmpty(versionName)) {
            LocalPrefs.setSearchboxVersionCode(versionName);
        }
    }

}
