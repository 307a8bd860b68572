package com.baidu.searchbox.share.common.base.manager;

/**
 * Stand-in for the share SDK's resource cache. The stand-in caches nothing, so release has
 * nothing to free.
 */
public final class ResourceManager {

    private ResourceManager() {
    }

    public static void release() {
    }
}
