/*
 * Keeps the download details of one app suggestion, filled in through setters. Each setter stores
 * its argument as given, with no checks or conversion, so a null or empty value is kept as it is.
 */
package com.baidu.searchbox.database;

/**
 * A web suggestion for an app (type 2): the package to download and its details.
 */
public class AppSuggestionItem extends Suggestion {
    private String packageName;
    private String versionName;
    private String downloadUrl;
    private String appIconUrl;
    private String signMd5;
    private String statisticId;
    /**
     * The size is an int, while downloadNum is kept as the text it was given.
     */
    private int size;
    private String downloadNum;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The value is stored in appIconUrl, although the setter's name has no app prefix.
     */
    public void setIconUrl(String iconUrl) {
        this.appIconUrl = iconUrl;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }
}
