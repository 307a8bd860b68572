/*
 * Adapts an InvokeCallback to ImPluginHelper.ChatInvokeCallback by passing on only the status
 * code.
 */
package com.baidu.searchbox.plugins.helper;

import com.baidu.searchbox.plugin.api.InvokeCallback;

final class ChatResultCallback implements InvokeCallback {
  final ImPluginHelper.ChatInvokeCallback callback;

  ChatResultCallback(ImPluginHelper.ChatInvokeCallback chatInvokeCallback) {
    this.callback = chatInvokeCallback;
  }

  @Override
  public void onResult(int statusCode, String response) {
    // Does nothing when no callback was given, and the response string is dropped.
    if (this.callback != null) {
      if (statusCode == 0) {
        this.callback.onResult(0);
      } else {
        this.callback.onResult(statusCode);
      }

    }
  }
}
