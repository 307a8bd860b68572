/*
 * Handles a tap on the container's login button. It builds a login request tagged with the
 * container's source tag, starts login through the container's account manager, and turns the
 * result code into container states. On a successful login it starts a favorite sync and moves the
 * container through the prepare and ongoing states; the sync callback then sets success or error.
 * Every UI change goes through container.showState, so the container's views must already be
 * bound.
 */
package com.baidu.searchbox.card.cardmanager;

import android.view.View;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.sync.SyncManager;
import com.baidu.searchbox.sync.core.SyncCallback;
import com.baidu.searchbox.sync.core.SyncType;

class LoginClickListener implements View.OnClickListener {
    /**
     * The view that owns the button. Its accountManager and loginSrcTag are read on each click
     * rather than at construction, so later changes to them are seen.
     */
    final BottomLoginAndSyncContainer container;

    LoginClickListener(BottomLoginAndSyncContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The login source is a LOGIN action item marked "native" and carrying the container's
        // tag, which may be null. The builder is also given autoFinish true.
        LoginIntent intent = new LoginIntent.LoginIntentBuilder().setLoginSource(
                new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", container.loginSrcTag)
        ).setAutoFinish(true).build();
        container.accountManager.login(container.getContext(), intent, new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                // -2 shows FAIL_LOGIN and -1 shows LOGIN_ERROR; both bring back the login prompt.
                // 0 starts the sync. Any other code leaves the view unchanged.
                switch (resultCode) {
                    case -2:
                        container.showState(BottomLoginAndSyncContainer.LOGINSTATE_FAIL_LOGIN);
                        break;
                    //登录失败
                    case -1:
                        container.showState(BottomLoginAndSyncContainer.LOGINSTATE_LOGIN_ERROR);
                        break;
                    //登录成功
                    case 0:
                        // Local callback that maps the sync outcome onto the container. A true
                        // result shows SYNC_SUCCESS. A false result, an exception or an error
                        // report all show SYNC_ERROR.
                        class WrapperCallback extends SyncCallback {
                            BottomLoginAndSyncContainer container;

                            WrapperCallback(BottomLoginAndSyncContainer container) {
                                this.container = container;
                            }

                            @Override
                            public void onResult(SyncType type, String tag, boolean result) {
                                if (result) {
                                    container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_SUCCESS);
                                } else {
                                    container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_ERROR);
                                }
                            }

                            @Override
                            public void onException(SyncType type, String tag, Exception e) {
                                container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_ERROR);
                            }

                            @Override
                            public void onError(SyncType type, String tag, int error, String message) {
                                container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_ERROR);
                            }
                        }
                        // PREPARE and ONGOING give the same layout, so the progress row stays
                        // visible from here until the callback reports.
                        container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_PREPARE);

                        // Syncs the "favorite" data set in SYNC mode. The callback receives the
                        // container so it can update it later.
                        SyncManager.getInstance().startSync("favorite", SyncType.SYNC, new WrapperCallback(container));

                        container.showState(BottomLoginAndSyncContainer.LOGINSTATE_SYNC_ONGOING);
                        break;
                }
            }
        });

    }
}
