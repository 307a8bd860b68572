/*
 * Turns network callbacks for the pay-download request into messages on PayDownloadStoryActivity's
 * handler, so PayDownloadHandler processes them on its thread. A parsed result is sent as code 4
 * with the result attached, which may be null. No response and network exceptions both send code
 * 2, which closes the activity.
 */
package com.baidu.searchbox.story;

import android.os.Message;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.ReadProgress;

import java.util.List;

class PayDownloadResponseCallback extends ResponseCallback.ResponseHandler2 {
    final PayDownloadStoryActivity activity;

    PayDownloadResponseCallback(PayDownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(int statusCode, List list, Object result) {
        sendResult(statusCode, list, (ReadProgress) result);
    }

    public void sendResult(int statusCode, List<RequestParam<String>> list, ReadProgress result) {
        // Message.obtain takes a message from the shared pool; once sent, the handler owns it.
        Message mes = Message.obtain();
        mes.what = 4;
        mes.obj = result;
        this.activity.handler.sendMessage(mes);
    }

    @Override
    public void handleNoResponse(int statusCode, List list) {
        Message mes = Message.obtain();
        mes.what = 2;
        this.activity.handler.sendMessage(mes);
    }

    @Override
    public void handleNetException(int statusCode) {
        Message mes = Message.obtain();
        mes.what = 2;
        this.activity.handler.sendMessage(mes);
    }
}
