/*
 * Every request that takes a callback posts a Runnable to the main looper. That Runnable calls
 * onStart, then the outcome callbacks, then onFinish; the SapiCallBack overloads skip onStart and
 * onFinish. Users and tokens are kept in the preference file "sapi_stand_in_directory", or in
 * memory while the manager has no context. Each successful sign-in passes the new session to
 * SapiAccountManager.validate.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.callback.FillUserProfileCallback;
import com.baidu.sapi2.callback.FillUsernameCallback;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetRegCodeCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.callback.QrPcLoginCallback;
import com.baidu.sapi2.callback.SSOConfirmCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.dto.PhoneRegDTO;
import com.baidu.sapi2.dto.SSOConfirmDTO;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.FillUserProfileResult;
import com.baidu.sapi2.result.FillUsernameResult;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetRegCodeResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.PhoneRegResult;
import com.baidu.sapi2.result.QrPcLoginResult;
import com.baidu.sapi2.result.SSOConfirmResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.sapi2.shell.response.SapiResponse;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 *
 * <p>Plays the sign-in server on the device: it keeps a directory of users (phone, user name,
 * password, profile) and of the bduss tokens it gave out, in a private preference file, and
 * answers every request from that directory. SMS codes are made here and kept per phone number;
 * {@link #getLastSmsCode(String)} reads the code that would have been sent. Answers come on the
 * main thread, after the call returns, as the real service's do.
 */
public class SapiAccountService {
    /** Result codes of this stand-in. */
    public static final int CODE_OK = SapiResult.RESULT_CODE_SUCCESS;
    public static final int CODE_EMPTY_INPUT = 1;
    public static final int CODE_NO_SUCH_USER = 2;
    public static final int CODE_BAD_PHONE = 3;
    public static final int CODE_WRONG_SMS_CODE = 5;
    public static final int CODE_NAME_TAKEN = 6;
    public static final int CODE_NO_DATA = 7;
    /** A wrong password; the login page reacts to this code. */
    public static final int CODE_WRONG_PASSWORD = 12;
    public static final int CODE_BDUSS_EXPIRED = SapiResult.ERROR_CODE_BDUSS_EXPIRED;

    private final SapiAccountManager mManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();
    private final SecureRandom mRandom = new SecureRandom();
    /** Users by uid, when there is no context to keep them in. */
    private final JSONObject mMemoryUsers = new JSONObject();
    private final JSONObject mMemoryTokens = new JSONObject();

    SapiAccountService(SapiAccountManager manager) {
        mManager = manager;
    }

    // ---- the directory ----

    private SharedPreferences prefs() {
        Context c = mManager.getContext();
        return c == null ? null : c.getSharedPreferences("sapi_stand_in_directory", Context.MODE_PRIVATE);
    }

    private synchronized JSONObject load(String name) {
        SharedPreferences p = prefs();
        if (p == null) {
            return "users".equals(name) ? mMemoryUsers : mMemoryTokens;
        }
        try {
            return new JSONObject(p.getString(name, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private synchronized void store(String name, JSONObject value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(name, value.toString()).commit();
        }
    }

    private JSONObject findUser(String field, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        JSONObject users = load("users");
        Iterator<String> it = users.keys();
        while (it.hasNext()) {
            JSONObject u = users.optJSONObject(it.next());
            if (u != null && value.equals(u.optString(field, null))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userOfBduss(String bduss) {
        if (TextUtils.isEmpty(bduss)) {
            return null;
        }
        String uid = load("tokens").optString(bduss, null);
        return uid == null ? null : load("users").optJSONObject(uid);
    }

    private void saveUser(JSONObject user) {
        JSONObject users = load("users");
        try {
            users.put(user.optString("uid"), user);
        } catch (Exception e) {
            return;
        }
        store("users", users);
    }

    /**
     * Adds a user to the directory; uid is made here. Returns the new user.
     */
    public synchronized JSONObject createUser(String username, String phone, String password) {
        JSONObject user = new JSONObject();
        try {
            // The uid is drawn at random on the device as 1000000000 plus a non-negative int. The
            // real service assigns uids on its server.
            user.put("uid", String.valueOf(1000000000L + (mRandom.nextInt() & 0x7fffffff)));
            if (!TextUtils.isEmpty(username)) {
                user.put("username", username);
            }
            if (!TextUtils.isEmpty(phone)) {
                user.put("phone", phone);
            }
            if (!TextUtils.isEmpty(password)) {
                user.put("password", password);
            }
        } catch (Exception e) {
            return null;
        }
        saveUser(user);
        return user;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /**
     * Gives user a new session, makes it current and returns it.
     */
    private SapiAccount signIn(JSONObject user) {
        SapiAccount account = new SapiAccount();
        account.uid = user.optString("uid");
        account.username = user.optString("username", null);
        account.displayname = displayName(user);
        // The bduss, ptoken and stoken are random hex strings made on the device, 64, 32 and 32
        // characters long. Only the bduss is recorded in the token map. The real service issues
        // these tokens from its server.
        account.bduss = randomHex(32);
        account.setPtoken(randomHex(16));
        account.stoken = randomHex(16);
        JSONObject tokens = load("tokens");
        try {
            tokens.put(account.bduss, account.uid);
        } catch (Exception e) {
            return null;
        }
        store("tokens", tokens);
        mManager.validate(account);
        return account;
    }

    private static String displayName(JSONObject user) {
        String name = user.optString("username", null);
        if (TextUtils.isEmpty(name)) {
            String phone = user.optString("phone", "");
            name = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        }
        return name;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private String newSmsCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        synchronized (mSmsCodes) {
            mSmsCodes.put(phone, code);
        }
        return code;
    }

    private boolean takeSmsCode(String phone, String code) {
        synchronized (mSmsCodes) {
            String expected = mSmsCodes.get(phone);
            if (expected != null && expected.equals(code)) {
                mSmsCodes.remove(phone);
                return true;
            }
            return false;
        }
    }

    /**
     * The SMS code last made for phone and not used yet, or null: what the SMS would have said.
     */
    public String getLastSmsCode(String phone) {
        synchronized (mSmsCodes) {
            return mSmsCodes.get(phone);
        }
    }

    private static <R extends SapiResult> R result(R r, int code, String msg) {
        r.setResultCode(code);
        r.setResultMsg(msg);
        return r;
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }

    // ---- requests ----

    public void login(final LoginCallback callback, final LoginDTO dto) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                LoginResult r = new LoginResult();
                if (dto == null || TextUtils.isEmpty(dto.account) || TextUtils.isEmpty(dto.password)) {
                    callback.onFailure(result(r, CODE_EMPTY_INPUT, "Enter your account and password"));
                } else {
                    JSONObject user = null;
                    if (dto.loginType != LoginDTO.LoginType.PHONE) {
                        user = findUser("username", dto.account);
                    }
                    if (user == null && dto.loginType != LoginDTO.LoginType.USERNAME) {
                        user = findUser("phone", dto.account);
                    }
                    if (user == null) {
                        callback.onFailure(result(r, CODE_NO_SUCH_USER, "No such account"));
                    } else if (!dto.password.equals(user.optString("password", null))) {
                        callback.onFailure(result(r, CODE_WRONG_PASSWORD, "Wrong password"));
                    } else {
                        signIn(user);
                        callback.onSuccess(result(r, CODE_OK, "Signed in"));
                    }
                }
                callback.onFinish();
            }
        });
    }

    public void getDynamicPwd(GetDynamicPwdCallback callback, String mobile) {
        getDynamicPwd(callback, mobile, null);
    }

    /**
     * Makes an SMS login code for mobile; captcha is not asked for by this stand-in.
     */
    public void getDynamicPwd(final GetDynamicPwdCallback callback, final String mobile, String captcha) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                GetDynamicPwdResult r = new GetDynamicPwdResult();
                if (!isPhone(mobile)) {
                    callback.onFailure(result(r, CODE_BAD_PHONE, "Enter a valid phone number"));
                } else {
                    // No SMS leaves the device, unlike with the real service. The code is only
                    // kept in mSmsCodes, where a new request for the same phone replaces the old
                    // code and a matching login uses it up.
                    newSmsCode(mobile);
                    callback.onSuccess(result(r, CODE_OK, "Code sent"));
                }
                callback.onFinish();
            }
        });
    }

    public void getDynamicPwd(final SapiCallBack<SapiResponse> callback, final String mobile) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isPhone(mobile)) {
                    callback.onSystemError(CODE_BAD_PHONE);
                } else {
                    newSmsCode(mobile);
                    callback.onSuccess(new SapiResponse());
                }
            }
        });
    }

    /**
     * Signs in with an SMS code; a phone number new to the directory becomes a new user.
     */
    public void dynamicPwdLogin(final DynamicPwdLoginCallback callback, final String mobile, final String code) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                DynamicPwdLoginResult r = new DynamicPwdLoginResult();
                if (!isPhone(mobile) || TextUtils.isEmpty(code)) {
                    callback.onFailure(result(r, CODE_EMPTY_INPUT, "Enter the phone number and code"));
                } else if (!takeSmsCode(mobile, code)) {
                    callback.onFailure(result(r, CODE_WRONG_SMS_CODE, "Wrong code"));
                } else {
                    JSONObject user = findUser("phone", mobile);
                    if (user == null) {
                        user = createUser(null, mobile, null);
                    }
                    signIn(user);
                    callback.onSuccess(result(r, CODE_OK, "Signed in"));
                }
                callback.onFinish();
            }
        });
    }

    public void dynamicPwdLogin(final SapiCallBack<SapiAccountResponse> callback, final String mobile,
            final String code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isPhone(mobile) || TextUtils.isEmpty(code) || !takeSmsCode(mobile, code)) {
                    callback.onSystemError(CODE_WRONG_SMS_CODE);
                    return;
                }
                JSONObject user = findUser("phone", mobile);
                boolean created = user == null;
                if (created) {
                    user = createUser(null, mobile, null);
                }
                SapiAccount a = signIn(user);
                SapiAccountResponse resp = new SapiAccountResponse();
                resp.newReg = created;
                resp.uid = a.uid;
                resp.displayname = a.displayname;
                resp.username = a.username;
                resp.bduss = a.bduss;
                resp.ptoken = a.getPtoken();
                callback.onSuccess(resp);
            }
        });
    }

    /** No captcha is asked for by this stand-in, so there is never a key. */
    public String getCaptchaKey() {
        return null;
    }

    public void getCaptcha(final SapiCallback<GetCaptchaResult> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                // This call always fails with CODE_NO_DATA, because no captcha is made here. The
                // real service fetches one from its server.
                callback.onFailure(result(new GetCaptchaResult(), CODE_NO_DATA, "No captcha"));
                callback.onFinish();
            }
        });
    }

    public void getUserInfo(final GetUserInfoCallback callback, final String bduss) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                GetUserInfoResult r = new GetUserInfoResult();
                JSONObject user = userOfBduss(bduss);
                if (user == null) {
                    callback.onBdussExpired(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else {
                    r.uid = user.optString("uid");
                    r.username = user.optString("username", null);
                    r.displayname = displayName(user);
                    String phone = user.optString("phone", null);
                    r.secureMobile = phone == null ? null : displayName(stripName(user));
                    r.secureEmail = user.optString("email", null);
                    r.portrait = user.optString("portrait", null);
                    r.portraitHttps = r.portrait;
                    r.portraitSign = user.optString("portraitSign", null);
                    r.isInitialPortrait = r.portrait == null;
                    r.incompleteUser = TextUtils.isEmpty(r.username);
                    r.havePwd = user.has("password");
                    callback.onSuccess(result(r, CODE_OK, null));
                }
                callback.onFinish();
            }
        });
    }

    private static JSONObject stripName(JSONObject user) {
        JSONObject o = new JSONObject();
        try {
            o.put("phone", user.optString("phone", ""));
        } catch (Exception e) {
            // not reached for strings
        }
        return o;
    }

    /**
     * Service tokens for each product line in tpls, made from the session.
     */
    public void getTplStoken(final GetTplStokenCallback callback, final String bduss, final List<String> tpls) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                GetTplStokenResult r = new GetTplStokenResult();
                SapiAccount session = mManager.getSession();
                if (userOfBduss(bduss) == null) {
                    r.failureType = GetTplStokenResult.FailureType.BDUSS_EXPIRED;
                    callback.onFailure(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else if (session == null || !bduss.equals(session.bduss)
                        || TextUtils.isEmpty(session.getPtoken())) {
                    r.failureType = session != null && bduss.equals(session.bduss)
                            ? GetTplStokenResult.FailureType.PTOKEN_EMPTY
                            : GetTplStokenResult.FailureType.BDUSS_PTOKEN_NOT_MATCH;
                    callback.onFailure(result(r, CODE_NO_DATA, "No token"));
                } else {
                    if (tpls != null) {
                        for (String tpl : tpls) {
                            // Each product-line token is the SHA-1 hex of the bduss, the ptoken
                            // and the tpl joined by "|". The same session and tpl therefore always
                            // give the same token. The real service issues these tokens from its
                            // server.
                            r.tplStokenMap.put(tpl, sha1(bduss + "|" + session.getPtoken() + "|" + tpl));
                        }
                    }
                    callback.onSuccess(result(r, CODE_OK, null));
                }
                callback.onFinish();
            }
        });
    }

    public void qrPcLogin(final QrPcLoginCallback callback, final String lp, final String sign, final String bduss) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                QrPcLoginResult r = new QrPcLoginResult();
                JSONObject user = userOfBduss(bduss);
                if (user == null) {
                    callback.onBdussExpired(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else if (TextUtils.isEmpty(user.optString("username", null))) {
                    callback.onIncompleteUser(result(r, CODE_NO_DATA, "Complete your account first"));
                } else if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(lp)) {
                    callback.onFailure(result(r, CODE_EMPTY_INPUT, "Invalid code"));
                } else {
                    // Reports success without contacting any other device or server. lp only
                    // appears in the message, and sign is only checked for being non-empty,
                    // whereas the real service confirms the login through its server.
                    callback.onSuccess(result(r, CODE_OK, "Signed in on " + lp));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Keeps data as the user's portrait (a file of this app) and makes its sign from the bytes.
     */
    public void setPortrait(final SetPortraitCallback callback, final String bduss, final byte[] data,
            String contentType) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                SetPortraitResult r = new SetPortraitResult();
                JSONObject user = userOfBduss(bduss);
                Context c = mManager.getContext();
                if (user == null) {
                    callback.onBdussExpired(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else if (data == null || data.length == 0 || c == null) {
                    callback.onSetPortraitFailure(result(r, CODE_NO_DATA, "No picture"));
                } else {
                    try {
                        String sign = sha1Bytes(data);
                        // The picture is written to this app's files directory, and its file URI
                        // is kept as the portrait. The real service uploads the picture to its
                        // server instead.
                        File f = new File(c.getFilesDir(), "portrait_" + user.optString("uid") + "_" + sign + ".jpg");
                        FileOutputStream out = new FileOutputStream(f);
                        out.write(data);
                        out.close();
                        user.put("portrait", Uri.fromFile(f).toString());
                        user.put("portraitSign", sign);
                        saveUser(user);
                        callback.onSetPortraitSuccess(result(r, CODE_OK, "Portrait set"));
                    } catch (Exception e) {
                        callback.onSetPortraitFailure(result(r, CODE_NO_DATA, "Could not keep the picture"));
                    }
                }
                callback.onFinish();
            }
        });
    }

    public void fillUsername(final FillUsernameCallback callback, final String bduss, final String username) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                FillUsernameResult r = new FillUsernameResult();
                JSONObject user = userOfBduss(bduss);
                if (user == null) {
                    callback.onBdussExpired(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else if (!TextUtils.isEmpty(user.optString("username", null))) {
                    callback.onUserHaveUsername(result(r, CODE_NAME_TAKEN, "You already have a user name"));
                } else if (TextUtils.isEmpty(username)) {
                    callback.onFailure(result(r, CODE_EMPTY_INPUT, "Enter a user name"));
                } else if (findUser("username", username) != null) {
                    callback.onFailure(result(r, CODE_NAME_TAKEN, "This user name is taken"));
                } else {
                    try {
                        user.put("username", username);
                    } catch (Exception e) {
                        // not reached for strings
                    }
                    saveUser(user);
                    SapiAccount s = mManager.getSession();
                    if (s != null && bduss.equals(s.bduss)) {
                        s.username = username;
                        s.displayname = username;
                        mManager.validate(s);
                    }
                    callback.onSuccess(result(r, CODE_OK, "User name set"));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Success means the user still has to complete the profile; a complete one gets onCompleteUser.
     */
    public void fillUserProfile(final FillUserProfileCallback callback, final String bduss) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                FillUserProfileResult r = new FillUserProfileResult();
                JSONObject user = userOfBduss(bduss);
                if (user == null) {
                    callback.onBdussExpired(result(r, CODE_BDUSS_EXPIRED, "Sign in again"));
                } else if (user.has("phone")) {
                    r.session = mManager.getSession();
                    callback.onCompleteUser(result(r, CODE_OK, null));
                } else {
                    callback.onSuccess(result(r, CODE_OK, null));
                }
                callback.onFinish();
            }
        });
    }

    public void getRegCode(final GetRegCodeCallback callback, final String phone) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                GetRegCodeResult r = new GetRegCodeResult();
                if (!isPhone(phone)) {
                    callback.onFailure(result(r, CODE_BAD_PHONE, "Enter a valid phone number"));
                } else if (findUser("phone", phone) != null) {
                    callback.onPhoneNumberExist(result(r, CODE_NAME_TAKEN, "This phone number is registered"));
                } else {
                    newSmsCode(phone);
                    callback.onSuccess(result(r, CODE_OK, "Code sent"));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Registers dto.phoneNumber with its SMS code and signs the new user in.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void phoneReg(final SapiCallback callback, final PhoneRegDTO dto) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                PhoneRegResult r = new PhoneRegResult();
                if (dto == null || !isPhone(dto.phoneNumber) || TextUtils.isEmpty(dto.regCode)) {
                    callback.onFailure((ISapiResult) result(r, CODE_EMPTY_INPUT, "Enter the phone number and code"));
                } else if (findUser("phone", dto.phoneNumber) != null) {
                    callback.onFailure((ISapiResult) result(r, CODE_NAME_TAKEN, "This phone number is registered"));
                } else if (!takeSmsCode(dto.phoneNumber, dto.regCode)) {
                    callback.onFailure((ISapiResult) result(r, CODE_WRONG_SMS_CODE, "Wrong code"));
                } else {
                    JSONObject user = createUser(null, dto.phoneNumber, dto.noPwd ? null : dto.password);
                    r.session = signIn(user);
                    callback.onSuccess((ISapiResult) result(r, CODE_OK, "Registered"));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Grants (or refuses) a web page the session of dto.bduss.
     */
    public void wapSSOConfirm(final SSOConfirmCallback callback, final SSOConfirmDTO dto) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                SSOConfirmResult r = new SSOConfirmResult();
                if (dto == null || TextUtils.isEmpty(dto.channelID)) {
                    result(r, CODE_EMPTY_INPUT, "No request to answer");
                    callback.onFailure(r);
                    callback.onFailureResult(r);
                } else if (userOfBduss(dto.bduss) == null) {
                    result(r, CODE_BDUSS_EXPIRED, "Sign in again");
                    callback.onFailure(r);
                    callback.onFailureResult(r);
                } else {
                    // Only the bduss is checked here, and authorized only changes the message.
                    // Nothing is sent to any web page, whereas the real service answers the page's
                    // request through its server.
                    result(r, CODE_OK, dto.authorized ? "Confirmed" : "Refused");
                    callback.onSuccess(r);
                    callback.onSuccessResult(r);
                }
                callback.onFinish();
            }
        });
    }

    /** Base of the stand-in's own sign-in pages; there is no sign-in server here. */
    static final String PAGE_BASE = "file:///android_asset/sapi/";

    /** The sign-in page; callers append their own parameters and fragment. */
    public String getLoginUrl() {
        return PAGE_BASE + "login.html?client=android";
    }

    /** The page that finishes a third-party sign-in with the token that party gave. */
    public String getSocialLoginUrl(com.baidu.sapi2.utils.enums.SocialType type, String accessToken,
            String openId) {
        return PAGE_BASE + "social_login.html?type=" + type.getType() + "&access_token="
                + accessToken + "&openid=" + openId;
    }

    static String sha1(String s) {
        try {
            return sha1Bytes(s.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    static String sha1Bytes(byte[] data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        StringBuilder sb = new StringBuilder();
        for (byte x : md.digest(data)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
