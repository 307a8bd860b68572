package com.baidu.megapp.pm;

/**
 * Stand-in for the plugin host's callback of a package delete; returnCode 1 means deleted.
 */
public interface IPackageDeleteObserver {
    void packageDeleted(String packageName, int returnCode);
}
