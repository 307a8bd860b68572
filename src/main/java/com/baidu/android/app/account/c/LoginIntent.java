/*
 * Holds the options for opening the login page. LoginIntentBuilder gathers them, picks a default
 * login mode from preferences and the last used mode, and fills in defaults when build is called.
 * buildIntent copies most of the fields into Intent extras and sets the launch flags.
 * mLoginPageAnim and autoFinish are not written into the Intent; they are carried only on this
 * object.
 */
package com.baidu.android.app.account.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.app.account.LastLoginModeStore;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.searchbox.util.PreferenceUtils;

public final class LoginIntent {
    public UserxHelper.UserAccountActionItem loginSource;
    public final boolean userSettingForLogin;
    public final boolean thirdLogin;    // 是否展示第三方登录
    public final boolean autoFinish;
    public final String mOauth;
    final int mLoginMode;
    final int mIntentFlags;
    public final int mLoginPageAnim;
    public final boolean guestLogin;    // 是否允许游客登陆

    private LoginIntent(LoginIntentBuilder builder) {
        mLoginMode = builder.mLoginMode;
        loginSource = builder.loginSource;
        mLoginPageAnim = builder.mLoginPageAnim;
        mIntentFlags = builder.mIntentFlags;
        mOauth = builder.mOauth;
        userSettingForLogin = builder.userSettingForLogin;
        thirdLogin = builder.thirdLogin;
        autoFinish = builder.autoFinish;
        guestLogin = builder.guestLogin;
    }

    /**
     * From an Activity, flags are set only when positive. Any other context always gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity outside an Activity,
     * combined with any positive flags. Example: a service context with flags 0 gets NEW_TASK
     * alone.
     */
    public static Intent buildIntent(Context context, LoginIntent intentData) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_key_login_src", intentData.loginSource);
        intent.putExtra("intent_extra_key_login_mode", intentData.mLoginMode);
        intent.putExtra("intent_extra_key_user_setting_for_login", intentData.userSettingForLogin);
        intent.putExtra("intent_extra_key_third_login", intentData.thirdLogin);
        intent.putExtra("intent_extra_key_guest_login", intentData.guestLogin);
        // The OAuth extra is added only when the text is non-empty.
        if (!TextUtils.isEmpty(intentData.mOauth)) {
            intent.putExtra("intent_extra_key_oauth_options", intentData.mOauth);
        }
        if (context instanceof Activity) {
            if (intentData.mIntentFlags > 0) {
                intent.setFlags(intentData.mIntentFlags);
            }
        } else if (intentData.mIntentFlags > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intentData.mIntentFlags);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static class LoginIntentBuilder {
        private int mLoginMode = 0;
        private UserxHelper.UserAccountActionItem loginSource;
        private int mLoginPageAnim;
        private int mIntentFlags = 0;
        /**
         * Public fields can also be assigned directly. guestLogin has no setter, so it stays false
         * unless assigned.
         */
        private boolean userSettingForLogin = true;
        public boolean thirdLogin = true;
        public boolean autoFinish = false;
        public boolean guestLogin = false;
        private String mOauth;

        public LoginIntentBuilder() {
            // Mode is 1 when the SMS-login switch is on (its default is on), and 0 otherwise. A
            // recorded last login mode overrides both, for example last mode 2 gives 2.
            if (PreferenceUtils.getBoolean("account_default_smslogin_switch", true)) {
                mLoginMode = 1;
            }

            if (LastLoginModeStore.hasLastLoginMode()) {
                mLoginMode = LastLoginModeStore.getLastLoginMode();
            }
        }

        public LoginIntentBuilder setLoginMode(int mode) {
            mLoginMode = mode;
            return this;
        }

        public LoginIntentBuilder setUserSettingForLogin(boolean value) {
            userSettingForLogin = value;
            return this;
        }

        public LoginIntentBuilder setThirdLogin(boolean value) {
            thirdLogin = value;
            return this;
        }

        public LoginIntentBuilder setAutoFinish(boolean value) {
            autoFinish = value;
            return this;
        }

        public LoginIntentBuilder setOauth(String value) {
            mOauth = value;
            return this;
        }

        public LoginIntentBuilder setLoginSource(UserxHelper.UserAccountActionItem ua) {
            loginSource = ua;
            return this;
        }

        public LoginIntentBuilder setLoginPageAnim(int anim) {
            mLoginPageAnim = anim;
            return this;
        }

        public LoginIntent build() {
            if (null == loginSource) {
                // A missing source becomes a LOGIN action with "native" and "unknown".
                loginSource = new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "unknown");
            }
            // 只接受 10 或 11，其余取 10
            if (mLoginPageAnim != 10
                    && mLoginPageAnim != 11) {
                // An animation that was never set is 0, so it becomes 10 here.
                mLoginPageAnim = 10;
            }
            return new LoginIntent(this);
        }
    }
}
