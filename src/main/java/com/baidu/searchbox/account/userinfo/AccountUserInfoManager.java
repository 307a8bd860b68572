/*
 * Builds and sends account profile requests, stores their results, and keeps a few account
 * switches in AccountPreferences. Each fetch or modify method resolves a URL from SearchBoxConfig
 * through UrlProcessor and packs the requested fields into one JSON string sent as the "data"
 * parameter; the group QR code request sends plain parameters instead. It then hands a parser and
 * one of the ResponseHandler2 callbacks to a NetClient, through enqueue or execute as the caller's
 * flag chooses. The callbacks report an int status to the listener and may write back through
 * saveLoginUserInfo, saveUserSwitchLocally and setHasSetIm, and the has_set_im flag they write
 * decides whether the next fetchUserInfo asks for the "im" field.
 */
package com.baidu.searchbox.account.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.prefs.AccountPreferences;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.userinfo.activity.AccountUserInfoWebActivity;
import com.baidu.searchbox.account.userinfo.parser.GroupQrcodeResponseParser;
import com.baidu.searchbox.account.userinfo.parser.OthersInfoParser;
import com.baidu.searchbox.account.userinfo.parser.ProfileParser;
import com.baidu.searchbox.account.userinfo.parser.SelfInfoParser;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.account.userinfo.profile.RangeInfo;
import com.baidu.searchbox.account.userinfo.profile.SessionInfo;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;
import com.baidu.searchbox.account.userinfo.profile.UserInfoResponse;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class AccountUserInfoManager {

    /**
     * Gates the debug logging here and in the response callbacks that read it; the & true leaves
     * it equal to AppRuntime.DEBUG.
     */
    static final boolean DEBUG = AppRuntime.DEBUG & true;

    /**
     * SubscribeCallback passes bind true with the parsed holder only when a body was parsed, and
     * false with a null holder on no response or a network exception.
     */
    public interface UserInfoFetchListener {
        void onUserInfoFetchResult(boolean bind, UserInfoHolder userInfo);
    }

    /**
     * Requests the logged-in user's attributes, choosing fields by bits of types; for example
     * types 0x11 tests true for both 1 and 0x10, so the JSON asks for the seven profile fields and
     * the two search switches, plus "im" while hasSetIm() is false. A JSONException in one block
     * is only logged in debug builds, and the request still goes out with the keys added so far.
     */
    public static void fetchUserInfo(int types, UserInfoFetchListener listener,
            boolean async) {
        if (AccountUserInfoManager.DEBUG) {
            Log.i("accountUserInfoManager", "getUserInfoFrom");
        }
        String url = SearchBoxConfig.getUserAttributeUrl();
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        NetClient<UserInfoResponse> client = new NetClient<UserInfoResponse>(
                AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();

        JSONObject json = new JSONObject();

        // Bit 1 selects the profile fields; each requested key carries the string "1" rather than
        // a value.
        if ((types & 1) != 0) {
            try {
                json.put("birth", "1");
                json.put("gender", "1");
                json.put("sign", "1");
                json.put("city", "1");
                json.put("baiduhao", "1");
                json.put("vip", "1");
                json.put("level", "1");
            } catch (JSONException e) {
                if (AccountUserInfoManager.DEBUG)
                    Log.e("accountUserInfoManager", "http request json error:" + e);
            }
        }
        // has_set_im defaults to false, so the first fetch asks for "im"; SubscribeCallback later
        // sets it from the response status, and once it is true later fetches leave "im" out.
        boolean hasSetIm = hasSetIm();

        if (!hasSetIm) {
            try {
                json.put("im", "1");
            } catch (JSONException e) {
                if (AccountUserInfoManager.DEBUG) {
                    Log.e("accountUserInfoManager", "http request json error:" + e);
                }
            }
        }

        // Bit 0x10 asks for both search switches together; callers such as UserInfoFetchCallback
        // store the returned RangeInfo through saveUserSwitchLocally.
        if ((types & 0x10) != 0) {
            try {
                json.put("search_by_tel", "1");
                json.put("search_by_interest", "1");
            } catch (JSONException e) {
                if (AccountUserInfoManager.DEBUG)
                    Log.e("accountUserInfoManager", "http request json error:" + e);
            }
        }

        // All selected keys travel as one serialized JSON string under the single parameter
        // "data"; with no bits set and "im" already set this string is "{}".
        requestParams.add(new RequestParam<String>("data", json.toString()));

        // SubscribeCallback turns the parsed UserInfoHolder into the listener call and then
        // updates the im and baiduhao preferences.
        NetCallbackWrapper<UserInfoResponse> callback = new NetCallbackWrapper(
                request, new SubscribeCallback(listener));
        // async true selects enqueue and false selects execute; both use SelfInfoParser and the
        // same callback.
        if (async) {
            client.enqueue(request, requestParams, new SelfInfoParser(),
                    callback);
        }
        else {
            client.execute(request, requestParams, new SelfInfoParser(),
                    callback);
        }
    }

    /**
     * Does nothing when logged out; otherwise captures the session stored under "BoxAccount_uid"
     * and runs UserInfoFetchTask on TaskScheduler, which fetches with a fixed type mask and saves
     * the result under that session.
     */
    public static void fetchLoginUserInfo() {
        BoxAccountManager accountManager = AccountManager2
                .getBoxAccountManager(AppRuntime.getAppContext());
        if (accountManager.isLogin()) {
            String session = accountManager
                    .getSession("BoxAccount_uid");
            TaskScheduler.execute(
                    new UserInfoFetchTask(session), "get_user_info");
        }
    }

    /**
     * Maps the RangeInfo pair onto the two switches: maxValue 1 turns search-by-interest on and
     * minValue 1 turns search-by-tel on, and any other value turns it off. For example min 1, max
     * 0 stores tel true and interest false. A null argument changes nothing.
     */
    public static void saveUserSwitchLocally(RangeInfo switchValue) {
        if (switchValue != null) {
            setSearchByInterest(switchValue.maxValue == 1);
            setSearchByTel(switchValue.minValue == 1);
        }
    }

    /**
     * Saves the profile under the current session uid only when logged in and that session is
     * non-empty; ModifySwitchCallback calls it with isAsync false after a successful switch
     * change.
     */
    static void saveLoginUserInfo(UserDetail profile, boolean isAsync) {
        BoxAccountManager accountManager = AccountManager2
                .getBoxAccountManager(AppRuntime.getAppContext());
        if (accountManager.isLogin()) {
            String session = accountManager
                    .getSession("BoxAccount_uid");
            if (!TextUtils.isEmpty(session))
                saveUserInfoToDb(session, profile, isAsync);
        }
    }

    /**
     * Copies the profile fields into an AccountUserInfoControl.UserInfo keyed by uid and hands it
     * to saveUserInfo with isAsync unchanged; a null profile writes nothing. The login paths pass
     * the BoxAccount_uid session as uid.
     */
    public static void saveUserInfoToDb(String uid, UserDetail profile,
            boolean isAsync) {
        if (profile != null) {
            AccountUserInfoControl.UserInfo userInfo = new AccountUserInfoControl.UserInfo();
            userInfo.age = profile.getAge();
            userInfo.birthday = profile.getBirthday();
            userInfo.mGender = profile.getGender();
            userInfo.horoscope = profile.getHoroscope();
            userInfo.mSignature = profile.getSignature();
            userInfo.mCity = profile.getCity();
            userInfo.mUid = uid;
            userInfo.vip = profile.getMarriageStatus();
            userInfo.mLevel = profile.getLevel();
            AccountUserInfoControl.getInstance(AppRuntime.getAppContext())
                    .saveUserInfo(userInfo, isAsync);
        }
    }

    /**
     * Sends only the fields whose bits are set in types, read from modifiedUserInfo, which must be
     * non-null when any of those bits is set; for example types 0x101 sends birth and sign. A
     * non-zero mask with none of 1, 0x10, 0x100 or 0x1000 adds no keys and sends "{}".
     */
    public static void modifyUserInfo(int types, UserDetail modifiedUserInfo,
            ModifyUserInfoListener listener,
            boolean async) {
        String url = SearchBoxConfig.getUserProfileUrl();
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        NetClient<UserInfoResponse> client = new NetClient<UserInfoResponse>(
                AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();
        JSONObject json = new JSONObject();
        try {
            if ((types & 1) != 0) {
                json.put("birth", modifiedUserInfo.getBirthday());
            }
            if ((types & 0x10) != 0) {
                json.put("gender", String.valueOf(modifiedUserInfo.getGender()));
            }
            if ((types & 0x100) != 0) {
                json.put("sign", modifiedUserInfo.getSignature());
            }
            if ((types & 0x1000) != 0) {
                // City goes under the key "cid", not "city" as in fetchUserInfo.
                json.put("cid", modifiedUserInfo.getCity());
            }
            // An empty mask is answered at once with status 1 and no request is made, so the
            // listener must be non-null in that case; every put above is skipped when types is 0.
            if (types == 0) {
                listener.onModifyUserInfoResult(1, null, null);
                return;
            }
        } catch (JSONException e) {
            if (AccountUserInfoManager.DEBUG)
                Log.e("accountUserInfoManager", "http request json error:" + e);
        }

        requestParams.add(new RequestParam<String>("data", json.toString()));

        // ModifyUserInfoCallback passes the server error code, returned profile and message to the
        // listener without saving anything locally.
        NetCallbackWrapper<UserInfoResponse> callback = new NetCallbackWrapper(
                request, new ModifyUserInfoCallback(listener));
        if (async) {
            client.enqueue(request, requestParams, new ProfileParser(),
                    callback);
        }
        else {
            client.execute(request, requestParams, new ProfileParser(),
                    callback);
        }
    }

    /**
     * Bit 0x10000 sends minValue as search_by_tel and bit 0x100000 sends maxValue as
     * search_by_interest, matching how saveUserSwitchLocally reads them back; for example types
     * 0x110000 with min 1, max 0 sends tel "1" and interest "0". modifiedSwitch must be non-null
     * when either bit is set.
     */
    public static void modifyUserSwitch(int types, RangeInfo modifiedSwitch,
            ModifySwitchListener listener, boolean async) {
        String url = SearchBoxConfig.getUserProfileUrl();
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        NetClient<UserInfoResponse> client = new NetClient<UserInfoResponse>(
                AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();

        JSONObject json = new JSONObject();
        try {
            if ((types & 0x10000) != 0) {
                json.put("search_by_tel",
                        String.valueOf(modifiedSwitch.minValue));
            }
            if ((types & 0x100000) != 0) {
                json.put("search_by_interest",
                        String.valueOf(modifiedSwitch.maxValue));
            }
            // An empty mask returns status 2 at once without a request, whereas modifyUserInfo
            // answers the same case with 1.
            if (types == 0) {
                listener.onModifySwitchResult(2, null);
                return;
            }
        } catch (JSONException e) {
            if (AccountUserInfoManager.DEBUG)
                Log.e("accountUserInfoManager", "http request json error:" + e);
        }

        requestParams.add(new RequestParam<String>("data", json.toString()));

        // ModifySwitchCallback saves the returned profile and switches when the server reports
        // error code 0.
        NetCallbackWrapper<UserInfoResponse> callback = new NetCallbackWrapper(
                request, new ModifySwitchCallback(listener));
        if (async) {
            client.enqueue(request, requestParams, new ProfileParser(),
                    callback);
        }
        else {
            client.execute(request, requestParams, new ProfileParser(),
                    callback);
        }
    }

    /**
     * responseStatus is 1 for a network exception or an empty modify mask, 2 when nothing was
     * parsed, and otherwise the server's error code together with its profile and message.
     */
    public interface ModifyUserInfoListener {
        void onModifyUserInfoResult(int responseStatus,
                UserDetail modifiedProfile, String message);
    }

    /**
     * responseStatus is 1 on a network exception, 2 on an empty mask or when nothing was parsed,
     * and otherwise the server's error code.
     */
    public interface ModifySwitchListener {
        void onModifySwitchResult(int responseStatus, String message);
    }

    /**
     * Fetches another user's profile with fan and follow counts, keyed by the encoded form of
     * otherUk; the callback stores names and relation in the friend and IM member tables before
     * reporting.
     */
    public static void fetchOtherUserInfo(String otherUk,
            OtherUserInfoListener listener, boolean isIm) {
        if (AccountUserInfoManager.DEBUG) {
            Log.i("accountUserInfoManager", "getOtherUserInfoFromServer");
        }
        String url = SearchBoxConfig.getUserOthersUrl();
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        NetClient<FriendProfile> client = new NetClient<FriendProfile>(
                AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();

        JSONObject json = new JSONObject();
        // otherUk is reassigned to its encoded form, and that same encoded string is both the JSON
        // uk and the key the callback uses for its database updates.
        otherUk = UidUtils.encodeUid(otherUk, "baiduuid_");
        try {
            json.put("uk", otherUk);
            json.put("fans_num", "1");
            json.put("follow_num", "1");
        } catch (JSONException e) {
            if (AccountUserInfoManager.DEBUG)
                Log.e("accountUserInfoManager", "http request json error:" + e);
        }

        requestParams.add(new RequestParam<String>("data", json.toString()));
        NetCallbackWrapper<FriendProfile> callback = new NetCallbackWrapper(
                request, new OtherUserInfoCallback(listener, otherUk));
        // isIm true selects enqueue and false selects execute.
        if (isIm) {
            client.enqueue(request, requestParams, new OthersInfoParser(),
                    callback);
        }
        else {
            client.execute(request, requestParams, new OthersInfoParser(),
                    callback);
        }
    }

    /**
     * resultStatus is 0 with a profile on success, 1 on a network exception, and 2 when nothing
     * was parsed or no response came.
     */
    public interface OtherUserInfoListener {
        void onGetOtherUserInfo(int resultStatus, FriendProfile profile);
    }

    /**
     * Keys into AccountPreferences; the two search keys are the same strings used as request JSON
     * keys.
     */
    private static final String SP_KEY_SEARCH_BY_TEL = "search_by_tel";

    private static final String SP_KEY_SEARCH_BY_INTEREST = "search_by_interest";

    private static final String SP_KEY_HAS_SET_IM = "has_set_im";

    private static final String SP_KEY_HAS_BAIDUHAO = "has_baidu_hao";

    /**
     * Delegates with ext null, so the "ext" extra is still put, with a null value.
     */
    public static Intent buildUserInfoIntent(String uid, String uk, String nid,
            String uname, String rname, String otherRname, String note,
            String src) {
        return buildUserInfoIntentWithExt(uid, uk, nid, uname, rname,
                otherRname, note, src, null);
    }

    /**
     * Targets AccountUserInfoWebActivity and always sets "ext" and "src"; the profile is
     * identified by a single "uk" extra.
     */
    public static Intent buildUserInfoIntentWithExt(String uid, String uk,
            String nid, String uname, String rname, String otherRname,
            String note, String src, String ext) {
        Intent intent = new Intent(AppRuntime.getAppContext(),
                AccountUserInfoWebActivity.class);

        // A non-empty uk is used as is; otherwise a non-empty uid is encoded with the same prefix
        // fetchOtherUserInfo uses, and with both empty no "uk" extra is set.
        if (!TextUtils.isEmpty(uk)) {
            intent.putExtra("uk", uk);
        }
        else if (!TextUtils.isEmpty(uid)) {
            intent.putExtra("uk", UidUtils.encodeUid(uid,
                    "baiduuid_"));
        }

        intent.putExtra("ext", ext);
        intent.putExtra("src", src);

        return intent;
    }

    public static void setSearchByTel(boolean setValue) {
        AccountPreferences.getInstance()
                .putBoolean(
                        SP_KEY_SEARCH_BY_TEL, setValue);
    }

    /**
     * Defaults to true until a value is stored, as does isSearchByInterest.
     */
    public static boolean isSearchByTel() {
        return AccountPreferences.getInstance().getBoolean(
                SP_KEY_SEARCH_BY_TEL, true);
    }

    public static void setSearchByInterest(boolean setValue) {
        AccountPreferences.getInstance()
                .putBoolean(
                        SP_KEY_SEARCH_BY_INTEREST, setValue);
    }

    public static boolean isSearchByInterest() {
        return AccountPreferences.getInstance().getBoolean(
                SP_KEY_SEARCH_BY_INTEREST, true);
    }

    public static void setHasSetIm(boolean hasSet) {
        AccountPreferences.getInstance().putBoolean(
                SP_KEY_HAS_SET_IM, hasSet);
    }

    /**
     * Defaults to false, which makes fetchUserInfo request "im" until SubscribeCallback stores
     * true.
     */
    public static boolean hasSetIm() {
        return AccountPreferences.getInstance().getBoolean(
                SP_KEY_HAS_SET_IM, false);
    }

    public static void setHasBaiduHao(boolean hasSet) {
        AccountPreferences.getInstance().putBoolean(
                SP_KEY_HAS_BAIDUHAO, hasSet);
    }

    /**
     * Returns true only when the url is non-empty, passes Utility.isPartofBaidu, contains the
     * redirect path and has a non-empty uk query value. For example a url containing
     * "/redirect?action=qrcode&uk=abc" starts the activity with uk "abc" and src "qrcode_src",
     * while one ending in "&uk=" returns false. activity must be non-null when all checks pass.
     */
    public static boolean handleQrcodeUrl(String url, Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Utility.isPartofBaidu(url)
                && url.contains("/redirect?action=qrcode&uk=")) {
            Uri uri = Uri.parse(url);
            String uk = uri.getQueryParameter("uk");
            if (!TextUtils.isEmpty(uk)) {
                activity.startActivity(buildUserInfoIntent(null, uk, null,
                        null, null, null, null, "qrcode_src"));
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up a group's QR code session by gid, which goes with the fixed type "group" as two
     * separate parameters rather than a JSON "data" string; GroupQrcodeCallback reports 0 with the
     * SessionInfo, 1 on a network exception and 2 otherwise.
     */
    public static void fetchGroupQrcodeInfo(String gid,
            GroupQrcodeListener listener, boolean isUi) {
        if (AccountUserInfoManager.DEBUG) {
            Log.i("accountUserInfoManager", "getGroupQrcodeInfo");
        }
        String url = SearchBoxConfig.getGroupQrcodeUrl();
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        NetClient<SessionInfo> client = new NetClient<SessionInfo>(
                AppRuntime.getAppContext());
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();

        requestParams.add(new RequestParam<String>("gid", gid));
        requestParams.add(new RequestParam<String>("type", "group"));
        NetCallbackWrapper<SessionInfo> callback = new NetCallbackWrapper(
                request, new GroupQrcodeCallback(listener));
        // isUi true selects enqueue and false selects execute.
        if (isUi)
            client.enqueue(request,
                    requestParams, new GroupQrcodeResponseParser(), callback);
        else
            client.execute(request,
                    requestParams, new GroupQrcodeResponseParser(), callback);
    }

    public interface GroupQrcodeListener {
        void onGroupQrcodeResult(int resultStatus, SessionInfo sessionInfo);
    }
}
