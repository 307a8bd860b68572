/*
 * Forwards each Message delivered on its Looper thread to the owning AsyncResponseHandler's
 * handleMessage.
 */
package com.baidu.http;

import android.os.Handler;
import android.os.Message;

class ResponseMessageHandler extends Handler{

    final AsyncResponseHandler owner;

    ResponseMessageHandler(AsyncResponseHandler owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.handleMessage(msg);
    }
}
