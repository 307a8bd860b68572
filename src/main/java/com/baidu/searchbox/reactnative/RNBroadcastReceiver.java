/*
 * Forwards each received broadcast's "data" string extra to JavaScript as an rn_event_msg device
 * event, through the React context given at construction.
 */
package com.baidu.searchbox.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNBroadcastReceiver extends BroadcastReceiver {

    private ReactApplicationContext mContext;

    public RNBroadcastReceiver(ReactApplicationContext context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        String action = intent.getAction();
        // A receiver built with a null context drops the message; a missing extra is emitted as
        // null.
        if (mContext != null) {
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rn_event_msg", data);
        }
    }
}
