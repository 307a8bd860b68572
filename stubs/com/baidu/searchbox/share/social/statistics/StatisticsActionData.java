package com.baidu.searchbox.share.social.statistics;

import android.os.Parcel;

/**
 * Stand-in for the share SDK's per-share statistics record: who shared what to which channel, and
 * with what outcome (share id "1" success, "2" cancel, "0" error).
 */
public class StatisticsActionData {

    private String appId;
    private String appVersion;
    private String productId;
    private String packageName;
    private String cuid;
    private String mediaType;
    private String shareTime;
    private String shareId;
    private String hostPackageName;
    private String hostProductId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** What the share carries: "url", "image" or "audio". */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setHostPackageName(String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }

    public void setHostProductId(String hostProductId) {
        this.hostProductId = hostProductId;
    }

    void writeToParcel(Parcel out) {
        out.writeString(appId);
        out.writeString(appVersion);
        out.writeString(productId);
        out.writeString(packageName);
        out.writeString(cuid);
        out.writeString(mediaType);
        out.writeString(shareTime);
        out.writeString(shareId);
        out.writeString(hostPackageName);
        out.writeString(hostProductId);
    }

    void readFromParcel(Parcel in) {
        appId = in.readString();
        appVersion = in.readString();
        productId = in.readString();
        packageName = in.readString();
        cuid = in.readString();
        mediaType = in.readString();
        shareTime = in.readString();
        shareId = in.readString();
        hostPackageName = in.readString();
        hostProductId = in.readString();
    }
}
