/*
 * Holds the feed's tab state in a single enum instance and reports tab events. Each ubc-prefixed
 * method builds a JSON object of fields, serializes it and hands it to ubc with a fixed event id.
 * ubc forwards the event to the feed context's recordEvent. Page-in and tab-show events also carry
 * the session timestamp and token from SessionManager. Position, channel id and page-selected
 * action are plain fields behind getters and setters, shared by every caller of INSTANCE.
 */
package com.baidu.searchbox.feed.tab.model;

import android.support.v4.app.Fragment;

import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab的控制类
 */
public enum TabController {
    INSTANCE;

    private int mCurrentPosition;
    /**
     * Starts as channel "1" until setCurrentChannelId replaces it.
     */
    private String mCurrentChannelId = "1";
    private String mPageSelectedAction = "slidein";
    private Fragment mCurrentFrag;

    /**
     * After recording, the selected action returns to its "slidein" default. If a put throws
     * JSONException, the trace is printed, no event is sent and the reset is skipped.
     */
    public void ubcPageIn(String from, boolean fromRn, int selectedIndex, String clickId) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("from", "feed");
            ext.put("type", from);
            ext.put("page", "list");
            ext.put("source", fromRn ? "rn" : "na");
            ext.put("pos", String.valueOf(selectedIndex));
            ext.put("value", clickId);
            ext.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            ext.put("click_id", SessionManager.getInstance().getSessionToken());
            ubc("298", ext.toString());
            setPageSelectedAction("slidein");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Strips one trailing "|" from each string, so "1|2|3|" becomes "1|2|3" but "1||" becomes
     * "1|". Both strings must be non-null because endsWith is called on them directly.
     */
    public void ubcTabShow(String channels, String selectedIds) {
        if (channels.endsWith("|"))
            channels = channels.substring(0, channels.length() - 1);
        if (selectedIds.endsWith("|"))
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        try {
            JSONObject ext = new JSONObject();
            ext.put("type", "tabshow");
            ext.put("page", "tab");
            ext.put("from", "feed");
            ext.put("value", channels);
            ext.put("pos", selectedIds);
            ext.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            ext.put("click_id", SessionManager.getInstance().getSessionToken());
            ubc("297", ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no feed context is available, the event is dropped silently.
     */
    public void ubc(String eventId, String params) {
        IFeedContext context = FeedRuntime.getFeedContext();
        if (context != null) {
            context.recordEvent(eventId, params);
        }
    }

    /**
     * Sends the count as a JSON number under "num", with no session fields.
     */
    public void ubcEnterManager(int count) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("from", "feed");
            ext.put("type", "enter");
            ext.put("page", "manager");
            ext.put("num", count);
            ubc("382", ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPageSelectedAction() {
        return mPageSelectedAction;
    }

    public void setPageSelectedAction(String action) {
        mPageSelectedAction = action;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
    }

    public void setCurrentChannelId(String id) {
        mCurrentChannelId = id;
    }

    public String getCurrentChannelId() {
        return mCurrentChannelId;
    }
}
