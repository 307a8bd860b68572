package com.baidu.searchbox.moplus;

import android.app.AlarmManager;
import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.AutoRefreshDbHelper;

/**
 * Mo+ 管理器
 *
 */
public final class MoPlusManager {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * volatile is needed by the double-checked lock below, so no thread sees a half-built
     * instance.
     */
    private static volatile MoPlusManager instance = null;
    private Context mContext = null;
    private final String moPlusComponents[] = {
            "com.baidu.hello.MoPlusService",
            "com.baidu.hello.MoPlusReceiver",
            "com.baidu.hello.MoPlusExtReceiver"
    };

    private MoPlusManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Get the single instance of {@link MoPlusManager}
     *
     * @param context The context used to instantiate this class
     */
    public static MoPlusManager getInstance(Context context) {
        // Only the first caller's context is used. Contexts passed later are ignored.
        if (instance == null) {
            synchronized (MoPlusManager.class) {
                if (instance == null) {
                    instance = new MoPlusManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get the configured delay time in seconds
     *
     * @param context The context used to read the setting
     * @return the delay time.
     */
    public long getDelaySeconds(Context context) {
        // An index that is missing or not a number falls back to 0, which means no delay.
        int delayTimeIndex = 0;
        try {
            delayTimeIndex = Integer.parseInt(AutoRefreshDbHelper.getInstance(context).getDelayIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }

        long delayMilliseconds = 0L;
        switch (delayTimeIndex) {
            case 1:
                // Index 1 is 15 days: 15 × 86,400,000 ms = 1,296,000,000 ms, returned as 1,296,000
                // seconds. Any other index gives 0.
                delayMilliseconds = 15 * AlarmManager.INTERVAL_DAY;
                break;
            case 0:
            default:
                break;
        }

        return delayMilliseconds / 1000;
    }
}
