package com.baidu.searchbox.aps.base.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.callback.statistics.NoOpStatisticCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

/**
 * Process-wide holder of the host app's base callbacks, named by manifest meta-data like the net
 * callback (NetCallbackManager): "aps.plugin.callback.statistic" for the StatisticCallback and
 * "aps.plugin.callback.process" for the ProcessCallback.
 */
public class CallbackController {
    public static final String META_DATA_STATISTIC = "aps.plugin.callback.statistic";
    public static final String META_DATA_PROCESS = ProcessCallback.META_DATA_NAME;

    private static CallbackController sInstance;

    private final Context mAppContext;
    private StatisticCallback mStatisticCallback;
    private ProcessCallback mProcessCallback;
    private boolean mProcessResolved;

    public static synchronized CallbackController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallbackController(context);
        }
        return sInstance;
    }

    private CallbackController(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The host's statistics callback; one that records nothing when the manifest names none. */
    public synchronized StatisticCallback getStatisticCallback() {
        if (mStatisticCallback == null) {
            Object callback = newFromMetaData(mAppContext, META_DATA_STATISTIC);
            mStatisticCallback = callback instanceof StatisticCallback
                    ? (StatisticCallback) callback : new NoOpStatisticCallback();
        }
        return mStatisticCallback;
    }

    /** The host's process callback, or null when the manifest names none. */
    public synchronized ProcessCallback getProcessCallback() {
        if (!mProcessResolved) {
            mProcessResolved = true;
            Object callback = newFromMetaData(mAppContext, META_DATA_PROCESS);
            if (callback instanceof ProcessCallback) {
                mProcessCallback = (ProcessCallback) callback;
            }
        }
        return mProcessCallback;
    }

    /**
     * An instance of the class that the app's manifest names under the key, made with its no-arg
     * constructor; null when there is none or it cannot be made.
     */
    public static Object newFromMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String className = info != null && info.metaData != null ? info.metaData.getString(key) : null;
            if (!TextUtils.isEmpty(className)) {
                return Class.forName(className).newInstance();
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (BaseConfiger.isDebug()) e.printStackTrace();
        } catch (ClassNotFoundException e) {
            if (BaseConfiger.isDebug()) e.printStackTrace();
        } catch (InstantiationException e) {
            if (BaseConfiger.isDebug()) e.printStackTrace();
        } catch (IllegalAccessException e) {
            if (BaseConfiger.isDebug()) e.printStackTrace();
        }
        return null;
    }
}
