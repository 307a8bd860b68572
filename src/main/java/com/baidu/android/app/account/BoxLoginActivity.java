/*
 * Runs the account login screen. It reads intent extras and optional OAuth options, then shows
 * either native login panels (username and password, SMS code, third-party buttons) or a web page
 * where a signed-in user authorizes a redirect URI. onCreate picks the first screen and calls
 * switchMode, which builds the views and selects a panel through initLoginMode. Captcha,
 * registration, social, one-key and quick-share login run as child activities, and their results
 * come back through onActivityResult, keyed by request code. Successful paths end in
 * onLoginSuccess, which either finishes with a result and stores a login record or switches to
 * authorization, and finishWithResult is the common exit that reports an outcome code.
 */
package com.baidu.android.app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.app.account.activity.AllInOneLoginActivity;
import com.baidu.android.app.account.activity.ForgetPwdActivity;
import com.baidu.android.app.account.activity.ImageCodeVerifyActivity;
import com.baidu.android.app.account.activity.LoginProxyActivity;
import com.baidu.android.app.account.activity.QuickShareLoginActivity;
import com.baidu.android.app.account.activity.QuicklyRegisterActivity;
import com.baidu.android.app.account.activity.SocialLoginActivity;
import com.baidu.android.app.account.activity.UserInfoSettingActivity;
import com.baidu.android.app.account.activity.WXSsoLoginActivity;
import com.baidu.android.app.account.event.LoginResultEvent;
import com.baidu.android.app.account.ui.AccountAutoSuggestView;
import com.baidu.android.app.account.ui.AccountEditText;
import com.baidu.android.app.account.ui.PasswordEditText;
import com.baidu.android.app.account.ui.PhoneEditText;
import com.baidu.android.app.account.ui.ResizeRelativeLayout;
import com.baidu.android.app.account.ui.ScrollFadeAnimation;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen activity; it overrides hooks of its base class for keyboard changes, action bar
 * back presses and the root view.
 */
public class BoxLoginActivity extends BoxAccountBaseActivity {

    /**
     * LOGIN shows the native login panels and OAUTH shows the authorization web page; onCreate
     * keeps the requested flow in mode and the first screen to show in initialMode.
     */
    public enum Mode {
        LOGIN, OAUTH
    }

    /**
     * Parsed OAuth request: redirect URI, optional mobile number to prefill, extra query
     * parameters, preferred login type and mode, and flags for whether OAuth and third-party
     * buttons are on.
     */
    public static class OAuthOptions {

        /**
         * Preferred first panel; initLoginMode maps NORMAL, SMS and ONEKEYLOGIN to mLoginMode 0, 1
         * and 2.
         */
        public enum LoginType {
            NORMAL, SMS, ONEKEYLOGIN
        }

        /**
         * CONFIRM adds confirm_login=1 to the authorize URL; FORCE_LOGIN makes onCreate show the
         * login panels first even for a user who is already signed in.
         */
        public enum LoginMode {
            NORMAL, CONFIRM, FORCE_LOGIN
        }

        /**
         * A null redirect becomes the empty string, and redirectBase is everything before the
         * first '?', so "app/cb?x=1" gives "app/cb" and a URI without '?' is its own base. init
         * runs first, so parse can still override loginType afterwards.
         */
        public OAuthOptions(String redirectUri, String mobile, HashMap<String, String> params) {
            init();
            if (redirectUri == null) {
                redirectUri = "";
            }
            this.redirectUri = redirectUri;
            int queryIndex = redirectUri.indexOf("?");
            if (queryIndex == -1) {
                queryIndex = redirectUri.length();
            }
            redirectBase = redirectUri.substring(0, queryIndex);
            this.mobile = mobile;
            mParams = params;
        }

        /**
         * Seeds loginType: SMS when the default-SMS preference is on (it defaults to true), then a
         * stored last login mode wins, 1 giving SMS and 0 NORMAL; any other stored code keeps the
         * earlier choice. An explicit login_type in the JSON, applied by parse, overrides both.
         */
        private void init() {
            if (PreferenceUtils.getBoolean("account_default_smslogin_switch", true)) {
                loginType = LoginType.SMS;
            }
            if (LastLoginModeStore.hasLastLoginMode()) {
                int loginModeCode = LastLoginModeStore.getLastLoginMode();
                // 1: sms login, 0: account login
                if (loginModeCode == 1) {
                    loginType = LoginType.SMS;
                } else if (loginModeCode == 0) {
                    loginType = LoginType.NORMAL;
                }
            }
        }

        /**
         * Full redirect URI; getLoginUrl URL-encodes it into the authorize URL.
         */
        private final String redirectUri;
        /**
         * Compared by prefix with each finished page URL in showOAuthView to spot the redirect, so
         * query strings on the redirect are ignored.
         */
        final String redirectBase;
        /**
         * Prefilled into the phone field by showSmsLoginLayout when not empty.
         */
        String mobile;
        /**
         * Built once by getLoginUrl; later changes to mParams or loginMode do not reach the cached
         * value.
         */
        private String loginUrlCache;
        /**
         * Every JSON key parse does not recognise, each appended to the authorize URL as a query
         * parameter.
         */
        private HashMap<String, String> mParams;
        private LoginType loginType = LoginType.NORMAL;
        private LoginMode loginMode = LoginMode.NORMAL;
        /**
         * When false, onCreate treats the request as a plain login and never shows the
         * authorization page first.
         */
        private boolean oauthEnabled = true;
        /**
         * Copied into the activity's thirdLogin by initLoginMode; together with a preference
         * switch it decides whether the third-party buttons show.
         */
        private boolean thirdLogin = false;

        /**
         * Builds the authorize URL on the first call and caches it: the fixed base URL, the
         * URL-encoded redirect_uri, each extra parameter in HashMap iteration order, then
         * confirm_login=1 for CONFIRM mode. If UTF-8 encoding throws, redirect_uri is left out and
         * the rest still builds.
         */
        public String getLoginUrl() {
            if (loginUrlCache == null) {
                String loginUrl = "https://openapi.baidu.com/oauth/2.0/authorize?response_type=code&no_topbar=1";
                try {
                    loginUrl = Utility.addParam(loginUrl, "redirect_uri", URLEncoder.encode
                            (redirectUri, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (mParams != null) {
                    for (Iterator<String> it = mParams.keySet().iterator(); it.hasNext(); ) {
                        String k = it.next();
                        loginUrl = Utility.addParam(loginUrl, k, mParams.get(k));
                    }
                }

                if (loginMode == LoginMode.CONFIRM) {
                    loginUrl = Utility.addParam(loginUrl, "confirm_login", "1");
                }
                loginUrlCache = loginUrl;
            }
            return loginUrlCache;
        }

        /**
         * Reads a JSON object of options: redirect_uri, mobile, login_type ("sms", "onekey",
         * "username"), thirdlogin and oauth (any value but "0" counts as on), login_mode ("1"
         * CONFIRM, "2" FORCE_LOGIN, anything else NORMAL); every other key is kept as an extra
         * parameter. An unknown login_type value leaves the constructor's default in place.
         */
        public static OAuthOptions parse(String jsonString) {
            if (DEBUG) {
                Log.i(TAG, "Oauth options:\n" + jsonString);
            }
            HashMap<String, String> other = new HashMap<String, String>();
            boolean valid = true;
            String redirectUri = null;
            String mobile = null;
            LoginType loginType = null;
            LoginMode loginMode = null;
            boolean oauth = true;
            boolean thirdLogin = false;
            // Empty input skips parsing but leaves oauth true with no redirect URI, so the check
            // below rejects it.
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Iterator<String> optionKeys = jsonObject.keys();
                    String key;
                    while (optionKeys.hasNext()) {
                        key = optionKeys.next();
                        if (TextUtils.equals(key, "redirect_uri")) {
                            redirectUri = jsonObject.getString(key);
                        } else if (TextUtils.equals(key, "mobile")) {
                            mobile = jsonObject.getString(key);
                        } else if (TextUtils.equals(key, "login_type")) {
                            String type = jsonObject.getString(key);
                            if (TextUtils.equals(type, "sms")) {
                                loginType = LoginType.SMS;
                            } else if (TextUtils.equals(type, "onekey")) {
                                loginType = LoginType.ONEKEYLOGIN;
                            } else if (TextUtils.equals(type, "username")) {
                                loginType = LoginType.NORMAL;
                            }
                        } else if (TextUtils.equals(key, "thirdlogin")) {
                            String type = jsonObject.getString(key);
                            thirdLogin = !TextUtils.equals(type, "0");
                        } else if (TextUtils.equals(key, "login_mode")) {
                            String loginModeStr = jsonObject.getString(key);
                            if (TextUtils.equals(loginModeStr, "1")) {
                                loginMode = LoginMode.CONFIRM;
                            } else if (TextUtils.equals(loginModeStr, "2")) {
                                loginMode = LoginMode.FORCE_LOGIN;
                            } else {
                                loginMode = LoginMode.NORMAL;
                            }
                        } else if (TextUtils.equals(key, "oauth")) {
                            String useOAuth = jsonObject.getString("oauth");
                            oauth = !TextUtils.equals(useOAuth, "0");
                        } else {
                            other.put(key, jsonObject.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    valid = false;
                    e.printStackTrace();
                }
            }
            // Checked after the loop so key order does not matter: {"oauth":"0"} with no
            // redirect_uri is accepted, while {"redirect_uri":""} is rejected.
            if (oauth && TextUtils.isEmpty(redirectUri)) {
                valid = false;
            }
            if (!valid) {
                // onCreate catches this exception and cancels the activity.
                throw new IllegalArgumentException("OAuth Options Error:" + jsonString);
            }
            // loginMode and loginType stay null unless the JSON named them, and then the defaults
            // from the constructor and init are kept.
            OAuthOptions ret = new OAuthOptions(redirectUri, mobile, other);
            if (loginMode != null) {
                ret.loginMode = loginMode;
            }
            if (loginType != null) {
                ret.loginType = loginType;
            }
            ret.oauthEnabled = oauth;
            ret.thirdLogin = thirdLogin;
            return ret;
        }

    }
    /**
     * No-op implementation of all three animation callbacks, so a subclass can override only the
     * ones it needs.
     */
    class EmptyAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private static final String TAG = "BoxLoginActivity";

    /**
     * The "& true" leaves SearchBoxApp.DEBUG unchanged; the flag gates the log output in this
     * class.
     */
    public static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Request codes for child activities; onActivityResult dispatches on them, so each must stay
     * distinct, and a result with any code it does not list finishes the activity.
     */
    private static final int REQUEST_CODE_OAUTH_LOGIN = 1001;
    private static final int REQUEST_COUNEFR_PWD_LOGIN = 1002;
    private static final int REQUEST_COUNEFR_SMS_LOGIN = 1003;
    private static final int REQUEST_CODE_REGISTER = 1000;
    private static final int REQUEST_CODE_FORGET_PWD = 1004;
    private static final int REQUEST_CODE_USER_SETTINGS = 1005;
    private static final int REQUEST_CODE_ALL_IN_ONE_LOGIN = 1006;
    private static final int REQUEST_CODE_QQ_SSO_LOGIN = 1007;
    private static final int REQUEST_CODE_WEIBO_SSO_LOGIN = 1008;
    private static final int REQUEST_CODE_WEIXIN_SSO_LOGIN = 1009;
    private static final int REQUEST_CODE_QUICKSHARE_LOGIN = 1010;

    /**
     * Tags passed to onLoginSuccess as "from": FROM_ZHUCE follows registration and may open
     * profile setup at once, and startUserInfoSetting records the tag as a statistics value.
     */
    private static final String FROM_ZHUCE = "zhuce";
    private static final String FROM_DENGLU = "denglu";
    private static final String FROM_SANFANG = "sanfang";
    private static final String FROM_SHARE = "share";


    /**
     * Requested flow, OAUTH whenever OAuth options are enabled; onLoginSuccess reads it to choose
     * between finishing and going on to authorization.
     */
    private Mode mode;
    /**
     * First screen shown; it is LOGIN while mode is OAUTH when the user must sign in (not signed
     * in, or FORCE_LOGIN) before authorizing.
     */
    private Mode initialMode;

    private ResizeRelativeLayout rootLayout;
    private View mainContainer;
    private RelativeLayout oauthContainer;
    private LightBrowserView oauthBrowser;
    LinearLayout normalLoginLayout;
    LinearLayout smsLoginLayout;

    /**
     * Current panel, 0 username, 1 SMS, 2 one-key; starts from the intent, may be replaced from
     * OAuth options, and is read by registration, login records and statistics.
     */
    int mLoginMode;

    /**
     * Stays null when the intent carries no OAuth options.
     */
    OAuthOptions oauthOptions;
    /**
     * Set on every OAuth page start and read when the redirect page finishes, to measure how long
     * it took.
     */
    long pageStartTime;

    private LinearLayout bottomContainer;
    private RelativeLayout thirdLoginContainer;

    // normal login
    private ImageView usernameLoginLogo;
    private SimpleDraweeView usernameAvatar;
    AccountEditText nameEditText;
    private PasswordEditText passwordEditText;
    private Button loginButton;
    private Button registerButton;
    private Button forgetPwdButton;
    private Button baiduLoginButton;
    private Button phoneLoginButton;
    private ImageButton weiboButton;
    private ImageButton qqButton;
    private ImageButton weixinButton;

    // sms login
    private ImageView phoneLoginLogo;
    private SimpleDraweeView phoneAvatar;
    PhoneEditText phoneEditText;
    private Button getSmsCodeButton;

    private BoxAccountManager mAccountManager;
    private AccountSync shareManager;

    AccountAutoSuggestView suggestView;
    boolean suggestEnabled = false;

    /**
     * Guest login hides the account login button, skips quick-share login, forces the SMS panel
     * and uses the upgrade title.
     */
    private boolean guestLogin;
    /**
     * Allows profile setup after a login that is not a registration, when the account has a
     * default portrait or no username.
     */
    boolean userSettingForLogin;

    int keyboardShownHeight = 0;

    /**
     * Passed to onBackAction, which does not read its argument.
     */
    private int actionBarBackCode;

    /**
     * Account of the last doLogin attempt; a different account resets secretFailCount so failures
     * are counted per account.
     */
    private String lastAccount = null;
    /**
     * Password failures for lastAccount; onSecretLoginFailed escalates its hints on the first and
     * second failure.
     */
    private int secretFailCount = 0;

    boolean keyboardShown = false;
    boolean finishing = false;

    AlertDialogView userNameHintDialog;
    private AlertDialogView secretHintDialog;

    /**
     * Starts from the intent and is replaced by the OAuth option in initLoginMode.
     */
    private boolean thirdLogin;

    /**
     * Source item from the intent; recorded when present and handed to loginSync on each
     * successful login.
     */
    private UserxHelper.UserAccountActionItem loginSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWatchKeyboardStatusFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbaccount_activity_main);
        // Subscribes to login result events here; onDestroy removes every subscription of this
        // activity.
        registerLoginEvent();
        // The web engine and SAPI are set up before any view or login call uses them.
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        PassSapiHelper.initSapi(this);

        rootLayout = (ResizeRelativeLayout) findViewById(R.id.container);
        mainContainer = findViewById(R.id.main_container);
        oauthContainer = (RelativeLayout) findViewById(R.id.oauth_container);
        bottomContainer = (LinearLayout) findViewById(R.id.login_bottom_container);
        thirdLoginContainer = (RelativeLayout) findViewById(R.id.third_login_container);


        // The source statistic is recorded only when the caller supplied a source.
        loginSource = getIntent().getParcelableExtra("intent_extra_key_login_src");
        if (loginSource != null) {
            StatisticsHelper.recordEvent(getApplicationContext(), "016628", loginSource.getSrc());
        }
        // if login mode is set, the corresponding panel will show first
        mLoginMode = getIntent().getIntExtra("intent_extra_key_login_mode", 0);

        // init vars depend on intent
        userSettingForLogin = getIntent().getBooleanExtra("intent_extra_key_user_setting_for_login",
                false);
        thirdLogin = getIntent().getBooleanExtra("intent_extra_key_third_login", false);
        guestLogin = getIntent().getBooleanExtra("intent_extra_key_guest_login", false);
        mAccountManager = AccountManager2.getInstance(this);
        shareManager = BoxSapiAccountSync.getInstance(this);

        String optionsJson = getIntent().getStringExtra("intent_extra_key_oauth_options");
        // No options means a plain login, so both mode fields become LOGIN.
        if (TextUtils.isEmpty(optionsJson)) {
            mode = initialMode = Mode.LOGIN;
        } else {
            mode = Mode.OAUTH;
            try {
                oauthOptions = OAuthOptions.parse(optionsJson);
            } catch (IllegalArgumentException e) {
                // Bad options show a toast, cancel with -1 and return before any view is set up,
                // so switchMode never runs.
                Toast.makeText(this, "OAuth Param Error", Toast.LENGTH_LONG).show();
                finishWithResult(-1);
                return;
            }
            // Branches: OAuth disabled gives LOGIN for both fields; signed in without FORCE_LOGIN
            // opens the authorization page directly; otherwise the login panel shows first with
            // mode still OAUTH, so onLoginSuccess later switches to authorization.
            if (!oauthOptions.oauthEnabled) {
                mode = initialMode = Mode.LOGIN;
            } else if (mAccountManager.isLogin()) {
                if (oauthOptions.loginMode == OAuthOptions.LoginMode.FORCE_LOGIN) {
                    initialMode = Mode.LOGIN;
                } else {
                    initialMode = Mode.OAUTH;
                }
            } else {
                initialMode = Mode.LOGIN;
            }
        }
        // Only the first screen is chosen here; mode keeps the requested flow for onLoginSuccess.
        switchMode(initialMode);
    }

    /**
     * Shows the native login container, binds the login views and attaches their listeners, each
     * built with this activity. It must run before initLoginMode and any method that touches these
     * fields.
     */
    private void initViews() {
        // 1. main container
        mainContainer.setVisibility(View.VISIBLE);
        oauthContainer.setVisibility(View.GONE);

        // 2. login input
        usernameLoginLogo = (ImageView) findViewById(R.id.username_login_logo);
        usernameAvatar = (SimpleDraweeView) findViewById(R.id.username_login_img);
        phoneLoginLogo = (ImageView) findViewById(R.id.phone_login_logo);
        phoneAvatar = (SimpleDraweeView) findViewById(R.id.phone_login_img);
        normalLoginLayout = (LinearLayout) findViewById(R.id.login_normal);
        smsLoginLayout = (LinearLayout) findViewById(R.id.login_sms);
        // 2.1 normal login
        nameEditText = (AccountEditText) findViewById(R.id.name_edit_text);
        passwordEditText = (PasswordEditText) findViewById(R.id.secret_edit_text);
        nameEditText.getEditText().setOnTouchListener(new LoginStatTouchListener(this));
        passwordEditText.getEditText().setOnTouchListener(new LoginFocusStatTouchListener(this));
        // 2.2 sms login
        phoneEditText = (PhoneEditText) findViewById(R.id.phone_edit_text);
        phoneEditText.getEditText().setOnTouchListener(new SmsLoginTouchListener(this));
        phoneEditText.setOnPhoneChangedListener(new PhoneInputListener(this));

        loginButton = (Button) findViewById(R.id.login_button);
        phoneLoginButton = (Button) findViewById(R.id.iphon_button);
        forgetPwdButton = (Button) findViewById(R.id.forget_secret_button);
        registerButton = (Button) findViewById(R.id.register_fast_bottom_button);
        getSmsCodeButton = (Button) findViewById(R.id.get_phone_msg_button);

        baiduLoginButton = (Button) findViewById(R.id.baidu_login_button);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
        // guests.
        if (guestLogin) baiduLoginButton.setVisibility(View.INVISIBLE);

        // 2.3 third login
        weiboButton = (ImageButton) findViewById(R.id.third_login_weibo);
        qqButton = (ImageButton) findViewById(R.id.third_login_qq);
        weixinButton = (ImageButton) findViewById(R.id.third_login_weixin);

        // 3. auto completion
        initSuggestView();
        // Runs after the suggest view exists because it fills the name field the suggest view
        // watches.
        initHistoryAccounts();

        // 5. input listener
        setResizeListener();
        // The root receives touches outside the input fields.
        rootLayout.setOnTouchListener(new LoginTouchListener(this));

        // 6. ALL buttons
        registerButton.setOnClickListener(new LoginModeClickListener(this));
        phoneLoginButton.setOnClickListener(new ToggleClickListener(this));
        baiduLoginButton.setOnClickListener(new RegisterClickListener(this));
        loginButton.setOnClickListener(new MergeLoginClickListener(this));

        getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));
        forgetPwdButton.setOnClickListener(new ForgetPwdClickListener(this));
        weiboButton.setOnClickListener(new WeiboLoginClickListener(this));
        qqButton.setOnClickListener(new QqLoginClickListener(this));
        weixinButton.setOnClickListener(new WeixinLoginClickListener(this));

    }

    /**
     * Chooses the panel: OAuth options, when present, override mLoginMode and thirdLogin from the
     * intent. Mode 1 shows SMS login, 2 launches the one-key activity, and 0 or any other value
     * shows username login.
     */
    private void initLoginMode() {
        // login mode 0: normal, 1: sms, 2: one key
        if (oauthOptions != null) {
            if (oauthOptions.loginType == OAuthOptions.LoginType.NORMAL) {
                mLoginMode = 0;
            } else if (oauthOptions.loginType == OAuthOptions.LoginType.SMS) {
                mLoginMode = 1;
            } else if (oauthOptions.loginType == OAuthOptions.LoginType.ONEKEYLOGIN) {
                mLoginMode = 2;
            }
            thirdLogin = oauthOptions.thirdLogin;
        }
        switch (mLoginMode) {
            case 1: {
                showSmsLogin();
                break;
            }
            case 2: {
                startAllInOneLogin();
                break;
            }
            case 0:
            default: {
                showNormalLogin();
                break;
            }
        }
        // Refreshed last because thirdLogin may just have been replaced from the OAuth options.
        updateThirdLoginVisibility();
    }

    /**
     * Third-party buttons show only when requested and the preference switch, which defaults to
     * false, is on.
     */
    private void updateThirdLoginVisibility() {
        if (thirdLogin && PreferenceUtils.getBoolean("account_third_login_switch", false)) {
            thirdLoginContainer.setVisibility(View.VISIBLE);
        } else {
            thirdLoginContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up username autocompletion from stored login records, with a maximum height of three
     * name-field heights. Records are added from last to first, and initHistoryAccounts treats the
     * last record as the newest, so the newest account is listed first; the right icon shows only
     * when there is history.
     */
    private void initSuggestView() {
        // 3. init suggest view
        suggestView = (AccountAutoSuggestView) findViewById(R.id.menu_scrollview);
        suggestView.setMaxHeight(nameEditText.getHeight() * 3);
        suggestView.setFilterSource(nameEditText);

        // 4. listen for input to change suggest view
        nameEditText.setAutoSuggestContainer(suggestView);

        // 添加用户名匹配项
        List<LoginRecord.LoginRecordBuilder> historyList = LoginRecord.getRecords
                (BoxLoginActivity.this);
        suggestView.setOnDoSuggestListener(new SuggestionSelectListener(this));
        nameEditText.setOnRightIconClickListener(new PasswordToggleListener(this));
        // 设置建议项
        if (historyList.size() > 0) {
            nameEditText.showRightIcon();
            for (int i = historyList.size() - 1; i >= 0; i--) {
                suggestView.addSuggestItem(historyList.get(i).getAccount(), false);
            }
        } else {
            nameEditText.hideRightIcon();
        }
    }

    /**
     * Prefills fields from stored records, newest last: the phone field gets the newest phone-type
     * record, the name field the newest record of any type. A portrait shows only when the record
     * has a portrait URL; otherwise the default logo does.
     */
    private void initHistoryAccounts() {
        List<LoginRecord.LoginRecordBuilder> historyList = LoginRecord.getRecords
                (BoxLoginActivity.this);
        if (historyList.size() > 0) {
            LoginRecord.LoginRecordBuilder lastLoginPhoneRecord = null;
            // Backward scan with a reset to null on each miss, so null after the loop means there
            // is no phone record; for types [0, 1, 0] the record at index 1 is chosen.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                lastLoginPhoneRecord = historyList.get(i);
                // type 1: phone record
                if (lastLoginPhoneRecord.getType() == 1) {
                    break;
                }
                lastLoginPhoneRecord = null;
            }
            if (lastLoginPhoneRecord != null && !TextUtils.isEmpty(lastLoginPhoneRecord.getAccount
                    ())) {
                phoneEditText.setText(lastLoginPhoneRecord.getAccount());
                if (!TextUtils.isEmpty(lastLoginPhoneRecord.getPortraitUrl())) {
                    showPhoneAvatar();
                    phoneAvatar.setImageURI(Uri.parse(lastLoginPhoneRecord.getPortraitUrl()));
                } else {
                    hidePhoneAvatar();
                }
            } else {
                hidePhoneAvatar();
            }
            // Newest record regardless of type, so a phone account can land in the username field.
            LoginRecord.LoginRecordBuilder lastLoginRecord = historyList.get(historyList
                    .size() - 1);
            if (lastLoginRecord != null && !TextUtils.isEmpty(lastLoginRecord.getAccount())) {
                nameEditText.setText(lastLoginRecord.getAccount());
                // The account is already filled, so the clear icon hides and focus moves to the
                // password.
                nameEditText.hideClearIcon();
                passwordEditText.requestInputFocus();
                if (!TextUtils.isEmpty(lastLoginRecord.getPortraitUrl())) {
                    showUsernameAvatar();
                    usernameAvatar.setImageURI(Uri.parse(lastLoginRecord.getPortraitUrl()));
                } else {
                    hideUsernameAvatar();
                }
            } else {
                hideUsernameAvatar();
            }
        } else {
            hideUsernameAvatar();
            hidePhoneAvatar();
        }
    }

    /**
     * Looks up a record by exact account and shows its portrait, or the default logo when there is
     * no record or no portrait URL.
     */
    final void updateUsernameAvatar(String username) {
        LoginRecord.LoginRecordBuilder logRecord = LoginRecord.getRecordByAccount
                (BoxLoginActivity.this, username);
        if (logRecord != null && !TextUtils.isEmpty(logRecord.getPortraitUrl())) {
            showUsernameAvatar();
            usernameAvatar.setImageURI(Uri.parse(logRecord.getPortraitUrl()));
        } else {
            hideUsernameAvatar();
        }
    }

    /**
     * Logo and avatar toggle as a pair so exactly one of them is visible.
     */
    private void showUsernameAvatar() {
        usernameLoginLogo.setVisibility(View.GONE);
        usernameAvatar.setVisibility(View.VISIBLE);
    }

    private void hideUsernameAvatar() {
        usernameLoginLogo.setVisibility(View.VISIBLE);
        usernameAvatar.setVisibility(View.GONE);
    }

    /**
     * Same lookup as updateUsernameAvatar, for the phone panel's avatar.
     */
    final void updatePhoneAvatar(String phoneNum) {
        LoginRecord.LoginRecordBuilder logRecord = LoginRecord.getRecordByAccount
                (BoxLoginActivity.this, phoneNum);
        if (logRecord != null && !TextUtils.isEmpty(logRecord.getPortraitUrl())) {
            showPhoneAvatar();
            phoneAvatar.setImageURI(Uri.parse(logRecord.getPortraitUrl()));
        } else {
            hidePhoneAvatar();
        }
    }

    private void showPhoneAvatar() {
        phoneLoginLogo.setVisibility(View.GONE);
        phoneAvatar.setVisibility(View.VISIBLE);
    }

    private void hidePhoneAvatar() {
        phoneLoginLogo.setVisibility(View.VISIBLE);
        phoneAvatar.setVisibility(View.GONE);
    }

    /**
     * Swaps to the OAuth container, and without options cancels with -1. Otherwise it creates a
     * new browser on each call, attaches it at full size and loads the cached authorize URL. The
     * browser must exist before showOAuthActionBar, which does nothing while it is null.
     */
    private void showOAuthView() {
        mainContainer.setVisibility(View.GONE);
        oauthContainer.setVisibility(View.VISIBLE);
        if (oauthOptions == null) {
            finishWithResult(-1);
        } else {
            oauthBrowser = new LightBrowserView(this);
            showOAuthActionBar();

            oauthContainer.addView(oauthBrowser, new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            oauthBrowser.setExternalWebViewClient(new BdSailorWebViewClient() {

                @Override
                public void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    // Overwritten by every page start, including redirects, so the load time below
                    // covers only the last page.
                    pageStartTime = System.currentTimeMillis();
                }

                @Override
                public void onReceivedError(BdSailorWebView webView, int errorCode, String
                        description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    if (DEBUG) {
                        Log.i(TAG, "error:" + errorCode);
                        Log.i(TAG, "error:" + description);
                        Log.i(TAG, "error:" + failingUrl);
                    }
                }

                @Override
                public void onPageFinished(BdSailorWebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // Only the redirect page is handled; it is recognised by its base URL,
                    // whatever query it carries.
                    if (oauthOptions != null && url.startsWith(oauthOptions.redirectBase)) {
                        long loadTime = System.currentTimeMillis() - pageStartTime;
                        // Example: a redirect page that finishes 2500 ms after its start finishes
                        // with success at once; one at 800 ms shows the loading text and hands
                        // over to the delayed runnable after 1000 ms.
                        if (loadTime >= 2 * 1000) {
                            finishWithResult(0);
                            return;
                        }
                        if (webView != null) {
                            setOAuthLoadingText();
                            webView.postDelayed(new DelayedShowRunnable(new DelayedFinishListener(BoxLoginActivity.this)), 1000);
                        }
                    }
                }

                @Override
                public void onReceivedSslError(BdSailorWebView webView, BSslErrorHandler
                        sslErrorHandle, BSslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandle, sslError);
                }
            });

            oauthBrowser.loadUrl(oauthOptions.getLoginUrl());
        }
    }


    /**
     * LOGIN builds the views; without guest login, shared SAPI accounts launch quick-share login,
     * and mode 2 runs initLoginMode, which launches one-key login. Guest login forces mode 1. Any
     * mode but 2 then shows its panel through initLoginMode, so one-key login is started once.
     * OAUTH only shows the authorization page.
     */
    private void switchMode(Mode to) {
        if (to == Mode.LOGIN) {
            initViews();
            if (!guestLogin) {
                if (SapiAccountManager.getInstance().getShareAccounts().size() > 0) {
                    startQuickShareLogin();
                } else if (mLoginMode == 2) {
                    initLoginMode();
                }
            } else {
                mLoginMode = 1;
            }
            if (mLoginMode != 2) {
                initLoginMode();
            }
        } else if (to == Mode.OAUTH) {
            showOAuthView();
        }

    }

    private void setResizeListener() {
        // Size changes of the root layout report keyboard visibility to the listener.
        rootLayout.setOnResizeRelativeListener(new KeyboardVisibilityListener(this));
    }

    final void showBottomContainer() {
        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the panels above keep their positions.
     */
    final void hideBottomContainer() {
        bottomContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends a username and password login to the SAPI account service; BoxLoginCallback gets the
     * outcome with the same login type. A null field text leaves that DTO field unset, and a new
     * account resets the failure counter so the hint escalation starts over.
     */
    final void doLogin(LoginDTO.LoginType loginType) {
        LoginDTO loginDTO = new LoginDTO();
        if (nameEditText.getText() != null) {
            loginDTO.account = nameEditText.getText().toString();
        }
        if (passwordEditText.getText() != null) {
            loginDTO.password = passwordEditText.getText().toString();
        }
        if (!TextUtils.equals(loginDTO.account, lastAccount)) {
            lastAccount = loginDTO.account;
            secretFailCount = 0;
        }
        loginDTO.loginType = loginType;
        SapiAccountManager.getInstance().getAccountService().login(new BoxLoginCallback(this,
                loginType), loginDTO);
    }

    /**
     * Escalation per account: the first failure reveals the typed password, the second shows a
     * dialog offering SMS login, and later failures do nothing more until the account changes.
     */
    final void onSecretLoginFailed() {
        secretFailCount++;
        if (secretFailCount == 1) {
            passwordEditText.setPasswordVisible(true);
        } else if (secretFailCount == 2) {
            showSecretHintDialog();
        }
    }

    /**
     * Offers username login (positive) or phone login (negative); shown when password captcha
     * verification returns code 200.
     */
    final void showUserNameHintDialog() {
        userNameHintDialog = new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.login_activity_login_hint)
                .setMessage(R.string.login_activity_login_hint_msg)
                .setPositiveButton(R.string.login_activity_login_user_name, new UsernameLoginDialogClickListener(this))
                .setNegativeButton(R.string.login_activity_login_phone_number, new PhoneLoginDialogClickListener(this))
                .show();
    }

    /**
     * Shown on the second password failure; confirming offers the switch to SMS login.
     */
    private void showSecretHintDialog() {
        secretHintDialog = new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.login_activity_login_hint)
                .setMessage(R.string.login_activity_login_hint_msg_secret)
                .setPositiveButton(R.string.login_activity_login_by_msg,
                        new LoginDialogConfirmListener(this))
                .setNegativeButton(R.string.third_login_close_negative,
                        new LoginDialogNoopListener(this))
                .show();
    }

    /**
     * Opens a protected login page; an OK result comes back on REQUEST_CODE_OAUTH_LOGIN, where a
     * login record is built from mLoginMode.
     */
    final void startLoginProxy(String title, String url) {
        Intent intent = new Intent(this, LoginProxyActivity.class);
        intent.putExtra("EXTRA_ACTION_TITLE", title);
        intent.putExtra("EXTRA_ACTION_URL", url);
        startActivityForResult(intent, REQUEST_CODE_OAUTH_LOGIN);
    }

    protected void startForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FORGET_PWD);
    }

    /**
     * Common success path: toast, share sign-in state with loginSource, and a statistic for
     * one-key login. In LOGIN mode it sets an OK result and finishes, stores the last login mode
     * (types 0 and 1 only), saves the record with uid and time, may open profile setup, and
     * fetches the account to add portrait and nickname. In OAUTH mode it shows the authorization
     * page instead.
     */
    final void onLoginSuccess(LoginRecord.LoginRecordBuilder record, String from) {
        if (DEBUG) {
            Log.i(TAG, "onLoginSuccess isLogin:" + SapiAccountManager.getInstance().isLogin());
        }
        Toast.makeText(this, R.string.login_succeed_text, Toast.LENGTH_SHORT).show();
        shareManager.loginSync(loginSource);
        if (mLoginMode == 2) {
            StatisticsHelper.recordEvent(this, "016608");
        }

        if (mode == Mode.LOGIN) {
            // finish only schedules the end of the activity, so the rest of this method still runs
            // after this call.
            finishWithResult(0);
            if (record != null) {
                int type = record.getType();
                // 1: phone record, 0: username record
                if (type == 1 || type == 0) {
                    LastLoginModeStore.setLastLoginMode(type);
                }
            }
            if (record != null) {
                // The record is saved twice: here with uid and time, and again in the callback
                // below once portrait and nickname are known.
                record.setUid(mAccountManager.getSession("BoxAccount_uid"));
                record.setTime(System.currentTimeMillis());
                LoginRecord.saveRecord(SearchBoxApp.getAppContext(), record);
            }
            if (TextUtils.equals(from, FROM_ZHUCE) && PreferenceUtils.getBoolean(
                    "account_user_settings_for_register_switch", true)) {
                startUserInfoSetting(FROM_ZHUCE);
            }
            // Fetches account info asynchronously; the callback may run after the activity has
            // finished.
            mAccountManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {
                @Override
                public void onSuccess(AccountInfo account) {
                    if (account != null) {
                        if (record != null) {
                            // A default portrait is stored as null, so the login screen shows the
                            // logo rather than a placeholder image.
                            if (account.isInitialPortrait) {
                                record.setPortrait(null);
                            } else {
                                record.setPortrait(account.portrait);
                            }
                            record.setNickname(account.nickname);
                            LoginRecord.saveRecord(SearchBoxApp.getAppContext(), record);
                        }
                        // Registrations are skipped because they may already have opened profile
                        // setup above.
                        if (!TextUtils.equals(from, FROM_ZHUCE) && PreferenceUtils.getBoolean
                                ("account_user_settings_for_login_switch",
                                        true)
                                && userSettingForLogin
                                && (account.isInitialPortrait || TextUtils.isEmpty(account
                                .username))) {
                            startUserInfoSetting(from);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode) { }
            });

        } else {
            // The user signed in on the LOGIN-first screen of an OAuth request, so the
            // authorization page follows.
            switchMode(Mode.OAUTH);
        }
    }

    /**
     * Requests an SMS code for the number in the phone field; SmsLoginCallback handles the
     * response.
     */
    final void requestDynamicPwd() {
        String phoneNum = phoneEditText.getPhoneNum();
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(new SmsLoginCallback
                        (this, phoneNum),
                phoneNum, null);
    }

    /**
     * Opens image-code verification. Type 1 passes account, password and login type, and its
     * result returns on REQUEST_COUNEFR_PWD_LOGIN; type 2 passes the phone number and returns on
     * REQUEST_COUNEFR_SMS_LOGIN. Any other type opens nothing.
     */
    final void startCaptchaVerify(LoginDTO.LoginType loginType, int captcha) {
        Intent intent = new Intent(this, ImageCodeVerifyActivity.class);
        intent.putExtra("extra_captcha_type", captcha);
        if (captcha == 1) {
            intent.putExtra("mUserAccount", nameEditText.getText().toString());
            intent.putExtra("mUserPassword", passwordEditText.getText().toString());
            intent.putExtra("login_type", loginType);
            startActivityForResult(intent, REQUEST_COUNEFR_PWD_LOGIN);

        } else if (captcha == 2) {
            String phoneNum = phoneEditText.getPhoneNum();
            intent.putExtra("extra_captcha_type", 2);
            intent.putExtra("mUserPhone", phoneNum);
            startActivityForResult(intent, REQUEST_COUNEFR_SMS_LOGIN);
        }
    }

    /**
     * Its result, whatever the code, finishes this activity.
     */
    private void startUserInfoSetting(String from) {
        Intent intent = new Intent(this, UserInfoSettingActivity.class);
        startActivityForResult(intent, REQUEST_CODE_USER_SETTINGS);
        StatisticsHelper.recordEvent(this, "016623", from);
    }

    /**
     * src_from is set only for modes 0 and 1, so one-key login sends none; back_page carries the
     * caller's key code.
     */
    final void startRegister(int keyBackPageCode) {
        Intent intent = new Intent(this, QuicklyRegisterActivity.class);
        if (mLoginMode == 0) {
            intent.putExtra("src_from", "0");
        } else if (mLoginMode == 1) {
            intent.putExtra("src_from", "1");
        }
        intent.putExtra("back_page", keyBackPageCode);
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
    }

    /**
     * One-key login: OK means success, 100 falls back to the SMS panel, any other result finishes.
     */
    private void startAllInOneLogin() {
        Intent intent = new Intent(this, AllInOneLoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ALL_IN_ONE_LOGIN);
    }

    /**
     * A result other than OK shows the normal panel through initLoginMode.
     */
    private void startQuickShareLogin() {
        Intent intent = new Intent(this, QuickShareLoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_QUICKSHARE_LOGIN);
    }

    /**
     * Weibo and QQ share SocialLoginActivity, told apart by social_type; results other than OK go
     * to handleSmsResult.
     */
    final void startSinaLogin() {
        Intent intent = new Intent(this, SocialLoginActivity.class);
        intent.putExtra("social_type", SocialType.SINA_WEIBO);
        startActivityForResult(intent, REQUEST_CODE_WEIBO_SSO_LOGIN);
    }

    final void startQqLogin() {
        Intent intent = new Intent(this, SocialLoginActivity.class);
        intent.putExtra("social_type", SocialType.QQ);
        startActivityForResult(intent, REQUEST_CODE_QQ_SSO_LOGIN);
    }

    /**
     * Weixin login gets this activity's component name; a result may also arrive as a
     * LoginResultEvent.
     */
    final void startWeixinLogin() {
        Intent intent = new Intent(this, WXSsoLoginActivity.class);
        intent.putExtra("extra_load_weixin", true);
        intent.putExtra("extra_login_component", getComponentName());
        startActivityForResult(intent, REQUEST_CODE_WEIXIN_SSO_LOGIN);
    }

    /**
     * Null-safe because the suggest view exists only after initViews has run.
     */
    final void setSuggestVisible(boolean visible) {
        if (suggestView != null) {
            if (visible) {
                suggestView.refreshAllSuggestions(true);
            } else {
                suggestView.hideSuggestions();
            }
        }
    }

    /**
     * Uses the decor view's token, so the keyboard hides whichever field has focus.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showNormalLogin() {
        showNormalLoginLayout(false);
    }

    /**
     * Without animation it switches directly, sets the title and sets mLoginMode to 0. With
     * animation the SMS panel stays visible while its input fades out, and
     * NormalLoginFadeOutListener gets both containers; that branch leaves mLoginMode unchanged.
     * Both branches record the same statistic.
     */
    final void showNormalLoginLayout(boolean needAnim) {
        hideKeyboard();
        StatService.onEvent(StatEvent.PV_LOGIN);
        if (!needAnim) {
            setActionBarTitle(R.string.login_activity_login_title_bar);
            normalLoginLayout.setVisibility(View.VISIBLE);
            smsLoginLayout.setVisibility(View.GONE);
            mLoginMode = 0;
            StatisticsHelper.recordEvent(getApplicationContext(), "016616");
        } else {
            View from = smsLoginLayout.findViewById(R.id.login_sms_input_container);
            View to = normalLoginLayout.findViewById(R.id.login_normal_input_container);
            smsLoginLayout.setVisibility(View.VISIBLE);
            normalLoginLayout.setVisibility(View.GONE);
            startSwitchAnimation(from, false, new NormalLoginFadeOutListener(this, from, to));
            StatisticsHelper.recordEvent(getApplicationContext(), "016616");
        }
    }

    final void showSmsLogin() {
        showSmsLoginLayout(false);
    }

    /**
     * Without animation it switches directly, sets a guest or SMS title, sets mLoginMode to 1 and
     * prefills the OAuth mobile number. With animation the username input fades out and
     * SmsLoginFadeOutListener gets both containers.
     */
    final void showSmsLoginLayout(boolean needAnim) {
        hideKeyboard();
        StatService.onEvent(StatEvent.PV_SMS_LOGIN);
        if (!needAnim) {
            if (guestLogin) {
                setActionBarTitle(R.string.login_activity_login_title_bar_upgrade);
            } else {
                setActionBarTitle(R.string.login_activity_login_title_bar_sms);
            }
            normalLoginLayout.setVisibility(View.GONE);
            smsLoginLayout.setVisibility(View.VISIBLE);
            mLoginMode = 1;
            if (oauthOptions != null) {
                if (!TextUtils.isEmpty(oauthOptions.mobile)) {
                    phoneEditText.setText(oauthOptions.mobile);
                }
            }
            StatisticsHelper.recordEvent(getApplicationContext(), "016618");
        } else {
            View from = normalLoginLayout.findViewById(R.id.login_normal_input_container);
            View to = smsLoginLayout.findViewById(R.id.login_sms_input_container);
            smsLoginLayout.setVisibility(View.GONE);
            normalLoginLayout.setVisibility(View.VISIBLE);
            startSwitchAnimation(from, false, new SmsLoginFadeOutListener(this, from, to));
            StatisticsHelper.recordEvent(getApplicationContext(), "016618");
        }
    }

    /**
     * Does nothing until the OAuth browser exists.
     */
    final void setOAuthLoadingText() {
        if (oauthBrowser != null) {
            oauthBrowser.setLoadingText(getResources().getString(R.string.wallet_oauth));
        }

    }

    /**
     * Skips the action bar when no browser was created.
     */
    private void showOAuthActionBar() {
        if (oauthBrowser != null) {
            setActionBarTitle(R.string.wallet_oauth_login);
            showActionBar(true);
        }
    }

    // resultCode: -1 canceled, 0 succeeded, other values back pressed
    final void finishWithResult(int resultCode) {
        // Maps the code to a posted account result and an activity result: -1 posts -1 and
        // cancels, 0 posts 0 and returns OK, any other value posts -2 and cancels; the back key
        // passes -2.
        Intent intent = getIntent();
        switch (resultCode) {
            case -1:
                BoxSapiAccountManager.postAccountResult(-1);
                setResult(Activity.RESULT_CANCELED, intent);
                break;
            case 0:
                BoxSapiAccountManager.postAccountResult(0);
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                BoxSapiAccountManager.postAccountResult(-2);
                setResult(Activity.RESULT_CANCELED, intent);
                break;
        }
        finish();
    }

    /**
     * Every finish, including those from finishWithResult, hides the input method and posts -1
     * before closing.
     */
    @Override
    public void finish() {
        // Hide input method
        Utility.hideInputMethod(getApplicationContext(), rootLayout);
        BoxSapiAccountManager.postAccountResult(-1);
        super.finish();
    }

    /**
     * Routes child results by request code. Registration or social login returning 300 means
     * continue by SMS with the returned phone. Password captcha returns 100 to open a protected
     * login page, 200 to show the username-or-phone hint and 300 to count a password failure.
     * Unknown request codes and profile setup results finish the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.i(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" +
                    resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTER) {
            // Registration counts as a login only when a phone number comes back; the record is
            // typed 1, phone.
            if (resultCode == RESULT_OK) {
                LoginRecord.LoginRecordBuilder builder = new LoginRecord
                        .LoginRecordBuilder();
                if (data != null) {
                    String phoneNumber = data.getStringExtra("mUserPhone");
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        builder.setLoginType(1);
                        builder.setAccount(phoneNumber);
                        onLoginSuccess(builder, FROM_ZHUCE);
                    }
                }
            } else if (resultCode == 300) {
                showSmsLogin();
                if (data != null) {
                    String phoneNum = data.getStringExtra("mUserPhone");
                    phoneEditText.setText(phoneNum);
                    requestDynamicPwd();
                }
            } else if (data != null) {
                data.getIntExtra("back_page", 0);
            }
        } else if (requestCode == REQUEST_CODE_OAUTH_LOGIN) {
            if (resultCode == RESULT_OK) {
                LoginRecord.LoginRecordBuilder builder = new LoginRecord
                        .LoginRecordBuilder();
                // The login type comes from mLoginMode; one-key mode gives a null record, so
                // nothing is saved.
                builder.setLoginType(mLoginMode);
                if (mLoginMode == 1) {
                    builder.setAccount(phoneEditText.getPhoneNum());
                } else if (mLoginMode == 0) {
                    builder.setAccount(nameEditText.getText());
                } else {
                    builder = null;
                }
                onLoginSuccess(builder, FROM_DENGLU);
                StatisticsHelper.recordEvent(getApplicationContext(), "016617");
            }
        } else if (requestCode == REQUEST_COUNEFR_SMS_LOGIN) {
            if (resultCode == RESULT_OK) {
                LoginRecord.LoginRecordBuilder builder = new LoginRecord
                        .LoginRecordBuilder();
                builder.setLoginType(mLoginMode);
                // SMS captcha success always records the phone field.
                builder.setAccount(phoneEditText.getPhoneNum());
                onLoginSuccess(builder, FROM_DENGLU);
                StatisticsHelper.recordEvent(getApplicationContext(), "016620");
            }
        } else if (requestCode == REQUEST_COUNEFR_PWD_LOGIN) {
            // Custom codes from password captcha verification; codes not listed here are ignored.
            if (resultCode == 100) {
                if (data != null) {
                    String title = data.getStringExtra("login_protected_title");
                    String url = data.getStringExtra("login_protected_url");
                    startLoginProxy(title, url);
                }
            } else if (resultCode == 200) {
                showUserNameHintDialog();
            } else if (resultCode == 300) {
                onSecretLoginFailed();
            } else if (resultCode == RESULT_OK) {
                LoginRecord.LoginRecordBuilder builder = new LoginRecord
                        .LoginRecordBuilder();
                builder.setLoginType(mLoginMode);
                builder.setAccount(nameEditText.getText());
                onLoginSuccess(builder, FROM_DENGLU);
                StatisticsHelper.recordEvent(getApplicationContext(), "016617");
            }
        } else if (requestCode == REQUEST_CODE_ALL_IN_ONE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess(null, FROM_DENGLU);
                StatisticsHelper.recordEvent(getApplicationContext(), "016615");
            } else if (resultCode == 100) {
                showSmsLogin();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_QQ_SSO_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess(null, FROM_SANFANG);
                StatisticsHelper.recordEvent(getApplicationContext(), "016622", "qq");
            } else {
                handleSmsResult(resultCode, data);
            }
        } else if (requestCode == REQUEST_CODE_WEIBO_SSO_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess(null, FROM_SANFANG);
                StatisticsHelper.recordEvent(getApplicationContext(), "016622", "weibo");
            } else {
                handleSmsResult(resultCode, data);
            }
        } else if (requestCode == REQUEST_CODE_WEIXIN_SSO_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess(null, FROM_SANFANG);
            } else {
                handleSmsResult(resultCode, data);
            }
        } else if (requestCode == REQUEST_CODE_USER_SETTINGS) {
            finish();
        } else if (requestCode == REQUEST_CODE_QUICKSHARE_LOGIN) {
            // A failed quick-share login shows the chosen panel now.
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess(null, FROM_SHARE);
            } else {
                initLoginMode();
            }
        } else {
            finish();
        }
    }

    /**
     * Code 300 switches to the SMS panel and fills the returned phone, without requesting a code
     * as the registration path does; other codes leave the screen as it is.
     */
    private void handleSmsResult(int resultCode, Intent data) {
        if (resultCode == 300) {
            showSmsLogin();
            if (data != null) {
                String phoneNum = data.getStringExtra("mUserPhone");
                phoneEditText.setText(phoneNum);
            }
        }
    }

    /**
     * Root layout given to the base class.
     */
    @Override
    protected RelativeLayout getRootView() {
        return rootLayout;
    }

    /**
     * LoginResultAction receives LoginResultEvent posts for this activity until
     * unregisterLoginEvent.
     */
    public void registerLoginEvent() {
        RxBus.subscribeMain(this, LoginResultEvent.class, new LoginResultAction(this));
    }

    public void unregisterLoginEvent() {
        RxBus.unregisterAll(this);
    }

    /**
     * Only OK results count; they are treated as a third-party Weixin login with FROM_SANFANG.
     */
    public void onLoginResultEvent(LoginResultEvent result) {
        if (DEBUG) {
            Log.i(TAG, "onEventMainThread:" + result);
        }
        if (result.getResultCode() == Activity.RESULT_OK) {
            onLoginSuccess(null, FROM_SANFANG);
            StatisticsHelper.recordEvent(getApplicationContext(), "016622", "weixin");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all subscriptions of this activity made in onCreate.
        unregisterLoginEvent();
    }

    /**
     * Hides suggestions, then slides and fades the image area of the visible panel: keyboard up
     * moves it from 0 to viewHeight - margin while fading out, keyboard down reverses both. For a
     * height of 300 and a margin of 40 it moves 0 to 260. It returns early when no panel is
     * visible or the area is not yet measured.
     */
    @Override
    protected void onKeyboardPopupChanged(boolean popup) {
        setSuggestVisible(false);
        int margin = getResources().getDimensionPixelSize(R.dimen.portrait_margin_bottom);
        int viewHeight = 0;
        final View target;
        final LinearLayout container;
        if (normalLoginLayout != null && normalLoginLayout.getVisibility() == View.VISIBLE) {
            target = normalLoginLayout.findViewById(R.id.login_normal_image_container);
            container = normalLoginLayout;
            viewHeight = normalLoginLayout.findViewById(R.id.login_normal_image_container)
                    .getMeasuredHeight();
        } else if (smsLoginLayout != null && smsLoginLayout.getVisibility() == View.VISIBLE) {
            target = smsLoginLayout.findViewById(R.id.login_sms_image_container);
            container = smsLoginLayout;
            viewHeight = smsLoginLayout.findViewById(R.id.login_sms_image_container)
                    .getMeasuredHeight();
        } else {
            target = null;
            container = null;
        }
        // Also covers the case where neither panel is visible, since viewHeight then stays 0.
        if (viewHeight == 0) {
            return;
        }
        int fromY;
        int toY;
        int fromAlpha;
        int toAlpha;
        if (popup) {
            fromY = 0;
            toY = viewHeight + fromY - margin;
            fromAlpha = 1;
            toAlpha = 0;
        } else {
            toY = 0;
            fromY = viewHeight + toY - margin;
            fromAlpha = 0;
            toAlpha = 1;
        }
        if (target != null) {
            // The animation gets the whole panel as target view besides the image area it runs on;
            // it lasts 200 ms.
            ScrollFadeAnimation anim = new ScrollFadeAnimation(fromY, toY, fromAlpha, toAlpha);
            anim.setDuration(200);
            anim.setTargetView(container);
            target.startAnimation(anim);

            if (suggestView != null) {
                suggestView.setFilterSourceContainer(container);
            }
        }
    }

    /**
     * Slides 40 px and fades over 200 ms: show=true rises from 40 px below while fading in, false
     * drops while fading out. AnimationSet(false) keeps each child's own interpolator, the
     * listener gets callbacks for the whole set, and a null view does nothing.
     */
    static void startSwitchAnimation(final View view, boolean show, Animation.AnimationListener
            listener) {
        if (view != null) {
            Animation slideAnimation;
            Animation fadeAnimation;
            if (show) {
                slideAnimation = new TranslateAnimation(0, 0, 40, 0);
                fadeAnimation = new AlphaAnimation(0, 1);
            } else {
                slideAnimation = new TranslateAnimation(0, 0, 0, 40);
                fadeAnimation = new AlphaAnimation(1, 0);
            }
            slideAnimation.setDuration(200);
            fadeAnimation.setDuration(200);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(slideAnimation);
            set.addAnimation(fadeAnimation);
            set.setAnimationListener(listener);
            view.startAnimation(set);
        }
    }

    /**
     * The action bar back button behaves like the hardware back key.
     */
    @Override
    protected void onActionBarBackPressed() {
        onBackAction(actionBarBackCode);
    }

    /**
     * Back is handled on key up and consumed; every other key goes to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction(actionBarBackCode);
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * The key is not read; back always finishes with -2, reported as canceled.
     */
    public void onBackAction(int key) {
        finishWithResult(-2);
    }
}
