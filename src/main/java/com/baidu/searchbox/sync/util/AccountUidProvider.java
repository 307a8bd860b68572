/*
 * Returns the signed-in account's uid from the account manager's session. It falls back to anony
 * when no one is logged in or when the session uid is null or empty.
 */
package com.baidu.searchbox.sync.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;

public class AccountUidProvider {
    public static String getUid(Context context) {
        String uid = "anony";
        BoxAccountManager cm = AccountManager2.getManager(context.getApplicationContext());
        if (cm.isLogin()) {
            uid = cm.getSession("BoxAccount_uid");
        }

        return TextUtils.isEmpty(uid) ? "anony" : uid;
    }
}
