package com.baidu.searchbox.account.im;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.util.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The "Bdbox_android_message" interface of the group QR page ({@link EnterGroupActivity}): joins
 * an IM group, or opens the chat of a group the user is in, and tells the page's activity how it
 * went through {@link InvokeCallback2}.
 */
public class EnterGroupJsInterface extends IMJsInterface {
    private static final String TAG = "EnterGroupJsInterface";
    /** Message type of a group chat window. */
    private static final int GROUP_CHAT_MSG_TYPE = 1;

    /** Told whether the group chat could be opened. */
    public interface InvokeCallback2 {
        void onSuccess();

        void onFail();
    }

    InvokeCallback2 mInvokeCallback;

    public EnterGroupJsInterface(Context context, BdSailorWebView bdSailorWebView) {
        super(context, bdSailorWebView);
    }

    public void setInvokeCallback(InvokeCallback2 callback) {
        mInvokeCallback = callback;
    }

    /**
     * Joins the group "gid" of the options (with its "source" and "extras"), signing in first
     * when needed; then opens its chat.
     */
    @JavascriptInterface
    public String enterGroup(String options, String callback) {
        if (DEBUG) {
            Log.d(TAG, "enterGroup options=" + options);
        }
        final JSONObject json = JsonObjectParser.parseJSONObject(options);
        final String gid = json == null ? null : json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            toastError(null);
            return "0";
        }
        if (isLogin()) {
            joinGroup(gid, json.optInt("source"), json.optString("extras"));
        } else {
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                            "native", "group"))
                    .build();
            mLoginManager.login(SearchBoxApp.getAppContext(), loginIntent,
                    new BoxAccountManager.OnLoginResultListener() {
                        @Override
                        public void onResult(int resultCode) {
                            if (mLoginManager.isLogin()) {
                                joinGroup(gid, json.optInt("source"), json.optString("extras"));
                            }
                        }
                    });
        }
        return "1";
    }

    /**
     * Opens the chat of the group "gid" of the options, which the user is already in, under the
     * group's display name.
     */
    @JavascriptInterface
    public String openGroup(String options, String callback) {
        JSONObject json = JsonObjectParser.parseJSONObject(options);
        String gid = json == null ? null : json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            toastError(null);
            return "0";
        }
        List<String> ids = new ArrayList<String>();
        ids.add(gid);
        new GroupInfoManager().loadGroupInfos(ids, new EnterGroupInfoCallback(this, gid));
        return "1";
    }

    final void joinGroup(String gid, int source, String extras) {
        String uid = mLoginManager.getSession("BoxAccount_uid");
        ImSdkManager.getInstance(SearchBoxApp.getAppContext())
                .joinGroup(gid, uid, source, extras, new JoinGroupCallback(this));
    }

    final void launchChatWindow(String groupId, String name) {
        ImPluginHelper.invokeGroupChat(groupId, name, GROUP_CHAT_MSG_TYPE,
                new InvokeChatResultCallback(this), null);
    }
}
