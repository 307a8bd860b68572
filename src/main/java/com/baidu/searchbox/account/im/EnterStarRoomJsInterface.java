package com.baidu.searchbox.account.im;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.DateUtil;
import com.baidu.searchbox.util.JsonObjectParser;

import java.util.Date;

import org.json.JSONObject;

/**
 * The "Bdbox_android_message" JavaScript interface of the browser windows: the chat, mqq and
 * wechat calls of {@link IMJsInterface}, plus joining a star's group room from a web page.
 */
public class EnterStarRoomJsInterface extends IMJsInterface {
    private static final String TAG = "EnterStarRoomJsInterface";

    /** Group id of the room that the page asked to enter. */
    String mGid;

    public EnterStarRoomJsInterface(Context context, BdSailorWebView bdSailorWebView) {
        super(context, bdSailorWebView);
    }

    /**
     * Joins the star group named by the "gid" of the options and opens its chat; signs in first
     * when needed. The page's callback gets {"params":{"ret":1}} on success, 0 on failure.
     */
    @JavascriptInterface
    public String enterStarRoom(String options, String callback) {
        if (DEBUG) {
            Log.i(TAG, "enterStarRoom, options =" + options + ", callback =" + callback);
        }
        jsCallback = callback;
        JSONObject json = JsonObjectParser.parseJSONObject(options);
        mGid = json == null ? null : json.optString("gid");
        if (TextUtils.isEmpty(mGid)) {
            toastError(null);
            return "0";
        }
        if (isLogin() && ImSdkManager.getInstance(SearchBoxApp.getAppContext()).isLoggedIn()) {
            joinImGroup(mGid, "", callback);
        } else {
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                            "native", "star"))
                    .build();
            ImSdkManager.getInstance(SearchBoxApp.getAppContext()).setAccountCallback(new GroupLoginListener(this));
            mLoginManager.login(SearchBoxApp.getAppContext(), loginIntent,
                    new BoxAccountManager.OnLoginResultListener() {
                        @Override
                        public void onResult(int resultCode) {
                            if (resultCode == -2) {
                                ImSdkManager.getInstance(SearchBoxApp.getAppContext()).setAccountCallback(null);
                            }
                        }
                    });
        }
        return "1";
    }

    /**
     * Asks the IM service to join the star group; {@link JoinStarGroupCallback} opens the room and
     * answers the page.
     */
    void joinImGroup(String gid, String extraParam, String callbackId) {
        BIMGroupManager.joinStarGroup(SearchBoxApp.getAppContext(), gid,
                new JoinStarGroupCallback(this, gid, extraParam, callbackId));
    }

    /**
     * Tells the user that they were removed from the group: the message holds the time in
     * seconds until which joining is refused. Another message shows the system error.
     */
    public static void joinStarGroupError(String message) {
        String tip;
        try {
            Date expireDate = new Date(Long.valueOf(message) * 1000L);
            tip = SearchBoxApp.getAppContext().getResources().getString(R.string.join_star_group_remove,
                    DateUtil.formatDateOrDefault(expireDate, "yyyy年MM月dd日HH:mm"));
        } catch (Exception e) {
            tip = SearchBoxApp.getAppContext().getResources().getString(R.string.join_star_system_error);
        }
        showToast(tip);
    }
}
