/*
 * Acts on the server's bduss check started by cookieLogoutSync or cookieDiffSync. On 0 the local
 * session is still valid, and the cookie store is overwritten with the local account if its bduss
 * differs. On 1 the account is logged out, using an action derived from the item that started the
 * sync. Other codes do nothing.
 */
package com.baidu.android.app.account;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.app.account.c.LogoutIntent;

class CookieLogoutCallback implements UserxHelper.BdussCheckCallback {
    
    CookieLogoutCallback(BoxSapiAccountSync sync,
            UserxHelper.UserAccountActionItem src) {
        mSync = sync;
        mItem = src;
    }
    
    final BoxSapiAccountSync mSync;
    final UserxHelper.UserAccountActionItem mItem;
    
    @Override
    public void onResult(int result) {
        
        if (BoxSapiAccountSync.DEBUG) {
            Log.i("BoxSapiAccountSync", "cookieLogoutSync checkBdussOnly status:" + result);
        }
        
        switch (result) {
        case 0://valid
            String bduss1 = mSync.mLocalSession.getSession("BoxAccount_bduss");
            String bduss2 = mSync.mCookieSession.getSession("BoxAccount_bduss");
            // An empty local bduss skips the copy, as does a cookie bduss that already matches.
            if (!TextUtils.isEmpty(bduss1) && !TextUtils.equals(bduss2, bduss1)) {
                AccountInfo info = new AccountInfo();
                info.bduss = bduss1;
                info.ptoken = mSync.mLocalSession.getSession("BoxAccount_ptoken");
                info.displayname = 
                        mSync.mLocalSession.getSession("BoxAccount_displayname");
                info.uid = mSync.mLocalSession.getSession("BoxAccount_uid");
                mSync.mCookieSession.validateSession(info);
            }
            break;
        case 1://invalid
            // The logout action is picked as follows. A non-LOGOUT item, e.g. LOGIN from "x",
            // becomes LOGOUT from "webview" with source "x". A null item becomes native
            // "web_bduss_expired". An item that is already LOGOUT leaves src_out null, and the
            // intent is built with a null action.
            UserxHelper.UserAccountActionItem src_out = null;
            if (mItem != null) {
                if (!TextUtils.equals(mItem.getAction(), 
                        UserxHelper.UserAccountAction.LOGOUT.getName())) {
                    src_out = new UserxHelper.UserAccountActionItem(
                            UserxHelper.UserAccountAction.LOGOUT, "webview", mItem.getSrc());
                }
            } else {
                src_out = new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGOUT, "native", "web_bduss_expired");
            }
            LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder()
            .setAction(src_out)
            .build();
            mSync.mAccountManager.logout(intent);
            break;
        default:
            break;
        }
        
    }
}
