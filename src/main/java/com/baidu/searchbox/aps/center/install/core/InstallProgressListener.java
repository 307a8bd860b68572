/*
 * Declares callbacks reporting an install's start, state changes, progress counts and errors, each
 * keyed by package name.
 */
package com.baidu.searchbox.aps.center.install.core;

public interface InstallProgressListener {
    
    void onStart(String packageName);
    
    void onStateChange(String packageName, int stateCode);
    
    void onProgress(String packageName, int total, int current, int progress);
    
    void onError(String packageName, int errorCode, int httpCode, int statCode);
}
