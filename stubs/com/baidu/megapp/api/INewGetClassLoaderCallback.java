package com.baidu.megapp.api;

/**
 * Stand-in for the plugin host's callback of a class loader request: the result code and the
 * plugin's class loader (null when it could not be loaded).
 */
public interface INewGetClassLoaderCallback {
    void onGetClassLoaderCallback(int result, ClassLoader classLoader);
}
