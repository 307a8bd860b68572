/*
 * Callback from invoking an IM plugin that only reacts to negative error codes. In debug builds it
 * shows a short toast with that code; zero, positive codes and release builds do nothing.
 */
package com.baidu.searchbox.speech;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ToastErrorCallback implements ImPluginHelper.ChatInvokeCallback {
    final Context context;
    final VoiceSearchCallbackImpl outer;

    ToastErrorCallback(VoiceSearchCallbackImpl outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onResult(int errorCode) {
        if (errorCode < 0 && VoiceSearchCallbackImpl.DEBUG) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "插件调起失败 errorcode :" + errorCode, 0).show();
        }
    }
}
