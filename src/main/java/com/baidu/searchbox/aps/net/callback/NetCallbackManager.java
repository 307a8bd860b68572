/*
 * Process-wide singleton that finds the NetDataCallback class named in the app's manifest
 * meta-data under "aps.plugin.callback.net" and creates it by reflection through its no-argument
 * constructor. The instance is cached after the first lookup. When the key is missing or loading
 * fails, an EmptyNetDataCallback that reports no data is cached and returned instead. Both
 * accessors are synchronized, so concurrent callers share one instance and one lookup.
 */
package com.baidu.searchbox.aps.net.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.net.callback.impl.EmptyNetDataCallback;

public class NetCallbackManager {

    private NetDataCallback mNetDataCallback;
    /**
     * The application context is kept instead of the caller's, so the singleton never holds on to
     * an Activity.
     */
    private Context mAppContext;

    private static NetCallbackManager sInstance = null;

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static synchronized NetCallbackManager getInstance(Context context){
        if(sInstance == null){
            sInstance = new NetCallbackManager(context);
        }

        return sInstance;
    }

    private NetCallbackManager(Context context){
        mAppContext = context.getApplicationContext();
    }

    /**
     * 获取NetDataCallback
     */
    public synchronized NetDataCallback getNetDataCallback(){
        if(null == mNetDataCallback){
            try {
                ApplicationInfo info = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
                if(null != info && null != info.metaData){
                    String callbackClassName = info.metaData.getString("aps.plugin.callback.net");
                    if(!TextUtils.isEmpty(callbackClassName)){
                        Class callbackClass = Class.forName(callbackClassName);
                        if(null != callbackClass){
                            // A named class that doesn't implement NetDataCallback throws
                            // ClassCastException here; none of the catches below handles it, so it
                            // reaches the caller.
                            mNetDataCallback = (NetDataCallback) callbackClass.newInstance();
                        }
                    }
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
        }

        // Guarantees a non-null result. Because the fallback is cached too, a failed lookup is
        // never retried for the life of the process.
        if(null == mNetDataCallback){
            mNetDataCallback = new EmptyNetDataCallback();
        }

        return mNetDataCallback;
    }

}
