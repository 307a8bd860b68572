/*
 * Singleton front end for download information and download screens of the external package named
 * by APPSEARCH_PACKAGE_NAME. The "main" queries check the installed version first, then call
 * ContentResolver.update on the provider authority and pass the returned int to
 * OnDownloadInfoListener.onResult. The "lite" queries and the bundled-install calls are handed to
 * DownloadInfoStub together with the stored application context. getInstance must be called before
 * any instance method, and a null listener makes a query return without doing anything.
 */
package com.baidu.appsearch.wrapper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public final class AppSearchWrapper {
    private static final String TAG = "AppSearchWrapper";
    
    /**
     * Shared by every instance and only gates the Log.i output; printStackTrace in the catch
     * blocks runs whether or not it is set.
     */
    private static boolean DEBUG = false;
    
    private static String PROVIDER_AUTHORITY = "com.baidu.appsearch.downloadinfoprovider";
    private static final String URI_PATH_DOWNLOAD_TOTAL = "uri_path_download_total";
    private static final String URI_PATH_UNREAD_DOWNLOAD_COUNT = "uri_path_unread_download_count";
    private static final String URI_NORMAL_PATH = "content://" + PROVIDER_AUTHORITY;
    
    private static final String APPSEARCH_PACKAGE_NAME = "com.baidu.appsearch";
    /**
     * Inclusive lower bound on the installed versionCode; isInstallMatchMainAppSearch compares
     * against it with >=.
     */
    private static final int APPSEARCH_BASE_VERSION_CODE = 16785170;
    
    private Context mContext;
    private static AppSearchWrapper mAppSearchWrapper;
    
    /**
     * set debug log switch
     */
    public static void setDebug(boolean bDebug) {
        DEBUG = bDebug;
    }
    
    private AppSearchWrapper(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an Activity or Service passed in.
        mContext = context.getApplicationContext();
    }
    
    /**
     * get the AppSearchWrapper instance
     * @param context for creating instance
     * @return AppSearchWrapper instance
     */
    public static synchronized AppSearchWrapper getInstance(Context context) {
        // Lazy creation under the class lock. Only the first caller's context is used, and later
        // calls return the same instance whatever context they pass.
        if (mAppSearchWrapper == null) {
            mAppSearchWrapper = new AppSearchWrapper(context);
        }
        return mAppSearchWrapper;
    }
    
    /**
     * get download app total from Baidu AppSearch lite version
     */
    public void getLiteDownloadAppTotal(OnDownloadInfoListener listener) {
        if (listener == null) {
            return;
        }
        
        DownloadInfoStub.getDownloadAppTotal(mContext, listener);
    }
    
    /**
     * get download total from Baidu AppSearch main version
     */
    public void getMainDownloadAppTotal(OnDownloadInfoListener listener) {
        if (listener == null) {
            return;
        }
        int result = 0;
        // When the version check fails, the listener is never called, so callers get no callback
        // at all rather than a zero.
        if (isInstallMatchMainAppSearch()) {
            ContentValues values = new ContentValues();
            ContentResolver cr = mContext.getContentResolver();
            try {
                // update() is used as a query here: the count comes back as its int return value,
                // sent with empty ContentValues and no selection. If the provider throws, result
                // stays 0 and the listener still receives 0.
                result = cr.update(Uri.withAppendedPath(Uri.parse(URI_NORMAL_PATH)
                        , URI_PATH_DOWNLOAD_TOTAL), values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (DEBUG) {
                Log.i(TAG, "result:" + result);
            }
            listener.onResult(result);
        } else {
            if (DEBUG) {
                Log.i(TAG, "No Match Version");
            }
        }
    }
    
    /**
     * get unread download app count from Baidu AppSearch Main version
     */
    public void getMainUnReadDownloadAppCount(OnDownloadInfoListener listener) {
        if (listener == null) {
            return;
        }
        int result = 0;
        if (isInstallMatchMainAppSearch()) {
            ContentValues values = new ContentValues();
            ContentResolver cr = mContext.getContentResolver();
            try {
                // Same update-as-query pattern as the total count, on the unread-count path; a
                // thrown exception again yields 0.
                result = cr.update(Uri.withAppendedPath(Uri.parse(URI_NORMAL_PATH)
                        , URI_PATH_UNREAD_DOWNLOAD_COUNT), values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (DEBUG) {
                Log.i(TAG, "result:" + result);
            }
            listener.onResult(result);
        } else {
            if (DEBUG) {
                Log.i(TAG, "No Match Version");
            }
        }
    }
    
    /**
     * get unread download app count from Baidu AppSearch lite version
     */
    public void getLiteUnReadDownloadAppCount(OnDownloadInfoListener listener) {
        if (listener == null) {
            return;
        }
        
        DownloadInfoStub.getUnReadDownloadAppCount(mContext, listener);
    }
    
    /**
     * judge app is need install baidu appsearch
     * @param pkgName app package name
     */
    public void isNeedBundledInstall(String pkgName, OnDownloadInfoListener listener) {
        if (listener == null) {
            return;
        }
        
        DownloadInfoStub.isNeedBundledInstall(mContext, pkgName, listener);
    }
    
    /**
     * start install baidu appsearch
     */
    public void startInstallBundledAppSearch(Context context, String channel, String productname) {
        // Delegates with the stored application context.
        DownloadInfoStub.startInstallBundledAppSearch(mContext, channel, productname);
    }
    
    /**
     * cancel baidu appsearch lite download notifications
     */
    public void cancelLiteDownloadNotifications() {
        DownloadInfoStub.cancelLiteDownloadNotifications(mContext);
    }
    
    /**
     * launch main version appsearch download activity
     */
    public void launchMainDownloadActivity(Context context, LaunchAppSearchInfo info) {
        try {
            // The launch is described entirely by extras on an action-only Intent. backop is
            // inverted into a string, so mBackop true sends "0" and false sends "1".
            Intent mIntent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
            mIntent.addFlags(32);
            mIntent.putExtra("id", info.mId);
            mIntent.putExtra("backop", info.mBackop ? "0" : "1");
            mIntent.putExtra("func", "14");
            mIntent.putExtra("confirm", info.mNeedConfirm);
            mIntent.putExtra("url", info.mDownloadUrl);
            mIntent.putExtra("downloadapp", info.mDownloadApp);
            mIntent.putExtra("size", info.mFileSize);
            mIntent.putExtra("filename", info.mDownloadFileName);
            
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // that flag is added only in the else branch.
            if (context instanceof Activity) {
                ((Activity)context).startActivity(mIntent);
            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (DEBUG){
                Log.i(TAG, "exception:" + e.toString());
            }
        }
    }
    
    /**
     * launch lite version appsearch download activity
     */
    public void launchLiteDownloadActivity(Context context, LaunchAppSearchInfo info) {
        DownloadInfoStub.launchLiteDownloadActivity(context, info);
    }
    
    /**
     * judge install appsearch version is match
     * @return true if match, otherwise return false
     */
    public boolean isInstallMatchMainAppSearch() {
        // A missing package throws NameNotFoundException, which leaves appsearchInfo null and
        // returns false. Signatures are requested, but only versionCode is compared; e.g. a
        // versionCode equal to APPSEARCH_BASE_VERSION_CODE returns true.
        PackageInfo appsearchInfo = null;
        
        try {
            appsearchInfo = mContext.getApplicationContext().
                    getPackageManager().getPackageInfo(APPSEARCH_PACKAGE_NAME, 
                            PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (DEBUG) {
            Log.i(TAG, "appsearchInfo:" + appsearchInfo);
        }
        if (appsearchInfo == null) {
            return false;
        } else {
            return (appsearchInfo.versionCode >= APPSEARCH_BASE_VERSION_CODE);
        }
    }
    
}
