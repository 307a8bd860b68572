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

    @Override
    public String toString() {
        return "appId=" + mAppId + ", title=" + mTitle + ", category=" + mCategory + ", appType=" + mAppType;
    }
}
