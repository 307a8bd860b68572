package com.baidu.searchbox.push.task;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.PushMsgManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the Baidu push messages that arrived since the last fetch: posts the last server
 * time to the push message URL, stores the new messages in BaiduMsgControl and tells the fetch
 * callback (new messages, their ids, shown and silent ones, and how many are shown).
 * The response is {"errno": 0, "timestamp": seconds, "data": [{"content": {...}}, ...]};
 * failures reach the callback through PushMsgManager.handleFetchResponse.
 */
public class PushMsgRefreshRunnable implements Runnable, PushMsgManager.PushRequest {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "PushMsgRefreshRunnable";

    private final Context mContext;
    private PushMsgManager.PushFetchListener mFetchCallback;
    private JSONArray mContents;
    private long mTimestamp;

    public PushMsgRefreshRunnable(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setFetchCallback(PushMsgManager.PushFetchListener callback) {
        mFetchCallback = callback;
    }

    @Override
    public void run() {
        PushMsgManager manager = PushMsgManager.getInstance(mContext);
        String url = SearchBoxConfig.MessageUrls.getPushMessageUrl();
        manager.fetchPushMsgFromServer(mContext, url, this, true, 0, mFetchCallback);
        if (mContents == null) {
            // failed: handleFetchResponse has told the callback
            return;
        }
        List<PushMsgManager.ServerPushMsg> items = manager.parseMsgList(mContents);
        if (items == null) {
            items = new ArrayList<PushMsgManager.ServerPushMsg>();
        }
        List<PushMsgManager.ServerPushMsg> shown = new ArrayList<PushMsgManager.ServerPushMsg>();
        List<PushMsgManager.ServerPushMsg> silent = new ArrayList<PushMsgManager.ServerPushMsg>();
        List<Long> ids = new ArrayList<Long>();
        for (PushMsgManager.ServerPushMsg item : items) {
            // level 0 messages are kept but not shown
            if (item.mLevel == 0) {
                silent.add(item);
            } else {
                shown.add(item);
            }
            try {
                ids.add(Long.parseLong(item.mMsgId));
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    Log.d(TAG, "message without numeric id: " + item.mMsgId);
                }
            }
        }
        BaiduMsgControl.getInstance(mContext).insertNewMsgs(new ArrayList<PushMsgManager.ServerPushMsg>(items), true);
        if (mTimestamp > 0) {
            PushMsgManager.saveServerLastTime(mContext, mTimestamp);
        }
        if (mFetchCallback != null) {
            mFetchCallback.onPushMsgFetchCompleted(items, ids, shown, silent, shown.size());
        }
    }

    /** The form that the push message URL takes: the last fetch's server time. */
    @Override
    public UrlEncodedFormEntity buildRequestEntity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("last_time",
                String.valueOf(PushMsgManager.getServerLastTime(mContext))));
        try {
            return new UrlEncodedFormEntity(params, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the response, keeping its messages and time; returns its errno (5000 if unreadable). */
    @Override
    public int parseResultCode(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            int errno = root.optInt("errno", 5000);
            if (errno == 0) {
                JSONArray data = root.optJSONArray("data");
                mContents = data != null ? data : new JSONArray();
                mTimestamp = root.optLong("timestamp");
            }
            return errno;
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "bad push message response: " + e);
            }
            return 5000;
        }
    }
}
