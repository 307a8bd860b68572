/*
 * Sits in front of the main thread Handler's original callback. On a launch-activity message for a
 * proxy activity, it rewrites the intent extras and saved-state Bundles through
 * IntentBundleHooks.unpackBundle. It then puts the original callback back into the Handler and
 * forwards the message to it.
 */
package com.baidu.megapp.pack;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.megapp.pack.Reflector;

final class HandlerCallbackHook implements Handler.Callback {
    final Handler handler;
    final Handler.Callback callback;
    HandlerCallbackHook(Handler handler, Handler.Callback callback) {
        super();
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public boolean handleMessage(Message msg) {
        final int LAUNCH_ACTIVITY = 100;
        switch (msg.what) {
        case LAUNCH_ACTIVITY:{
            // msg.obj is the launch record, and its intent, state and activityInfo fields are read
            // reflectively; the branch runs only when both intent and activityInfo are present.
            Intent intent = (Intent) Reflector.on(msg.obj).getField("intent");
            Bundle state = (Bundle) Reflector.on(msg.obj).getField("state");
            ActivityInfo  info = (ActivityInfo) Reflector.on(msg.obj).getField("activityInfo");
            if(intent!=null && info!=null){
                String name = (String) Reflector.on(info).getField("name");
                if(name.startsWith("com.baidu.megapp.proxy.activity")){
                    Bundle bundle = (Bundle) Reflector.on(intent).getField("mExtras");
                    // This class's own loader is passed so its classes can be resolved while
                    // unparcelling; state may be null, and unpackBundle then returns at once.
                    IntentBundleHooks.unpackBundle(bundle, IntentBundleHooks.class.getClassLoader());
                    IntentBundleHooks.unpackBundle(state, IntentBundleHooks.class.getClassLoader());
                }
            }
            // restore the original callback after the first launch
            Reflector.on(handler).setField("mCallback",callback);
            break;
        }
        default:
            break;
        }
       // Returning false when there was no original callback lets the Handler go on to its own
       // handleMessage, so the launch is still processed.
       return callback!=null?callback.handleMessage(msg):false;
    }
}
