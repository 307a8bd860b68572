package com.baidu.megapp.api;

/**
 * Stand-in for the plugin host's callback of a plugin load: the result code and what was loaded.
 */
public interface INewTargetLoadedCallBack {
    void onTargetLoaded(int errorCode, String targetInfo);
}
