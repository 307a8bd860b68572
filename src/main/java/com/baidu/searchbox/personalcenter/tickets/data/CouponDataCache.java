/*
 * Stores the last successful coupon response as JSON in a per-user file,
 * coupon/<uid>/coupon_data_cache.json, under the app's files directory, and reads it back as a
 * CouponList. A lazily created singleton is the entry point. saveCoupon checks the response and
 * queues a CouponCacheWriteTask on a worker thread, which calls back into writeCache. readCache
 * parses the file synchronously on the caller's thread. Both paths resolve the file through
 * getCacheFile, so they follow whichever account is signed in at the time of the call.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.tickets.b.CouponList;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class CouponDataCache {
    /**
     * Root coupon directory shared by all users; it is set once when the class loads and stays
     * null when the files directory is missing, which turns every read and write into a no-op.
     */
    public static File couponDir;
    private static volatile CouponDataCache instance = null;
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static Object lock = new Object();

    static {
        // The user directory is created when the class loads and is resolved again from the
        // current user id on every read and write; without a user id they are skipped.
        Context context = SearchBoxApp.getAppContext();
        File filesDir = context.getFilesDir();
        if(filesDir != null && filesDir.exists()) {
            couponDir = new File(filesDir, "coupon");
            String userid = Utility.getAccountUid(context);
            if (!TextUtils.isEmpty(userid)) {
                File userCouponDir = new File(filesDir, "coupon/" + userid);
                if(!userCouponDir.exists()){
                    userCouponDir.mkdirs();
                }
            } else {
                if(DEBUG){
                    Log.e("CouponDataCache", "userid is invalid, MUST login first!");
                }
            }
        } else{
            couponDir = null;
        }
    }

    /**
     * Double-checked locking; the volatile field lets a thread that skips the lock see a fully
     * built instance.
     */
    public static CouponDataCache getInstance(){
        if(instance == null){
            synchronized (CouponDataCache.class){
                if(instance == null){
                    instance = new CouponDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * 读取缓存的卡券数据
     * @return 返回解析后的CouponList
     */
    public CouponList readCache(){
        CouponList couponList = null;
        File couponCache = getCacheFile();
        // A missing file yields null, and so does a file that exists but is not a regular file.
        if(couponCache != null && couponCache.exists() && couponCache.isFile()){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(couponCache);
                String strCache = Utility.getStringFromInput(inputStream);
                // The result is whatever CouponList.parse returns for the stored text; only
                // FileNotFoundException is caught here, and the stream is closed in every case.
                couponList = CouponList.parse(strCache);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return couponList;
    }

    /**
     * Only a non-empty JSON string whose parsed list reports error code "200" is cached; anything
     * else is dropped without writing. The write runs on a worker thread, so this method returns
     * before the file changes.
     */
    public void saveCoupon(String jsonStr, CouponList couponList){
        if (!TextUtils.isEmpty(jsonStr) && isSuccessful(couponList)) {
            TaskManager taskManager = new TaskManager();
            taskManager.addTask(new CouponCacheWriteTask(this, Task.RunningStatus.WORK_THREAD, jsonStr, couponList)).execute();
        }
    }

    /**
     * Writes only the JSON text to the current user's cache file; with no user id or root
     * directory it writes nothing.
     */
    public void writeCache(String jsonStr, CouponList couponList){
        File couponCache = getCacheFile();
        if(couponCache != null){
            Utility.saveDataToFile(couponCache.getAbsolutePath(), jsonStr);
        }
    }

    /**
     * Compares error codes as strings, so a null list or a null or different code counts as
     * failure.
     */
    private boolean isSuccessful(CouponList couponList) {
        return couponList != null && TextUtils.equals(couponList.getErrCode(), "200");
    }

    /**
     * Returns null when either the root directory is unset or no account id is available, for
     * example before login.
     */
    private File getCacheFile() {
        File couponCache = null;
        String userid = Utility.getAccountUid(SearchBoxApp.getAppContext());
        // The directory name is the raw account id; a new id after switching accounts points to a
        // new directory, and the old file is left in place.
        File userCouponDir = (couponDir != null && !TextUtils.isEmpty(userid)) ? new File(couponDir, userid) : null;
        if(userCouponDir != null){
            // Creates the user directory if it does not exist.
            if(!userCouponDir.exists()){
                userCouponDir.mkdirs();
            }
            couponCache = new File(userCouponDir, "coupon_data_cache.json");
        }
        return couponCache;
    }
}
