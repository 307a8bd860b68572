/*
 * Receives the IM SDK reply to a quit-group request. On success it reloads the group info from the
 * server, and on error it shows the server error toast. In both cases it then clears the loading
 * state.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;

class QuitStarGroupCallback implements BIMValueCallBack {

    final StarGroupSettingState owner;

    QuitStarGroupCallback(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int error, String errorMsg, Object resultMsg) {
        // The untyped SDK callback treats the result object as a String and does its work in
        // onQuitResult.
        onQuitResult(error, errorMsg, (String) resultMsg);
    }

    public void onQuitResult(int error, String errorMsg, String resultMsg) {
        if (StarGroupSettingState.DEBUG) {
            Log.d(StarGroupSettingState.TAG, "quitGroup_responseCode:" + error);
            Log.d(StarGroupSettingState.TAG, "quitGroup_errMsg:" + errorMsg);
        }

        if (error == 0) {
            if (StarGroupSettingState.DEBUG) {
                com.baidu.android.common.logging.Log.d(StarGroupSettingState.TAG, "quitGroup success _errMsg:" + errorMsg);
            }
            owner.loadGroupInfoFromServer();
        } else {
            owner.toastServerError();
        }
        // Runs after either branch, so loading is turned off after every reply.
        owner.setLoading(false);
    }

}
