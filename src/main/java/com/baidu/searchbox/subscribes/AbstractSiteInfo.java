package com.baidu.searchbox.subscribes;

/**
 * A site or service account that the user can follow: its id, name, icon, page, texts, kind and
 * whether its messages reach the user.
 */
public abstract class AbstractSiteInfo {

    /** Where the site comes from; stored by ordinal. */
    public enum Category {
        BAIDUCUID_CATE,
        SUBSCRIBE_PA_CATE
    }

    /** The kind of app behind the site; stored by name. */
    public enum AppType {
        card,
        bdapp,
        preset
    }

    private String mAppId;
    private String mTitle;
    private String mIconUrl;
    private String mLinkUrl;
    private String mDescription;
    private String mShortDescription;
    private String mAppType;
    private int mCategory;
    private boolean mMessageEnabled;
    private int mDataSource;
    /** The site's settings page, when its source gives one. */
    protected String mPreferenceUrl;
    /** The site's own center page, when its source gives one. */
    protected String mCenterUrl;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String appType) {
        mAppType = appType;
    }

    /** The ordinal of the {@link Category}. */
    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    /** Whether the site's messages reach the user. */
    public boolean isMessageEnabled() {
        return mMessageEnabled;
    }

    public void setMessageEnabled(boolean enabled) {
        mMessageEnabled = enabled;
    }

    /*
     * The site's page is one value under the names its callers use: the link of the server's
     * list, the url column of the site table, the page that opens and the site url.
     */

    public String getUrl() {
        return mLinkUrl;
    }

    public void setUrl(String url) {
        mLinkUrl = url;
    }

    public String getSiteUrl() {
        return mLinkUrl;
    }

    public String getOpenUrl() {
        return mLinkUrl;
    }

    public String getPreferenceUrl() {
        return mPreferenceUrl;
    }

    public String getCenterUrl() {
        return mCenterUrl;
    }

    /*
     * Following the site's messages is one switch under the names its callers use: the server's
     * msg_setting, the table's allow_push and the settings screen's push switch.
     */

    public boolean isAllowPush() {
        return mMessageEnabled;
    }

    public void setAllowPush(boolean allow) {
        mMessageEnabled = allow;
    }

    public boolean isPushEnabled() {
        return mMessageEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        mMessageEnabled = enabled;
    }

    public boolean isMsgSwitchOn() {
        return mMessageEnabled;
    }

    public boolean isSubscribed() {
        return mMessageEnabled;
    }

    public Boolean getFlag() {
        return mMessageEnabled;
    }

    /** Where this record was read from; 1 is the local site table. */
    public void setDataSource(int dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public String toString() {
        return "appId=" + mAppId + ", title=" + mTitle + ", category=" + mCategory + ", appType=" + mAppType;
    }
}
