/*
 * Saves the versionCode from the host's plugin-info reply into LocalPrefs as text.
 */
package com.baidu.bainuosdk.local.util;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONObject;

final class VersionCodeCallback implements HostInvokeCallback {

    @Override
    public void onResult(int status, Object b) {
        Logger.debug("test", "onResult:status:" + status + " result:" + b);
        // The value -1 is stored when the reply cannot be parsed or lacks versionCode, so a value
        // is saved on every call.
        String code = "-1";
        try {
            JSONObject json = new JSONObject(b.toString());
            code = json.getString("versionCode");
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        Logger.debug("test", "dcps versionCode: " + code);
        LocalPrefs.setDcpsVersionCode(code);
    }

}
