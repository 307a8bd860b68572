/*
 * Holds one row of the search suggestion list: texts, icon URLs and drawables, intent fields,
 * history flags and the server's suggestion type. A row is filled either from a SearchSourceCursor
 * through copyFrom or field by field by a subclass such as JsonSuggestion. Most members are plain
 * getters and setters. The accessors at the end expose the same fields under a second set of
 * names. A few methods derive values: isNotWebOrHistory and isLocal test the source name,
 * getResolvedData falls back to the intent data, getCommandObject parses the stored command text,
 * and getSourceUri builds a content URI.
 */
package com.baidu.searchbox.database;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.source.SearchSourceCursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion {
    protected String busIcon;
    protected String commandJson;
    /**
     * Starts as "" rather than null, so getHisSync returns a string until a setter stores
     * something else.
     */
    protected String hisSync = "";
    protected String icon1;
    protected String icon2;
    protected Drawable icon2Drawable;
    protected String intentAction;
    protected String intentDataString;
    protected String intentExtraData;
    protected String intentQuery;
    protected String mFormat;
    protected String mQuery;
    protected int type;
    protected String userQuery;
    protected String vipIcon;
    /**
     * 0 until set; getVipLevel reads the same field.
     */
    protected int vipFlag = 0;
    protected Drawable icon1Drawable = null;
    private SearchQuery source = null;
    protected boolean mIsHistory = false;
    protected boolean aggregated = false;
    /**
     * Only markAsHistory sets this, and it sets mIsHistory too. setHistory alone changes only
     * mIsHistory, so this flag tells the two paths apart.
     */
    protected boolean historyMarked = false;
    protected String thumbUrl = null;
    protected String searchUrl;
    protected int extra;
    protected String sourceName = null;
    protected String versionCode = null;
    protected String text1 = null;
    protected String text2 = null;
    protected String text2Url = null;
    protected String shortcutId = null;
    protected boolean clickLongestChoose = false;
    /**
     * The server's type number for the item, 0 until set. Both getWebSuggestionType and getSubType
     * return it.
     */
    protected int webSuggestionType = 0;
    /**
     * null means nothing has been resolved yet; getResolvedData then substitutes the intent data.
     */
    protected String resolvedData = null;
    /**
     * -1 until a caller assigns a position; this class never changes it.
     */
    public int rank = -1;

    /**
     * True when no source name is set, or when the name contains neither "web" nor "history" as a
     * substring. For example, "web_sug" counts as web, and a null name counts as not web or
     * history.
     */
    public boolean isNotWebOrHistory() {
        return this.sourceName == null || (!this.sourceName.contains("web") && !this.sourceName.contains("history"));
    }

    public String getUserQuery() {
        return this.userQuery;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public SearchQuery getSource() {
        return this.source;
    }

    public void setSource(SearchQuery source) {
        this.source = source;
    }

    /**
     * Always null in this class.
     */
    public String getIntentDefault() {
        return null;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFormat() {
        return this.mFormat;
    }

    public String getText1() {
        return this.text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return this.text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText2Url() {
        return this.text2Url;
    }

    public String getIcon1() {
        return this.icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return this.icon2;
    }

    public void setIconDrawable(Drawable d) {
        this.icon2Drawable = d;
    }

    public Drawable getIconDrawable() {
        return this.icon2Drawable;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setThumbUrl(String url) {
        this.thumbUrl = url;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return this.searchUrl;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return this.extra;
    }

    public void setQuery(String query) {
        this.mQuery = query;
    }

    public String getQuery() {
        return this.mQuery;
    }

    public String getIntentAction() {
        return this.intentAction;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public String getIntentDataString() {
        return this.intentDataString;
    }

    public void setIntentDataString(String intentDataString) {
        this.intentDataString = intentDataString;
    }

    public String getIntentQuery() {
        return this.intentQuery;
    }

    public void setIntentQuery(String intentQuery) {
        this.intentQuery = intentQuery;
    }

    public String getIntentExtraData() {
        return this.intentExtraData;
    }

    public void setIntentExtraData(String intentExtraData) {
        this.intentExtraData = intentExtraData;
    }

    public String getShortcutId() {
        return this.shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public boolean isHistory() {
        return this.mIsHistory;
    }

    public void setHistory(boolean history) {
        this.mIsHistory = history;
    }

    /**
     * Sets both history flags, unlike setHistory.
     */
    public void markAsHistory() {
        setHistory(true);
        this.historyMarked = true;
    }

    public boolean isHistoryMarked() {
        return this.historyMarked;
    }

    public String getHisSync() {
        return this.hisSync;
    }

    public void setHisSync(String hissync) {
        this.hisSync = hissync;
    }

    public boolean isAggregated() {
        return this.aggregated;
    }

    public void setAggregated(boolean aggregated) {
        this.aggregated = aggregated;
    }

    public int getWebSuggestionType() {
        return this.webSuggestionType;
    }

    public void setWebSuggestionType(int type) {
        this.webSuggestionType = type;
    }

    /**
     * Overwrites the query, format, texts, icon URLs, intent fields, shortcut id, source and
     * resolved data from the cursor. Source name, version code, the history flags, type and web
     * suggestion type are left as they were.
     */
    public void copyFrom(SearchSourceCursor cursor) {
        this.userQuery = cursor.getUserQuery();
        this.mFormat = cursor.getFormat();
        this.text1 = cursor.getText1();
        this.text2 = cursor.getText2();
        this.text2Url = cursor.getText2Url();
        this.icon1 = cursor.getIcon1();
        this.icon2 = cursor.getIcon2();
        this.intentAction = cursor.getIntentAction();
        this.intentDataString = cursor.getIntentDataString();
        this.intentQuery = cursor.getIntentQuery();
        this.intentExtraData = cursor.getIntentExtraData();
        this.shortcutId = cursor.getShortcutId();
        this.source = cursor.getSource();
        this.resolvedData = cursor.getResolvedData();
    }

    @Override
    public String toString() {
        return "Suggestion [mUserQuery=" + this.userQuery + ", mSourceName=" + this.sourceName + ", mVersionCode=" + this.versionCode + ", mFormat=" + this.mFormat + ", mText1=" + this.text1 + ", mText2=" + this.text2 + ", mText2Url=" + this.text2Url + ", mIcon1=" + this.icon1 + ", mIcon2=" + this.icon2 + ", mIcon1Drawable=" + this.icon1Drawable + ", mIcon2Drawable=" + this.icon2Drawable + ", mIntentAction=" + this.intentAction + ", mIntentDataString=" + this.intentDataString + ", mIntentQuery=" + this.intentQuery + ", mIntentExtraData=" + this.intentExtraData + ", mShortcutId=" + this.shortcutId + ", mSource=" + this.source + ", mIsHistory=" + this.mIsHistory + ", mWebSuggestionType=" + this.webSuggestionType + ", mIsClickLongestChoose=" + this.clickLongestChoose + "]";
    }

    public void setClickLongestChoose(boolean clickLongestChoose) {
        this.clickLongestChoose = clickLongestChoose;
    }

    public boolean isClickLongestChoose() {
        return this.clickLongestChoose;
    }

    public void setResolvedData(String resolvedData) {
        this.resolvedData = resolvedData;
    }

    /**
     * After a non-null value is cached, later setIntentDataString calls do not change the result.
     * While both values are null, every call tries again.
     */
    public String getResolvedData() {
        // Falls back to the intent data once and remembers it
        if (this.resolvedData == null) {
            this.resolvedData = this.intentDataString;
        }
        return this.resolvedData;
    }

    public int getVipFlag() {
        return this.vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getVipIcon() {
        return this.vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getBusIcon() {
        return this.busIcon;
    }

    public void setBusIcon(String busIcon) {
        this.busIcon = busIcon;
    }

    public String getCommandJson() {
        return this.commandJson;
    }

    public void setCommandJson(String commandJson) {
        this.commandJson = commandJson;
    }

    /**
     * Parses the stored command text again on each call. Returns null when none is stored or the
     * text is not valid JSON.
     */
    public JSONObject getCommandObject() {
        JSONObject obj = null;
        if (this.commandJson != null) {
            try {
                return new JSONObject(this.commandJson);
            } catch (JSONException e) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Display type, 0 unless set. JsonSuggestion sets it to 1 for server types 1016 and 2016.
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /*
     * Names that the suggestion list reads the fields above under.
     */

    /** The server's suggestion type, such as 1003, or 1000-9999 and 10000-19999 for direct hits. */
    public int getSubType() {
        // Same field as getWebSuggestionType.
        return this.webSuggestionType;
    }

    /** The icon shown at the row's left ("icon" of the server's item). */
    public String getIconUrl() {
        return this.icon1;
    }

    /** The VIP level of a direct-hit site; above 0 shows its VIP badge. */
    public int getVipLevel() {
        return this.vipFlag;
    }

    /**
     * Same field as getVipIcon.
     */
    public String getVipIconUrl() {
        return this.vipIcon;
    }

    /** The badge of the site's business type. */
    public String getTypeIconUrl() {
        return this.busIcon;
    }

    /** The thumbnail of the row. */
    public String getImageUrl() {
        return this.thumbUrl;
    }

    /** Whether the row shows a picture rather than text. */
    public boolean isImageSuggestion() {
        // True for any non-empty thumbnail URL, such as one set from the item's thumburl.
        return !TextUtils.isEmpty(this.thumbUrl);
    }

    /**
     * Returns the raw intent data string, without the fallback that getResolvedData applies.
     */
    public String getIntentData() {
        return this.intentDataString;
    }

    /** Whether the suggestion comes from a local source of the phone, not from the web or history. */
    public boolean isLocal() {
        // Delegates to isNotWebOrHistory, so a suggestion with no source name counts as local.
        return isNotWebOrHistory();
    }

    /** Whether the suggestion is a query that the user searched before. */
    public boolean isSaved() {
        // Same flag as isHistory, set by setHistory or markAsHistory.
        return isHistory();
    }

    /** The content URI of the local source, named by its authority; null for web and history. */
    public Uri getSourceUri() {
        return isLocal() && !TextUtils.isEmpty(this.sourceName)
                ? new Uri.Builder().scheme("content").authority(this.sourceName).build() : null;
    }
}
