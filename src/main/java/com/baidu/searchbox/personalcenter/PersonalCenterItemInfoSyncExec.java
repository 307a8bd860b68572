/*
 * Lazily created singleton that starts item-info syncing. startSync registers an account-status
 * listener, makes sure the local items are loaded, then requests a network fetch. The listener
 * holds this object, and NewTipSyncTask reads this object's account manager through it to decide
 * whether to fetch.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;

public class PersonalCenterItemInfoSyncExec {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static PersonalCenterItemInfoSyncExec instance = null;
    /**
     * Account manager bound to the app context. The account listener and NewTipSyncTask reach it
     * to check login.
     */
    BoxAccountManager mAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext());
    private BoxAccountManager.AccountStatusChangedListener statusListener = null;

    public PersonalCenterItemInfoSyncExec() {
        this.statusListener = new PersonalCenterSyncAccountListener(this);
    }

    /**
     * Creates the instance under the class lock on the first call; later calls return that
     * instance.
     */
    public static PersonalCenterItemInfoSyncExec getInstance() {
        if (instance == null) {
            synchronized (PersonalCenterItemInfoSyncExec.class) {
                if (instance == null) {
                    instance = new PersonalCenterItemInfoSyncExec();
                }
            }
        }
        return instance;
    }

    public void registerAccountListener() {
        this.mAccountManager.addAccountStatusChangedListener(this.statusListener);
    }

    public void startSync() {
        // The listener is registered on every startSync call, before the local load and the fetch.
        registerAccountListener();
        PersonalItemInfoManager.getInstance().ensureLoaded(SearchBoxApp.getAppContext(), false);
        PersonalItemInfoManager.getInstance().fetchFromNetwork(false);
    }
}
