/*
 * Static helpers around the SAPI pass SDK. initSapi configures SapiAccountManager;
 * SapiSessionStore calls it before it first touches the SDK. The silent-share flag lives in the
 * default SharedPreferences, where syncCheckFrom reads and clears it. The QR helpers parse scanned
 * schemes and launch the matching activity. A single static SilentShareCallback can be set and
 * cleared.
 */
package com.baidu.android.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.app.account.activity.LoadExternalWebViewActivity;
import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.QrPcLoginCallback;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.searchbox.account.QrLoginActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.Map;

public class PassSapiHelper {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    
    public static void initSapi(Context context) {
        Context ctx = context.getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The stored environment is used only when this switch is true; otherwise the online
        // domain is always chosen.
        boolean envSwitch = sp.getBoolean("spai_runtime_enviroment_switch", false);
        String configDomain = sp.getString("sapi_runtime_enviroment_config",
                Domain.DOMAIN_ONLINE.name());
        Domain domain = Domain.DOMAIN_ONLINE;
        if (envSwitch) {
            // Domain.valueOf throws IllegalArgumentException if the stored name is not a Domain
            // constant.
            domain = Domain.valueOf(configDomain);
        }
        // debug follows the app's DEBUG flag, and syncCacheOnInit(false) is passed to the SDK.
        SapiConfiguration config = new SapiConfiguration.Builder(ctx)
                .setProductLineInfo("YOUR_TPL", "YOUR_APP_ID", "YOUR_APP_KEY")
                .setRuntimeEnvironment(domain)
                .biometricTypeSupport(BiometricType.LIVENESS_RECOG)
                .wxAppID("YOUR_WX_APP_ID")
                .syncCacheOnInit(false)
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET", 0)
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON, Switch.ON, Switch.OFF, Switch.OFF))
                .skin("file:///android_asset/sapi_theme/style.css")
                .fastRegTitleText(context.getString(R.string.login_fast_text))
                .debug(DEBUG)
                .build();
        SapiAccountManager.getInstance().init(config);
    }
    
    public static void registerShareListeners(Context context) {
        SapiAccountManager.registerSilentShareListener(new SilentShareListenerImpl(context));
        SapiAccountManager.registerReceiveShareListener(new ReceiveShareListenerImpl(context));
    }
    
    /**
     * Holds at most one callback; setSilentShareListener replaces the previous one and
     * clearSilentShareListener drops it.
     */
    public static SilentShareCallback sSilentShareListener;
    public interface SilentShareCallback {
        public void onSilentShare();
    }
    public static void setSilentShareListener(SilentShareCallback l) {
        sSilentShareListener = l;
    }
    public static void clearSilentShareListener() {
        sSilentShareListener = null;
    }
    
    public static void setSilentShareFlag(Context ctx, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_has_get_silent_share", flag);
        // commit writes synchronously, so a syncCheckFrom that runs next reads the new value.
        editor.commit();
    }
    
    public static boolean hasSilentShare(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to false when the flag was never written.
        return sp.getBoolean("pref_has_get_silent_share", false);
    }
    
    public static void qrPcLogin2(Context context, QrPcLoginCallback callback, String lp, String sign) {
        BoxAccountManager accountManager = AccountManager2.getInstance(context);
        String bduss = accountManager.getSession("BoxAccount_bduss");
        // Does nothing when the box account is logged out, and the callback is then never called.
        if(accountManager.isLogin()) {
            if (callback == null) {
                // A null callback is replaced with DefaultQrPcLoginCallback, so the SDK always
                // gets one.
                callback = new DefaultQrPcLoginCallback();
            }
            SapiAccountManager.getInstance().getAccountService().qrPcLogin(callback, lp, sign, bduss);
        }
    }
 
    /**
     * @return true if valid
     */
    public static boolean handleQrLoginScheme(String qrCodeSchema, Activity activity, String loginSrc) {
        boolean valid = false;
        // A string that is not a QR login scheme returns false without opening anything.
        if (SapiUtils.isQrLoginSchema(qrCodeSchema)) {

            Map<String, String> qrMap = SapiUtils.parseQrLoginSchema(qrCodeSchema);
            String lp = qrMap.get("lp");
            String sign = qrMap.get("sign");

            Intent intent = new Intent(activity, QrLoginActivity.class);
            // Only schemas whose lp is "pc" open QrLoginActivity and return true; other lp
            // values return false.
            if (TextUtils.equals("pc", lp)) {
                if(DEBUG) {
                    Log.d("PassSapiHelper", "caller = " + loginSrc);
                }
                // An empty caller source is reported as "3" with the statistics event and passed
                // on to QrLoginActivity.
                loginSrc = TextUtils.isEmpty(loginSrc) ? "3" : loginSrc;
                StatisticsHelper.onEvent(activity, "016601", loginSrc);
                // 用户扫码PC pass登录
                intent.putExtra("lp", lp);
                intent.putExtra("sign", sign);
                intent.putExtra("intent_extra_key_login_src", loginSrc);
                if(DEBUG) {
                    Log.d("PassSapiHelper", "login qrcode is validate");
                }
                activity.startActivity(intent);
                valid = true;
            } else {
                if(DEBUG) {
                    Log.d("PassSapiHelper", "login qrcode is invalid");
                }
            }
        }
        return valid;
    }
    
    public static String getSessionApp() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        // Null when the SDK has no session; syncCheckFrom maps that to an empty source.
        return (session != null) ? session.app : null;
    }
    
    public static boolean handleArtificialAppeal(String qrCodeSchema, Activity activity) {
        boolean valid = true;
        String[] appeal = SapiUtils.isQrArtificialAppeal(qrCodeSchema);
        // The appeal opens only when exactly two entries come back, title first and URL second;
        // otherwise false is returned.
        if (appeal != null && appeal.length == 2) {
            Intent intent = new Intent(activity, LoadExternalWebViewActivity.class);
            intent.putExtra("extra_external_title", appeal[0]);
            intent.putExtra("extra_external_url", appeal[1]);
            Utility.startActivitySafely(activity, intent);
        } else {
            valid = false;
        }
        return valid;
    }
}
