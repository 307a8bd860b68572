/*
 * Abstract singleton API for per-origin geolocation permissions, with the instance supplied by
 * BWebKitFactory; lookups answer through BValueCallback rather than through return values.
 */
package com.baidu.webkit.sdk;

import java.util.Set;

/**
 * 管理地理位置权限的单例类。可以设置是否允许获取地理位置
 */
public abstract class BGeolocationPermissions {

    /**
     * 用来获取地理位置授权的回调函数
     * 
     */
    public interface BCallback {
        public void invoke(String origin, boolean allow, boolean retain);
    }

    /**
     * 返回这个单例
     * 
     * @return BGeolocationPermissions The singleton BGeolocationPermissions
     *         instance
     */
    public static BGeolocationPermissions getInstance() {
        // Nothing is cached here; each call returns whatever the factory returns.
        return BWebKitFactory.getGeolocationPermissionsInstance();
    }

    public abstract void getOrigins(BValueCallback<Set<String>> callback);

    public abstract void getAllowed(String origin,
            BValueCallback<Boolean> callback);

    public abstract void clear(String origin);

    public abstract void allow(String origin);

    public abstract void clearAll();
}
