/*
 * Reconciles stored sync records whenever the signed-in identity changes, driven by
 * LoginStatusListener, which reads and writes the package-visible mAccountManager and currentUid.
 * The two merges into an account compare each source record with the record of the same type and
 * rid stored under the target uid and send one batch to the login store with a callback. Logging
 * out replaces the anonymous store with a copy of the account's records. The account manager and
 * both stores must be non-null before any merge runs.
 */
package com.baidu.android.app.account.sync;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.AccountAnonySyncControl;
import com.baidu.searchbox.database.AccountLoginSyncControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类的作用是在登录状态切换的时候，例如匿名切到登录，登录切到匿名，登录切到另一账号，进行数据同步处理。
 */
public final class BoxSyncManager {
    /**
     * Equal to the global debug flag; the bitwise AND with true does not change it.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    BoxAccountManager mAccountManager;

    /**
     * Uid the last sync ran for, or null while anonymous; updated by LoginStatusListener after
     * each sync.
     */
    String currentUid;

    private AccountAnonySyncControl anonySyncControl;

    private AccountLoginSyncControl loginSyncControl;

    /**
     * Anonymous login sync
     */
    // anony to login merge operation.
    final void syncAnonyToLogin() {
        if (DEBUG) Log.d("BoxSyncer", "login, sync anony to login.");
        // The target uid is read from the live session rather than passed in.
        String uid = mAccountManager.getSession("BoxAccount_uid");
        SyncItem[] anonyItems = anonySyncControl.getAllSyncRecords();
        List<SyncItem> loginItems = new ArrayList<SyncItem>();
        List<SyncItem> footPrintmarks = new ArrayList<SyncItem>();
        if (null != anonyItems) {
            for (SyncItem anonyItem : anonyItems) {
                SyncItem loginItem =
                        loginSyncControl.getSyncItem(anonyItem.getType(), anonyItem.getRid(),
                                uid);
                // Existing account record: an anonymous DEL marks it pending (merge status 1) only
                // when the account still has it as ADD, and DEL against DEL changes nothing; any
                // other anonymous command overwrites its data, time and command.
                if (loginItem != null) {
                    if (TextUtils.equals("DEL", anonyItem.getCmd())) {
                        if (TextUtils.equals("ADD", loginItem.getCmd())) {
                            if (DEBUG) Log.d("BoxSyncer", "annoy del,login db add. set pendding" + loginItem.getRid());
                            loginItem.setMergeStatus(1);
                            loginItem.setUid(uid);
                            footPrintmarks.add(loginItem);
                        }
                    } else {
                        loginItem.setDatas(anonyItem.getDatas());
                        loginItem.setUpdateTime(anonyItem.getUpdateTime());
                        loginItem.setCmd(anonyItem.getCmd());
                        loginItem.setMergeStatus(0);
                        loginItems.add(loginItem);
                    }
                } else{
                    // No account record: only anonymous ADDs are carried over, with a fresh aid;
                    // anonymous DELs for unknown records are dropped.
                    if (TextUtils.equals("ADD", anonyItem.getCmd())) {
                        anonyItem.setAid(anonyItem.createAid());
                        anonyItem.setMergeStatus(0);
                        loginItems.add(anonyItem);
                    }
                }
            }
            // Pending-deletion items go after the updates in the batch; an empty anonymous store
            // still makes one batch call with an empty list, while a null one skips it.
            loginItems.addAll(footPrintmarks);
            loginSyncControl.batchUpdateOrAddItems(loginItems, uid, true, new AnonyToLoginSyncCallback(this));
        }
    }

    // login to login merge operation
    final void syncLoginToLogin(String uid, String lastUid) {
        // Source records are those of lastUid; each is matched against the record with the same
        // type and rid already stored under uid.
        SyncItem[] newUserItems = loginSyncControl.getSyncItems(lastUid);
        List<SyncItem> syncResults = new ArrayList<SyncItem>();
        List<SyncItem> footPrintmarks = new ArrayList<SyncItem>();
        List<SyncItem> existingItems = new ArrayList<SyncItem>();
        if (null != newUserItems && newUserItems.length > 0) {
            for (SyncItem item : newUserItems) {
                SyncItem olderItem =
                        loginSyncControl.getSyncItem(item.getType(), item.getRid(), uid);
                if (olderItem != null) {
                    // A source DEL marks the target's ADD record pending (merge status 1) under
                    // uid.
                    if (TextUtils.equals("DEL", item.getCmd())) {
                        if (TextUtils.equals("ADD", olderItem.getCmd())) {
                            olderItem.setMergeStatus(1);
                            olderItem.setUid(uid);
                            if (DEBUG) Log.d("BoxSyncer", "logintologin, old del,new add,set pending:" + olderItem.getRid());
                            footPrintmarks.add(olderItem);
                        }
                    } else {
                        existingItems.add(olderItem);
                    }
                } else {
                    // Unmatched source ADDs are moved to uid with a new aid and the current time
                    // as update time.
                    if (TextUtils.equals("ADD", item.getCmd())) {
                        item.setAid(item.createAid());
                        item.setUpdateTime(System.currentTimeMillis());
                        item.setMergeStatus(0);
                        item.setUid(uid);
                        syncResults.add(item);
                    }
                }
            }
        }
        // Runs even when lastUid had no records, so the batch call may get an empty list.
        syncResults.addAll(footPrintmarks);
        loginSyncControl.batchUpdateOrAddItems(syncResults, uid, true, new LoginToLoginSyncCallback(this));
    }

    // login to anonymous merge operation
    final void syncLoginToAnony(String uid) {
        // A null result leaves the anonymous store as it is; an empty array clears it and saves
        // nothing.
        SyncItem[] syncrecords = loginSyncControl.getSyncItems(uid);
        List<SyncItem> syncItems = new ArrayList<SyncItem>();
        if (syncrecords != null) {
            for (SyncItem item : syncrecords) {
                syncItems.add(item);
            }

            // Cleared before saving, so the anonymous store ends up holding exactly the account's
            // records.
            anonySyncControl.clearRecords();
            if (DEBUG && syncItems != null) Log.d("BoxSyncer", "logout, sync login to anony.size:" + syncItems.size());
            anonySyncControl.saveRecords(syncItems, true);
        }
    }

    /**
     * Completion hook passed with each batch write; implemented by the two merge callbacks.
     */
    public interface SyncCallback {
        void onSuccess();
    }
}
