/*
 * Exposes the platform WebStorage through the SDK's BWebStorage as a lazily created single
 * instance. Calls that take SDK value callbacks wrap them so that results come back through the
 * platform's callback interface. The origins query also converts each platform origin entry into a
 * BOrigin: entries are read directly when the version value is at least 11 and through reflection
 * otherwise. The app-cache size setter is reached reflectively as well.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebStorage;

import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebStorageOrig extends BWebStorage {
    private WebStorage mWebStorage = null;
    private static WebStorageOrig sInstance = null;

    /**
     * Adapts a platform quota updater to BQuotaUpdater; the chrome-client quota callbacks use it
     * too.
     */
    static class QuotaUpdaterOrigWrapper implements BQuotaUpdater {
        private WebStorage.QuotaUpdater mWebkitUpdater = null;

        public QuotaUpdaterOrigWrapper(WebStorage.QuotaUpdater updater) {
            mWebkitUpdater = updater;
        }

        @Override
        public void updateQuota(long newQuota) {
            mWebkitUpdater.updateQuota(newQuota);
        }
    }

    static class OriginOrig_Old extends BWebStorage.BOrigin {
        // 通过反射访问原生Origin对象
        protected Object mOrigin;
        /**
         * Runtime class of the wrapped origin, used for every reflective getter; it stays null
         * when the origin is null.
         */
        private Class sClass = null;

        public OriginOrig_Old(Object origin) {
            mOrigin = origin;
            // The lookup runs under a class-wide lock, and the class is set only when the origin
            // passed in is non-null.
            synchronized (OriginOrig_Old.class) {
                if (sClass == null && mOrigin != null) {
                    try {
                        sClass = mOrigin.getClass();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public String getOrigin() {
            // Each getter calls the declared no-argument method of that name on the wrapped
            // object, supplying "" or 0L as the final argument to match the getter's return type.
            return ReflectUtils.invokeDeclaredWithResult(sClass, mOrigin,
                    "getOrigin", null, null, "");
        }

        @Override
        public long getQuota() {
            return ReflectUtils.invokeDeclaredWithResult(sClass, mOrigin,
                    "getQuota", null, null, 0L);
        }

        @Override
        public long getUsage() {
            return ReflectUtils.invokeDeclaredWithResult(sClass, mOrigin,
                    "getUsage", null, null, 0L);
        }
    }

    /**
     * Direct accessor wrapper, used when the version value is 11 or higher, where the map values
     * are cast to WebStorage.Origin.
     */
    static class OriginOrig_New extends BWebStorage.BOrigin {
        protected WebStorage.Origin mOrigin;

        public OriginOrig_New(WebStorage.Origin origin) {
            mOrigin = origin;
        }

        @Override
        public String getOrigin() {
            return mOrigin.getOrigin();
        }

        @Override
        public long getQuota() {
            return mOrigin.getQuota();
        }

        @Override
        public long getUsage() {
            return mOrigin.getUsage();
        }
    }

    /**
     * Rebuilds the map the platform delivers and then hands it to the SDK callback through the
     * base class.
     */
    private static class ValueCallbackOrigOrigins extends ValueCallbackOrigImpl<Map> {

        public ValueCallbackOrigOrigins(BValueCallback<Map> callback) {
            super(callback);
        }

        @Override
        public void onReceiveValue(Map origins) {
            // A null map from the platform stays null for the app; otherwise a fresh HashMap is
            // filled.
            Map newOrigins = null;
            if (origins != null) {
                newOrigins = new HashMap();
                Set keySet = origins.keySet();
                if (keySet != null) {
                    for (Object key : keySet) {
                        // Null keys and null values are skipped, so for entries {o1: x, null: y,
                        // o2: null} only o1 reaches the app, wrapped as a BOrigin.
                        if (key != null) {
                            Object obj = origins.get(key);

                            if (obj == null) {
                                continue;
                            }

                            BWebStorage.BOrigin originImpl = null;
                            if (VersionUtils.getCurrentVersion() >= 11) {
                                originImpl = new OriginOrig_New((WebStorage.Origin) obj);
                            } else {
                                originImpl = new OriginOrig_Old(obj);
                            }
                            // Keys must be Strings for this cast to succeed.
                            newOrigins.put((String) key, originImpl);
                        }
                    }
                }
            }
            super.onReceiveValue(newOrigins);
        }
    }

    private WebStorageOrig() {
        mWebStorage = WebStorage.getInstance();
    }

    /**
     * Same lazy pattern as the icon database: the instance is created on the first call and reset
     * to null when the platform returns no storage, so a later call tries again.
     */
    public static BWebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorageOrig();
            if (sInstance.mWebStorage == null) {
                sInstance = null;
            }
        }

        return sInstance;
    }

    @Override
    public void deleteAllData() {
        mWebStorage.deleteAllData();
    }

    @Override
    public void deleteOrigin(String origin) {
        mWebStorage.deleteOrigin(origin);
    }

    @Override
    public void getOrigins(BValueCallback<Map> valueCallback) {
        // A null app callback is passed to the platform as null instead of being wrapped.
        ValueCallbackOrigOrigins wrap = valueCallback != null
                ? new ValueCallbackOrigOrigins(valueCallback)
                : null;
        mWebStorage.getOrigins(wrap);
    }

    @Override
    public void getQuotaForOrigin(String origin, BValueCallback<Long> quotaCallback) {
        // Quota and usage results need no conversion, so they use the generic wrapper rather than
        // the map-converting one.
        ValueCallbackOrigImpl<Long> wrap = quotaCallback != null
                ? new ValueCallbackOrigImpl<Long>(quotaCallback)
                : null;
        mWebStorage.getQuotaForOrigin(origin, wrap);
    }

    @Override
    public void getUsageForOrigin(String origin, BValueCallback<Long> usageCallback) {
        ValueCallbackOrigImpl<Long> wrap = usageCallback != null
                ? new ValueCallbackOrigImpl<Long>(usageCallback)
                : null;
        mWebStorage.getUsageForOrigin(origin, wrap);
    }

    @Override
    protected void setAppCacheMaximumSize(long size) {
        try {
            // The class is looked up by name and the method is reached through ReflectUtils; any
            // Throwable is logged and the call ends there.
            Class<?> webstorage = Class.forName("android.webkit.WebStorage");
            ReflectUtils.invoke(webstorage, mWebStorage, "setAppCacheMaximumSize",
                    new Class[] { long.class }, new Object[] { size });
        } catch (Throwable e) {
            LogUtils.dumpException(e);
        }
    }

    @Override
    public void setQuotaForOrigin(String origin, long quota) {
        mWebStorage.setQuotaForOrigin(origin, quota);
    }
}
