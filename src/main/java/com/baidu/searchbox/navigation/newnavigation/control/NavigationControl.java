/*
 * Entry point that ties local storage to the remote service. loadNavigation reads the local copy
 * first, and SyncCallback then fetches the remote copy and saves it locally. saveNavigation
 * uploads first, and SaveAfterLoadCallback writes the local copy only after the upload succeeds.
 * Both flows report to the same caller callback.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;

public class NavigationControl {
    final static boolean DEBUG = SearchBoxApp.DEBUG;
    private Context mContext;
    NavigationLocalControl localControl;
    NavigationRemote remoteControl;

    public NavigationControl(Context context){
        mContext = context;
        localControl = new NavigationLocalControl(context);
        remoteControl = new NavigationRemote(context);
    }

    /** 设置同步的入口 */
    public void requestRemote(int fromSource){
        // Only passes the source on to the remote side's refresh.
        remoteControl.setRefresh(fromSource);
    }


    void saveAccountNavigation(NavigationSyncRequest navigationSyncRequest) throws  AccountChangeException{
        String uid = AccountUidProvider.getUid(mContext);
        // Visible items are stored as "added" and hidden ones as "addable"; the && skips saving
        // hidden items when the visible save fails.
        boolean saveSuccess = NavigationUtils.saveItems(mContext,navigationSyncRequest.getVisibleItems(),"added",uid)
                && NavigationUtils.saveItems(mContext,navigationSyncRequest.getHiddenItems(),"addable",uid);

        // Version and source are stored only when both lists were saved, so a partial save keeps
        // the old version.
        if(saveSuccess){
            String version = navigationSyncRequest.getVersion();
            UserPrefs.getInstance().putString(uid,"hometab_v",version);
            String source = navigationSyncRequest.getSource();
            UserPrefs.getInstance().putString(uid, "source", source);
        }
    }

    public void loadNavigation(ResultCallback callback){
        SyncCallback syncCallback = new SyncCallback(this,callback);
        localControl.loadNavigation(syncCallback);
    }

    public void saveNavigation(NavigationSyncRequest navigation, ResultCallback callback){
        SaveAfterLoadCallback syncCallback = new SaveAfterLoadCallback(this,navigation,callback);
        remoteControl.uploadNavigation(navigation, syncCallback);
    }
}
