/*
 * Relays a local read to the caller and then always starts a remote fetch, picking the follow-up
 * callback by whether the local read worked.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;

class SyncCallback implements ResultCallback {
    final NavigationControl control;
    final ResultCallback callback;

    SyncCallback(NavigationControl control, ResultCallback callback) {
        this.control = control;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        if(callback != null){
            callback.onSuccess(result);
        }
        // After local success the caller can get onSuccess twice: local data first, then remote
        // data through SaveRemoteSuccessCallback.
        control.remoteControl.fetchRemote(new SaveRemoteSuccessCallback(this));
    }

    @Override
    public void onError(int errorcode) {
        //本地读取失败时仍拉取远端数据
        control.remoteControl.fetchRemote(new SaveRemoteCallback(this));
    }
}
