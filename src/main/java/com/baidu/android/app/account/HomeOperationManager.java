/*
 * Holds the home operation entries in four typed slots, "homelogin", "otherlogin", "nlogin" and
 * "glogin", mirrored in the private file home_operation.pb. The constructor loads the file;
 * saveOperation replaces the cache and the file and records the server version in preferences.
 * getOperation returns a slot's item only while it is inside its time window, not dismissed, and
 * has a title and a command. addOperation stores a dismissed copy of a clicked item. mLock guards
 * mOperationData in the methods that take it.
 */
package com.baidu.android.app.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.model.HomeOperations.HomeOperationData;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationData.HomeOperationDataBuilder;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationItem;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationItem.HomeOperationItemBuilder;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class HomeOperationManager {

    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    private static final String HOME_LOGIN = "homelogin";
    private static final String HOME_OTHERLOGIN = "otherlogin";
    private static final String HOME_NLOGIN = "nlogin";
    private static final String HOME_GLOGIN = "glogin";
    
    public static final String HOME_OPERATION_VERSION = "home_operation_version";
    
    /**
     * volatile is what makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile HomeOperationManager sInstance = null;

    private final Object mLock = new Object();
    private HomeOperationData mOperationData;
    private Context mContext;
    private HomeOperationManager() {
        long begin = System.currentTimeMillis();
        mContext = SearchBoxApp.getAppContext();
        try {
            // A missing or unreadable file only prints the stack trace and leaves mOperationData
            // null, which isOperationEmpty treats as no data.
            mOperationData = HomeOperationData.parseFrom(mContext.openFileInput("home_operation.pb"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(DEBUG){
            long end = System.currentTimeMillis();
            Log.d("HomeOperationManager", "new HomeOperationManager() cost " + (end - begin) + " ms.");
        }
    }

    public static HomeOperationManager getInstance() {
        if (sInstance == null) {
            synchronized (HomeOperationManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeOperationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存运营位数据，若保存成功，更新prefer_version
     */
    public boolean saveOperation(HomeOperationDataBuilder data,
            String version) {

        boolean success = false; 
        // Missing data or version wipes the cache and file and resets the stored version to "0".
        if (data == null || TextUtils.isEmpty(version)) {
            clearOperation();
            PreferenceUtils.setString(HOME_OPERATION_VERSION, "0");
            if(DEBUG){
                Log.d("HomeOperationManager", "data or version is null, deleter local operation data, " +
                    "and clear prefer_version to zero!");
            }
        } else if (!data.hasHomeLogin() && !data.hasOtherLogin() && !data.hasNLogin() && !data.hasGLogin()) {
            clearOperation();
            PreferenceUtils.setString(HOME_OPERATION_VERSION, version);
            if(DEBUG){
                Log.d("HomeOperationManager", "new operation is null, deleter local operation data!");
            }
        } else {
            try {

                // Building and writing under the lock means getOperation and addOperation see
                // either the old data or the new, never a mix.
                synchronized (mLock) {
                    mOperationData = data.build();
                    mOperationData.writeTo(SearchBoxApp.getAppContext().openFileOutput("home_operation.pb",
                            Context.MODE_PRIVATE));
                }
                // Reached only if writeTo does not throw. On a write failure, the version and
                // change event are skipped and false is returned, although mOperationData already
                // holds the new data.
                PreferenceUtils.setString(HOME_OPERATION_VERSION, version);
                success = true;
                // Posted on RxBus only after a successful save, so listeners can re-query
                // getOperation.
                RxBus.release(new HomeOperationChangedEvent());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return success;
    }

    /**
     * 按类型获取有效的数据
     */
    public HomeOperationItem getOperation(String type) {
        // An unknown type, or an empty cache, returns null.
        synchronized (mLock) {
            HomeOperationItem item = null;
            if (!isOperationEmpty()) {
                if (TextUtils.equals(type, HOME_LOGIN)) {
                    item = mOperationData.getHomeLogin();
                } else if (TextUtils.equals(type, HOME_OTHERLOGIN)) {
                    item = mOperationData.getOtherLogin();
                } else if (TextUtils.equals(type, HOME_NLOGIN)) {
                    item = mOperationData.getNLogin();
                } else if (TextUtils.equals(type, HOME_GLOGIN)) {
                    item = mOperationData.getGLogin();
                }
                // An item that fails isOperationValid is hidden by returning null, not removed
                // from the cache.
                if (item != null && !isOperationValid(item)) {
                    item = null;
                }
            }
            return item;
        }

    }

    /**
     * 判断item是否为有效数据
     */
    private boolean isOperationValid(HomeOperationItem item) {

        if (item != null) {
            // Times are compared in seconds and the window is inclusive. With start 1000 and end
            // 2000, now = 2000 is valid and now = 2001 is not.
            long start = Utility.parseLong(item.getStartTime());
            long end = Utility.parseLong(item.getEndTime());
            long now = System.currentTimeMillis() / 1000;
            if (now >= start && now <= end && !item.isDismissed()
                    && !TextUtils.isEmpty(item.getTitle())
                    && !TextUtils.isEmpty(item.getCommand())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 数据添加到本地总数据
     */
    public void addOperation(HomeOperationItem item) {
        // Only items flagged dismiss-on-click are stored; any other item, or null, is ignored.
        if (item != null && item.isDismissOnClick()) {
            HomeOperationItemBuilder builder = HomeOperationItem.newBuilder(item);
            //设置有效
            builder.setDismissed(true);
            synchronized (mLock) {
                // With an empty cache there is nothing to add to, so the item is dropped and the
                // file is left alone.
                if (!isOperationEmpty()) {

                    HomeOperationDataBuilder dataBuilder = mOperationData.toBuilder();

                    // The dismissed copy goes to the slot matching its type. An unknown type adds
                    // nothing, but the unchanged data is still rewritten to the file.
                    if (TextUtils.equals(builder.getType(), HOME_LOGIN)) {
                        dataBuilder.addHomeLogin(builder);
                    } else if (TextUtils.equals(builder.getType(), HOME_OTHERLOGIN)) {
                        dataBuilder.addOtherLogin(builder);
                    } else if (TextUtils.equals(builder.getType(), HOME_NLOGIN)) {
                        dataBuilder.addNLogin(builder);
                    } else if (TextUtils.equals(builder.getType(), HOME_GLOGIN)) {
                        dataBuilder.addGLogin(builder);
                    }

                    if (dataBuilder != null) {
                        try {
                            mOperationData = dataBuilder.build();
                            mOperationData.writeTo(SearchBoxApp.getAppContext().openFileOutput(
                                    "home_operation.pb", Context.MODE_PRIVATE));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 本地数据是否为空
     */
    private boolean isOperationEmpty() {
        // True when nothing is loaded or none of the four slots is present.
        return mOperationData == null
                || (!mOperationData.hasHomeLogin() && !mOperationData.hasOtherLogin() &&
                    !mOperationData.hasNLogin() && !mOperationData.hasGLogin());
    }

    /**
     * 清空本地所有数据
     */
    private void clearOperation() {
        // Deleting the file as well as clearing the cache keeps the next process start from
        // reloading the old data.
        synchronized (mLock) {
            mContext.deleteFile("home_operation.pb");
            mOperationData = null;
        }
    }
    
    /**
     * The next getInstance builds a new instance that rereads home_operation.pb.
     */
    public static void releaseInstance() {
        if(sInstance != null) {
            sInstance = null;
        }
    }
    
    /**
     * Carries no data; receivers only learn that the saved operations changed.
     */
    public static class HomeOperationChangedEvent {
        
    }
    
}
