package com.baidu.searchbox.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the app to the push service and registers the push channel and user with the search
 * box server (SearchBoxConfig.getPushRegUrl()), again whenever an account logs in.
 */
public final class PushServiceManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "PushServiceManager";

    /** API key of the push channel; the same app id that the IM and click reports use. */
    static final String PUSH_API_KEY = "405384";

    /** Default interval in seconds of the server switch "period" (key "ap"): one day. */
    private static final long DEFAULT_INTERVAL = 24 * 60 * 60;

    private static PushServiceManager sInstance;

    final Context mContext;

    private PushServiceManager(Context context) {
        mContext = context.getApplicationContext();
        AccountManager2.getInstance(mContext).addAccountStatusChangedListener(new PushLoginListener(this));
    }

    public static synchronized PushServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushServiceManager(context);
        }
        return sInstance;
    }

    /** Binds to the push service; its result arrives in PushMsgSafeReceiver.onBind. */
    public void bindPushService() {
        if (DEBUG) {
            Log.d(TAG, "bindPushService");
        }
        PushManager.startWork(mContext, 0, PUSH_API_KEY);
    }

    /** The default of the push service interval switch. */
    public long getDefaultInterval(Context context) {
        return DEFAULT_INTERVAL;
    }

    /**
     * Posts the channel id, user id and the logged-in uid to the push registration URL. On
     * success (HTTP 200) it keeps the uid as pass id and the registration time. Returns whether
     * it succeeded; without a channel it sends nothing.
     */
    public boolean registerUserInfo() {
        String channelId = PushUtil.getChannelId(mContext);
        String userId = PushUtil.getUserId(mContext);
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId)) {
            return false;
        }
        String uid = AccountManager2.getInstance(mContext).getSession("BoxAccount_uid");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("channel_id", channelId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("passid", uid == null ? "" : uid));
        String url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getPushRegUrl());
        DelegatingHttpClient client = null;
        try {
            client = new DelegatingHttpClient(mContext);
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.executeSafely(post);
            boolean ok = response != null && response.getStatusLine().getStatusCode() == 200;
            if (ok) {
                PushUtil.setPassId(mContext, uid == null ? "" : uid);
                PushUtil.setRegisterTime(mContext);
            }
            if (DEBUG) {
                Log.d(TAG, "registerUserInfo " + url + " ok:" + ok);
            }
            return ok;
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "registerUserInfo failed: " + e);
            }
            return false;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }
}
