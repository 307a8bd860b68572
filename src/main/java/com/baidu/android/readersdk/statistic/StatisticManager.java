package com.baidu.android.readersdk.statistic;

/**
 * Holds the one listener that the reader reports its statistic events to; the host app sets it
 * when it starts.
 */
public final class StatisticManager {

    private static volatile StatisticManager sInstance;

    private volatile StatisticListener mListener;

    private StatisticManager() {
    }

    public static StatisticManager getInstance() {
        if (sInstance == null) {
            synchronized (StatisticManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticManager();
                }
            }
        }
        return sInstance;
    }

    /** Sets the listener that receives the reader's events; null stops the reports. */
    public void setListener(StatisticListener listener) {
        mListener = listener;
    }
}
