/*
 * Implements the account manager on top of the SapiAccountManager account service. It launches the
 * login screen and builds the logged-in account from session values and AccountPrefs. It also
 * forwards user-info, dynamic-password, captcha, SMS-login and tpl-stoken requests to the service,
 * wrapping each caller listener in a callback object. The constructor first migrates stored
 * account data into the newer stores, then may reset silent-share status. Three AccountDataStore
 * objects are created lazily and cached in base-class fields. postAccountResult hands a login
 * result code to a LoginResultRunnable on the main thread.
 */
package com.baidu.android.app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.RemoteConfigStore;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.List;
import java.util.Map;

public class BoxSapiAccountManager extends BaseAccountManager {

    /**
     * Listener from the most recent login() call. It is static, so every instance shares it. It is
     * set only after the login activity has been started, and cleared when no intent could be
     * built or the context is null.
     */
    static OnLoginResultListener pendingLoginListener;

    public BoxSapiAccountManager(Context context) {
        super(context);
        // Migration runs before the silent-share check, so the stores already have their new
        // layout when prepare() and the reset run.
        migrateAccountPrefs();
        checkSilentShareRestart();
    }

    /**
     * 检查是否需要重置免密账号共享状态，由开关(account_restart_share_switch)控制
     * 默认是关闭
     */
    private void checkSilentShareRestart() {
        // The reset happens only when the local switch is on and the time since the last recorded
        // logout exceeds the remotely configured period. That period is in seconds, so it is
        // scaled by 1000 before comparing it with milliseconds. For example, with restartShareTime
        // 3600, a logout two hours ago (7,200,000 ms) exceeds 3,600,000 and triggers the reset.
        // With no recorded logout the stored time is 0, so the difference is the whole current
        // epoch time.
        boolean restartShareSwitch = PreferenceUtils.getBoolean(
                "account_restart_share_switch", false);
        //注销的时间
        long logoutTime = AccountPrefs.getLong(mContext, "pref_key_logout_time", 0L);
        //获取云配置里的重置时间(秒)
        long restartShareTime = RemoteConfigStore.getLong(
                "config_preferkey_account_restart_share_time",
                0L);
        //当前时间与上次注销的时间之差大于重置的时间后，重置免密状态
        if (restartShareSwitch
                && System.currentTimeMillis() - logoutTime > (restartShareTime * 1000L)) {
            this.prepare();
            //手动触发重置免密状态
            SapiUtils.resetSilentShareStatus(mContext);
        }
    }

    @Override
    public void login(Context context, LoginIntent loginIntent, OnLoginResultListener onLoginResultListener) {
        // prepare() runs even when no activity ends up being started.
        this.prepare();
        Intent logIntent = LoginIntent.buildIntent(context, loginIntent);
        // Both the built intent and the context must be non-null. Otherwise nothing is launched
        // and any earlier pending listener is dropped.
        if (logIntent != null && context != null) {
            logIntent.setClass(context, BoxLoginActivity.class);
            Utility.startActivitySafely(context, logIntent);
            // mLoginPageAnim picks the transition registered for the next activity switch. Value
            // 11 slides the login page up from the bottom and back out to the bottom while the
            // other page holds. Value 10 and any other value use the horizontal right-to-left
            // slide.
            switch (loginIntent.mLoginPageAnim) {
                case 10 : {
                    BaseActivity.setNextPendingTransition(
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
                    break;
                }
                case 11 : {
                    BaseActivity.setNextPendingTransition(
                            R.anim.slide_in_from_bottom,
                            R.anim.hold,
                            R.anim.hold,
                            R.anim.slide_out_to_bottom);
                    break;
                }
                default : {
                    BaseActivity.setNextPendingTransition(
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
                }
            }
            // Stored after startActivitySafely returns. The two-argument login passes null, so a
            // null listener is stored as null.
            pendingLoginListener = onLoginResultListener;
        } else {
            pendingLoginListener = null;
        }
    }

    /**
     * Result codes are those of OnLoginResultListener: 0 success, -1 failed, -2 cancelled. Posting
     * to the main handler means the result is handled on the UI thread, whichever thread reports
     * it.
     */
    protected static void postAccountResult(int result) {
        // 回调回到UI线程
        SearchBoxApp.getMainHandler().post(new LoginResultRunnable(result));
    }

    @Override
    public void login(Context context, LoginIntent loginIntent) {
        login(context, loginIntent, null);
    }

    @Override
    public AccountInfo getBoxAccount(int type, OnGetBoxAccountListener listener) {
        // Type 10 returns the local account only. Type 11 starts a remote refresh and also returns
        // the local account at once. Type 12 only starts the refresh and returns null. Any other
        // type returns null and does nothing. The local account is null when not logged in.
        AccountInfo accountInfo = null;
        String bDuss = getSession("BoxAccount_bduss");
        if (type == 11) {
            fetchUserInfo(listener, bDuss);
            accountInfo = getAccount();
        } else if (type == 12) {
            fetchUserInfo(listener, bDuss);
        } else if (type == 10) {
            accountInfo = getAccount();
        }
        return accountInfo;
    }

    private void fetchUserInfo(OnGetBoxAccountListener listener, String bDuss) {
        this.prepare();
        // With no bduss session, the listener gets ERROR_BDUSS_EXPIRED synchronously and no
        // request is made. Otherwise UserInfoCallback receives the service's answer later.
        if(bDuss == null) {
            listener.onFailed(OnGetBoxAccountListener.ERROR_BDUSS_EXPIRED);
        } else {
            SapiAccountManager.getInstance().getAccountService().getUserInfo(
                    new UserInfoCallback(this, listener), bDuss);
        }
    }

    @Override
    public AccountInfo getAccount() {
        // Returns null unless logged in. bduss, ptoken, uid and displayname come from getSession.
        // Profile fields come from AccountPrefs under the keys resetAccountState clears, and
        // missing prefs fall back to null or false.
        AccountInfo accountInfo = null;
        if (isLogin()) {
            accountInfo = new AccountInfo();
            accountInfo.bduss = getSession("BoxAccount_bduss");
            accountInfo.ptoken = getSession("BoxAccount_ptoken");
            accountInfo.uid = getSession("BoxAccount_uid");
            accountInfo.displayname = getSession("BoxAccount_displayname");
            accountInfo.deviceId = AccountInfo.getDeviceId(mContext);
            accountInfo.phone = AccountPrefs.getString(mContext, "user_bind_phone_key", null);
            accountInfo.email = AccountPrefs.getString(mContext, "user_bind_email_key", null);
            accountInfo.portrait = AccountPrefs.getString(mContext, "user_login_portrait_key", null);
            accountInfo.portraitSign = AccountPrefs.getString(mContext, "user_login_portrait_sign_key", null);
            accountInfo.incompleteUser = AccountPrefs.getBoolean(mContext, "user_login_is_incompleteUser_key", false);
            accountInfo.isInitialPortrait = AccountPrefs.getBoolean(
                    mContext, "user_login_is_init_portrait_key", false);
            accountInfo.hasPassword = AccountPrefs.getBoolean(
                    mContext, "user_login_has_password_key", false);
            accountInfo.portraitSign = AccountPrefs.getString(
                    mContext, "user_login_portrait_sign_key", null);
            accountInfo.username = AccountPrefs.getString(
                    mContext, "user_login_username_key", null);
        }

        return accountInfo;
    }

    /**
     * 通过手机号获取动态密码
     *
     * @param mobile         手机号
     * @param onGetDynamicPwdListener 回调
     */
    @Deprecated
    public void getDynamicPwd2(String mobile, final OnGetDynamicPwdListener onGetDynamicPwdListener) {
        this.prepare();
        // The result reaches OnGetDynamicPwdListener through DynamicPwdCallback.
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(
                new DynamicPwdCallback(this, onGetDynamicPwdListener),
                mobile);
    }

    /**
     * 通过手机号和验证码获取动态密码
     *
     * @param mobile         手机号
     * @param captcha        验证码
     * @param onGetDynamicPwdNeedCaptchaListener 回调
     */
    public void getDynamicPwdWithCaptcha(String mobile, String captcha, final OnGetDynamicPwdNeedCaptchaListener onGetDynamicPwdNeedCaptchaListener) {
        this.prepare();
        DynamicPwdCaptchaCallback dynamicPwdCaptchaCallback = new DynamicPwdCaptchaCallback(this, onGetDynamicPwdNeedCaptchaListener);
        // Same service method as getDynamicPwd2, but the captcha goes with the mobile number and
        // the callback wrapper is tied to the captcha-aware listener.
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(dynamicPwdCaptchaCallback, mobile, captcha);
    }

    /**
     * 自定义本地验证码获取接口：将获取验证码图片API接口返回的结果，
     * 还原给调用者，由调用者将验证码图片显示到本地UI界面
     *
     * @param onGetCaptchaListener 回调
     */
    public void getCaptcha2(final OnGetCaptchaListener onGetCaptchaListener) {
        String key = SapiAccountManager.getInstance().getAccountService().getCaptchaKey();
        // With no captcha key from the service, the method returns without requesting a captcha.
        // The listener is never notified in that case.
        if (TextUtils.isEmpty(key)) {
            return;
        } else {
            SapiAccountManager.getInstance().getAccountService().getCaptcha(
                    new CaptchaCallback(this, onGetCaptchaListener));
        }
    }



    /**
     * 动态密码登录
     *
     * @param mobileNum         手机号
     * @param dynamicPwd        动态密码
     * @param onDynamicLoginListener 回调
     */
    public void loginWithDynamicPwd(String mobileNum, String dynamicPwd, final OnDynamicSmsLoginListener onDynamicLoginListener) {
        this.prepare();
        // The outcome arrives through DynamicSmsLoginCallback, which is bound to this manager and
        // the caller's listener.
        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(
                new DynamicSmsLoginCallback(this, onDynamicLoginListener),
                mobileNum, dynamicPwd);
    }


    /**
     * 动态短信登录
     *
     * @param mobileNum         手机号
     * @param dynamicPwd        动态密码
     * @param onSmsLoginListener 回调
     */
    @Deprecated
    public void loginWithSms(String mobileNum, String dynamicPwd, final OnSmsLoginListener onSmsLoginListener) {
        this.prepare();
        // Same service request as loginWithDynamicPwd. Only the callback wrapper and the listener
        // type differ.
        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(
                new SmsLoginResultCallback(this, onSmsLoginListener),
                mobileNum, dynamicPwd);
    }

    /**
     * 获取用户数据存储接口
     */
    @Override
    protected AccountDataStore getUserStore() {
        // Created on first use; later calls return the same UserDataStore.
        if(mUserStore == null) {
            mUserStore = new UserDataStore(getContext());
        }
        return mUserStore;
    }

    /**
     * 获取账户数据存储接口
     */
    @Override
    protected AccountDataStore getAccountStore() {
        // The LocalAccountSession is cached in the mSessionStore field. Code that reads the
        // base-class fields directly gets this object from that field.
        if(mSessionStore == null) {
            mSessionStore = new LocalAccountSession(getContext());
        }
        return mSessionStore;
    }

    /**
     * 获取会话存储接口
     */
    @Override
    protected AccountDataStore getSessionStore() {
        // The SapiSessionStore is cached in the mAccountStore field. Code that reads the
        // base-class fields directly gets this object from that field.
        if(mAccountStore == null) {
            mAccountStore = new SapiSessionStore(getContext());
        }
        return mAccountStore;
    }

    @Override
    protected void resetAccountState() {
        // Resets the portrait uploader and clears every profile pref that getAccount reads, plus
        // user_login_src_key. Strings are set to null and flags to false, the same values
        // getAccount falls back to.
        PortraitUploader.getInstance(mContext).reset();
        AccountPrefs.putString(mContext, "user_bind_phone_key", null);
        AccountPrefs.putString(mContext, "user_bind_email_key", null);
        AccountPrefs.putString(mContext, "user_login_portrait_key", null);
        AccountPrefs.putString(mContext, "user_login_src_key", null);
        AccountPrefs.putString(mContext, "user_login_portrait_sign_key", null);
        AccountPrefs.putBoolean(mContext, "user_login_is_incompleteUser_key", false);
        AccountPrefs.putBoolean(mContext, "user_login_is_init_portrait_key", false);
        AccountPrefs.putBoolean(mContext, "user_login_has_password_key", false);
        AccountPrefs.putString(mContext, "user_login_portrait_sign_key", null);
        AccountPrefs.putString(mContext, "user_login_username_key", null);
    }

    /**
     * 获取tplstoken值
     *
     * @param tplStokenListener 回调
     * @param bDuss             bduss
     * @param tplSet            tpl列表
     */
    public void getTplStoken2(final TplStokenListener tplStokenListener, String bDuss, List<String> tplSet) {
        // bDuss and tplSet go to the service as given. The outcome arrives through
        // TplStokenCallback, bound to this manager and the caller's listener.
        SapiAccountManager.getInstance().getAccountService().getTplStoken(
                new TplStokenCallback(this, tplStokenListener), bDuss, tplSet);
    }

    /**
     * Holder passed to TplStokenListener's onSuccess2 and onFailure2. As a non-static inner class,
     * creating it needs an enclosing BoxSapiAccountManager instance.
     */
    public class TplStokenResult {
        public String token;
        public int errorCode;
        public String errorMessage;
        public Map<String, String> extras;
    }

    public interface TplStokenListener {
        /**
         * 调用接口之前的处理, 可在此启动进度条
         */
        void onStart();

        /**
         * 调用接口成功后的处理
         *
         * @param result 此接口的本地对象
         */
        void onSuccess2(TplStokenResult result);

        /**
         * 调用接口失败后的处理
         *
         * @param result 此接口的本地对象
         */
        void onFailure2(TplStokenResult result);

        /**
         * 调用接口完成后的处理, 可在此结束进度条
         *
         */
        void onFinish();

        /**
         * Each constant is the name() of a GetTplStokenResult.FailureType value, so a failure type
         * can be compared by its name string.
         */
        public class TplStokenFailureType {
            //使用com.baidu.sapi2包下的GetTplStokenResult的FailureType
            public static final String PTOKEN_EMPTY = GetTplStokenResult.FailureType.PTOKEN_EMPTY.name();
            public static final String BDUSS_PTOKEN_NOT_MATCH = GetTplStokenResult.FailureType.BDUSS_PTOKEN_NOT_MATCH.name();
            public static final String BDUSS_EXPIRED = GetTplStokenResult.FailureType.BDUSS_EXPIRED.name();
            public static final String UNKNOWN = GetTplStokenResult.FailureType.UNKNOWN.name();
        }
    }

    /**
     * Listener for the deprecated loginWithSms. Errors arrive either as a network failure or as an
     * integer system error code.
     */
    public interface OnSmsLoginListener extends NoProGuard {
        public void onSuccess();

        public void onNetworkFailed();

        public void onSystemError(int errorCode);
    }


    /**
     * Listener for loginWithDynamicPwd. onStart and onFinish bracket the request.
     */
    public interface OnDynamicSmsLoginListener extends NoProGuard {
        /**
         * 调用接口之前的处理, 可在此启动进度条
         */
        public void onStart();

        /**
         * 调用接口成功后的处理
         */
        public void onSuccess();

        /**
         * 调用接口失败后的处理
         *
         * @param result 此接口的本地对象
         */
        public void onFailure(DynamicPwdLoginResult result);

        /**
         * 调用接口完成后的处理, 可在此结束进度条
         *
         */
        public void onFinish();
    }

    /**
     * Listener for getDynamicPwdWithCaptcha. Besides success and failure it has onCaptchaRequired
     * for a response that asks for a captcha.
     */
    public interface OnGetDynamicPwdNeedCaptchaListener extends NoProGuard {

        /**
         * 调用接口之前的处理, 可在此启动进度条
         */
        public void onStart();

        /**
         * 调用接口成功后的处理
         *
         * @param result 此接口的本地对象
         */
        public void onSuccess(GetDynamicPwdResult result);

        /**
         * 需要验证码
         */
        public void onCaptchaRequired(GetDynamicPwdResult result);

        /**
         * 调用接口失败后的处理
         *
         * @param result 此接口的本地对象
         */
        public void onFailure(GetDynamicPwdResult result);

        /**
         * 调用接口完成后的处理, 可在此结束进度条
         *
         */
        public void onFinish();
    }

    /**
     * Listener for getCaptcha2. It receives the raw GetCaptchaResult so the caller can show the
     * captcha image in its own UI.
     */
    public interface OnGetCaptchaListener extends NoProGuard {

        /**
         * 调用接口之前的处理, 可在此启动进度条
         */
        public void onStart();

        /**
         * 调用接口成功后的处理
         *
         * @param result 此接口的本地对象
         */
        public void onSuccess(GetCaptchaResult result);

        /**
         * 调用接口失败后的处理
         *
         * @param result 此接口的本地对象
         */
        public void onFailure(GetCaptchaResult result);

        /**
         * 调用接口完成后的处理, 可在此结束进度条
         *
         */
        public void onFinish();
    }

    /**
     * Listener for the deprecated getDynamicPwd2, with the same three outcomes as
     * OnSmsLoginListener.
     */
    public interface OnGetDynamicPwdListener extends NoProGuard {
        public void onSuccess();

        public void onNetworkFailed();

        public void onSystemError(int errorCode);
    }

    /**
     * 存储迁移：从旧的存储里读出，存到新的存储下
     */
    private void migrateAccountPrefs() {
        String key_account_pref_updated = AccountPrefs.getString(
                mContext, "key_account_pref_updated", null);
        // The legacy copy runs only while the key_account_pref_updated marker is empty. A legacy
        // value that is absent is written as null under the new key.
        if (TextUtils.isEmpty(key_account_pref_updated)) {
            //先读出来
            String userBindedPhone = AccountPrefs.getLegacyString(mContext, "user_bind_phone_key", null);
            String userBindedEmail = AccountPrefs.getLegacyString(mContext, "user_bind_email_key", null);
            String userPortrait = AccountPrefs.getLegacyString(mContext, "user_login_portrait_key", null);
            //再存入到新的存储下
            AccountPrefs.putString(mContext, "user_bind_phone_key", userBindedPhone);
            AccountPrefs.putString(mContext, "user_bind_email_key", userBindedEmail);
            AccountPrefs.putString(mContext, "user_login_portrait_key", userPortrait);
        }

        // Written unconditionally, so later constructions that read the marker skip the legacy
        // copy.
        AccountPrefs.putString(mContext, "key_account_pref_updated", "updated");

        // 6_6 迁移：把已登录账户的session写入新的存储
        key_account_pref_updated = AccountPrefs.getString(
                mContext, "key_account_pref_updated_6_6", null);
        if (TextUtils.isEmpty(key_account_pref_updated)) {
            // Copies bduss, uid, displayname and ptoken. The SapiSessionStore is checked first; if
            // it reports a login, its values go into the LocalAccountSession. Otherwise, if only
            // the UserDataStore reports one, its values go into both the SapiSessionStore and the
            // LocalAccountSession. If neither is logged in, nothing is copied.
            if(this.getSessionStore().isLogin()) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.bduss = this.getSessionStore().getSession("BoxAccount_bduss");
                accountInfo.uid = this.getSessionStore().getSession("BoxAccount_uid");
                accountInfo.displayname = this.getSessionStore().getSession("BoxAccount_displayname");
                accountInfo.ptoken = this.getSessionStore().getSession("BoxAccount_ptoken");
                this.getAccountStore().saveAccountInfo(accountInfo);
            } else if(this.getUserStore().isLogin()) {
              AccountInfo accountInfo = new AccountInfo();
              accountInfo.bduss = this.getUserStore().getSession("BoxAccount_bduss");
              accountInfo.uid = this.getUserStore().getSession("BoxAccount_uid");
              accountInfo.displayname = this.getUserStore().getSession("BoxAccount_displayname");
              accountInfo.ptoken = this.getUserStore().getSession("BoxAccount_ptoken");
              this.getSessionStore().saveAccountInfo(accountInfo);
              this.getAccountStore().saveAccountInfo(accountInfo);
            }
        }

        // Set even when nothing was copied, so later constructions that read this marker skip the
        // 6_6 step.
        AccountPrefs.putString(mContext, "key_account_pref_updated_6_6", "updated");
    }
}
