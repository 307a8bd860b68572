/*
 * Forwards login status changes received over IPC to a local login-manager listener, passing both
 * flags, login and skip, in the same order.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.login.LoginManager;

final class LoginStatusListenerAdapter extends LoginStatusChangedListener.Stub {

    final LoginManager.LoginStatusChangedListener listener;

    LoginStatusListenerAdapter(LoginManager.LoginStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginStatusChanged(boolean login, boolean skip) {
        listener.onLoginStatusChanged(login, skip);
    }
}
