package com.baidu.android.app.account;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Told by the sign-in SDK that another app shared its session: reconciles the stores, so a
 * session that replaced ours is taken over or a missing one signs us out.
 */
class ReceiveShareListenerImpl implements SapiAccountManager.ReceiveShareListener {
    final Context mContext;

    ReceiveShareListenerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onReceiveShare() {
        if (PassSapiHelper.DEBUG) {
            Log.d("PassSapiHelper", "onReceiveShare");
        }
        BoxSapiAccountSync.getInstance(mContext).syncCheck();
    }
}
