/*
 * Declares only a login-status callback interface whose implementers receive two boolean flags.
 */
package com.baidu.searchbox.login;

import com.baidu.searchbox.NoProGuard;

public final class LoginManager implements NoProGuard{

    /**
     * 登录状态
     */
    public interface LoginStatusChangedListener extends NoProGuard {
        void onLoginStatusChanged(boolean isLogin, boolean login);
    }
}
