/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform;

import android.content.Context;
import android.util.Log;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventCenter;
import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;
import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeatureCenter;
import com.baidu.browser.sailor.webkit.loader.BdWebkitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The kernel's platform: its event center, its features, its engine manager and its statistics.
 */
public final class BdSailorPlatform {

    private static BdSailorPlatform sInstance;

    private static final BdSailorEventCenter sEventCenter = new BdSailorEventCenter();

    private static final BdSailorFeatureCenter sFeatureCenter = new BdSailorFeatureCenter();

    private static final BdWebkitManager sWebkitManager = new BdWebkitManager();

    private static final Static sStatic = new Static();

    private BdSailorPlatform() {
    }

    public static synchronized BdSailorPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new BdSailorPlatform();
        }
        return sInstance;
    }

    public static BdSailorEventCenter getEventCenter() {
        return sEventCenter;
    }

    public static BdSailorFeatureCenter getFeatureCenter() {
        return sFeatureCenter;
    }

    public static BdWebkitManager getWebkitManager() {
        return sWebkitManager;
    }

    public static Static getStatic() {
        return sStatic;
    }

    /** The kernel's plain error page: a short message that the page could not be opened. */
    public static String getDefaultErrorPageHtml(Context context) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body><p>The page could not be opened.</p></body></html>";
    }

    public Context getAppContext() {
        return BdSailor.getInstance().getAppContext();
    }

    public BdSailorFeature findSailorFeature(String name) {
        return sFeatureCenter.getFeatureByName(name);
    }

    /**
     * The kernel's statistics: events with a value, and the steps of the engine start. They are
     * logged and kept for the session.
     */
    public static final class Static {

        private static final String TAG = "BdSailorStatic";

        private final List<String> mRecords = new ArrayList<>();

        private Boolean mInitResult;

        public synchronized void record(String eventId, String value) {
            mRecords.add(eventId + "=" + value);
            Log.d(TAG, "record " + eventId + " " + value);
        }

        public synchronized void addRecord(String key, String value) {
            mRecords.add(key + ":" + value);
            Log.d(TAG, key + " " + value);
        }

        public synchronized void setInitResult(boolean success) {
            mInitResult = success;
        }
    }
}
