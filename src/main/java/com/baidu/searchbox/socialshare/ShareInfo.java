package com.baidu.searchbox.socialshare;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a page, the RN module or a native screen asks the share panel to share. JavaScript and RN
 * hand it in as a JSON text (parseJson), native callers fill it with the setters.
 */
public class ShareInfo {

    private String title;
    private String content;
    private String linkUrl;
    private String pageUrl;
    private String imageUrl;
    private String iconUrl;
    /** The channel to share to directly, or "all" for the panel. */
    private String target = "all";
    /** Share type as the decimal string of a ShareUtils type constant, for example "1". */
    private String shareType;
    private String source;
    private String scope;
    private String supportedMedia;
    private String linkImageUrl;
    private String audioLinkUrl;
    private String extraCookie;
    private String userInfo;
    private String userName;
    private String context;
    private String statExtra;
    private final ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();

    /** Title and text that replace the common ones for one channel. */
    public static class ShareItem {
        public String mediaType;
        public String title;
        public String content;
    }

    /**
     * Fills the fields from the JSON options of a share call, for example
     * {"title":"t","content":"c","linkUrl":"http://a","mediaType":"all","type":"1"}.
     *
     * @throws JSONException when the text is not a JSON object.
     */
    public void parseJson(String options) throws JSONException {
        JSONObject json = new JSONObject(options);
        title = json.optString("title");
        content = json.optString("content");
        linkUrl = json.optString("linkUrl");
        pageUrl = json.optString("pageUrl", linkUrl);
        imageUrl = json.optString("imageUrl");
        iconUrl = json.optString("iconUrl");
        target = json.optString("mediaType", "all");
        if (TextUtils.isEmpty(target)) {
            target = "all";
        }
        shareType = json.optString("type");
        source = json.optString("source");
        scope = json.optString("scope");
        JSONArray medias = json.optJSONArray("supportedMedia");
        supportedMedia = medias == null ? null : medias.toString();
        linkImageUrl = json.optString("linkImageUrl");
        audioLinkUrl = json.optString("audioLinkUrl");
        extraCookie = json.optString("extraCookie");
        userInfo = json.optString("userInfo");
        userName = json.optString("userName");
        context = json.optString("context");
        statExtra = json.optString("statExtra");
        shareItems.clear();
        JSONArray items = json.optJSONArray("shareItems");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ShareItem shareItem = new ShareItem();
                shareItem.mediaType = item.optString("mediaType");
                shareItem.title = item.optString("title");
                shareItem.content = item.optString("content");
                shareItems.add(shareItem);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The link that is shared. */
    public String getUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTarget() {
        return target;
    }

    public String getShareType() {
        return shareType;
    }

    /** The share type as the helper reads it; the same value as getShareType. */
    public String getType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSupportedMedia() {
        return supportedMedia;
    }

    public String getLinkImageUrl() {
        return linkImageUrl;
    }

    public String getAudioLinkUrl() {
        return audioLinkUrl;
    }

    public String getExtraCookie() {
        return extraCookie;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setStatExtra(String statExtra) {
        this.statExtra = statExtra;
    }

    public ArrayList<ShareItem> getShareItems() {
        return shareItems;
    }
}
