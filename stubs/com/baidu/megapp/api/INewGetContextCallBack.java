package com.baidu.megapp.api;

import android.content.Context;

/**
 * Stand-in for the plugin host's callback of a context request: the result code and the plugin's
 * application context (null when it could not be loaded).
 */
public interface INewGetContextCallBack {
    void onGetTargetApplicationContext(int result, Context appContext);
}
