package com.baidu.searchbox.socialshare;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;

/**
 * Session data that every share statistic carries (session id and click id of the current
 * session), and the builders of the share events' value maps.
 */
public final class ShareSessionInfo {

    private ShareSessionInfo() {
    }

    /** The id of the current session, the same as the "session_id" of the share events. */
    public static String getSessionId() {
        return SessionManager.getInstance().getSessionTimestamp();
    }

    /** The app's version name, sent with the shared content. */
    public static String getAppVersion() {
        return Utility.getVersionName(SearchBoxApp.getAppContext());
    }

    /** A map with one value plus the session ids. */
    public static HashMap<String, String> buildSingleEvent(String key, String value) {
        HashMap<String, String> values = newSessionMap();
        values.put(key, value);
        return values;
    }

    /** The values of a channel click: source, channel and the user's category. */
    public static HashMap<String, String> getEventParams(ShareContent shareContent, MediaType mediaType) {
        HashMap<String, String> values = buildContentEvent(shareContent);
        values.put("type", "click");
        values.put("channel", mediaType == null ? "" : mediaType.toString());
        return values;
    }

    /** The values of a gift popup action, for example "cancel". */
    public static HashMap<String, String> buildActionEvent(ShareContent shareContent, String action) {
        HashMap<String, String> values = buildContentEvent(shareContent);
        values.put("type", action);
        return values;
    }

    /** The values of a gift popup action with its status, for example "ok" with "1". */
    public static HashMap<String, String> buildActionStatusEvent(ShareContent shareContent, String action, String status) {
        HashMap<String, String> values = buildActionEvent(shareContent, action);
        values.put("status", status);
        return values;
    }

    private static HashMap<String, String> buildContentEvent(ShareContent shareContent) {
        HashMap<String, String> values = newSessionMap();
        if (shareContent != null) {
            values.put("source", shareContent.getAppId());
            if (!TextUtils.isEmpty(shareContent.getUserName())) {
                values.put("category", shareContent.getUserName());
            }
        }
        return values;
    }

    private static HashMap<String, String> newSessionMap() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        values.put("click_id", SessionManager.getInstance().getSessionToken());
        return values;
    }
}
