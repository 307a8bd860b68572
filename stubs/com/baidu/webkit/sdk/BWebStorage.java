/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import java.util.Map;

/** The engine's Web SQL / app cache storage. */
public abstract class BWebStorage {

    /** Lets the app grant a page more storage. */
    public interface BQuotaUpdater {
        void updateQuota(long newQuota);
    }

    /** One origin's storage use. */
    public abstract static class BOrigin {
        public abstract String getOrigin();

        public abstract long getQuota();

        public abstract long getUsage();
    }

    public static BWebStorage getInstance() {
        return BWebKitFactory.getWebStorageInstance();
    }

    public abstract void deleteAllData();

    public abstract void deleteOrigin(String origin);

    public abstract void getOrigins(BValueCallback<Map> callback);

    public abstract void getQuotaForOrigin(String origin, BValueCallback<Long> callback);

    public abstract void getUsageForOrigin(String origin, BValueCallback<Long> callback);

    protected abstract void setAppCacheMaximumSize(long size);

    public abstract void setQuotaForOrigin(String origin, long quota);
}
