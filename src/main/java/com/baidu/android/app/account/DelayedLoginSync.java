/*
 * Runnable that loginSync posts three seconds after a SAPI login; it announces the login with the
 * stored action and sends the current SAPI bduss to userx, and LoginSyncCallback handles the
 * reply.
 */
package com.baidu.android.app.account;

class DelayedLoginSync implements Runnable {
    
    DelayedLoginSync(BoxSapiAccountSync syncStub, UserxHelper.UserAccountActionItem itemStub) {
        mSync = syncStub;
        mItem = itemStub;
    }

    final BoxSapiAccountSync mSync;
    final UserxHelper.UserAccountActionItem mItem;
    
    @Override
    public void run() {
        // Read at run time, so a session that changed during the delay is the one sent; null when
        // SAPI has no bduss.
        String bduss = mSync.mSapiSession.getSession("BoxAccount_bduss", null);
        AccountInfo.notifyLogin(mSync.mContext, mItem);
        
        UserxHelper.sendUserxAsync(mSync.mContext, bduss, mItem, new LoginSyncCallback(this));
    }

}
