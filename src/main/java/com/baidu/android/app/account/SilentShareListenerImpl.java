package com.baidu.android.app.account;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Told by the sign-in SDK that it took in a session shared by another app without asking: marks
 * it (pref_has_get_silent_share) so the next reconciliation treats the SDK session as a login,
 * reconciles the stores, and tells the registered {@link PassSapiHelper.SilentShareCallback}.
 */
class SilentShareListenerImpl implements SapiAccountManager.SilentShareListener {
    final Context mContext;

    SilentShareListenerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onSilentShare() {
        if (PassSapiHelper.DEBUG) {
            Log.d("PassSapiHelper", "onSilentShare");
        }
        PassSapiHelper.setSilentShareFlag(mContext, true);
        BoxSapiAccountSync.getInstance(mContext).syncCheck();
        PassSapiHelper.SilentShareCallback callback = PassSapiHelper.sSilentShareListener;
        if (callback != null) {
            callback.onSilentShare();
        }
    }
}
