/*
 * Callback for IM plugin chat invocations whose onResult does nothing with the error code.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ResultIgnoreListener implements ImPluginHelper.ChatInvokeCallback {

    final StarGroupSettingState owner;

    ResultIgnoreListener(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int error) {
    }

}
