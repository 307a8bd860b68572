package org.geometerplus.zlibrary.core.service;

/**
 * Stand-in for the reader engine's background service (the engine is a plug-in APK that is not
 * part of this project). It exists only while the engine runs: getInstance() is null until
 * start() is called.
 */
public final class ZLService {

    private static ZLService sInstance;

    private boolean mRunning;

    private ZLService() {
    }

    /** Starts the service and returns it. */
    public static synchronized ZLService start() {
        if (sInstance == null) {
            sInstance = new ZLService();
        }
        sInstance.mRunning = true;
        return sInstance;
    }

    /** The running service, or null when the engine has not started it. */
    public static synchronized ZLService getInstance() {
        return sInstance;
    }

    /** Stops serving requests. */
    public void stop() {
        mRunning = false;
    }

    /** Drops the service's data; the next start() makes a new one. */
    public void clear() {
        synchronized (ZLService.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public boolean isRunning() {
        return mRunning;
    }
}
