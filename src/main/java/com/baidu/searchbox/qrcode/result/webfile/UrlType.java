/*
 * Carries the result of classifying a scanned URL: a display file name, a numeric type, whether it
 * is a cloud link, the source URL and the URL to download from. All fields are mutable through
 * setters. It is Serializable, so instances can be passed in serialized form, for example in an
 * Android Intent or Bundle.
 */
package com.baidu.searchbox.qrcode.result.webfile;

import java.io.Serializable;

public class UrlType implements Serializable {

    /**
     * Value -1 means no file was recognized; WebFileChecker treats every other value as a file.
     */
    private int type;

    private boolean baiduCloud;

    private String fileName;

    private String originalUrl;

    private String downloadUrl;

    /**
     * Copies the source URL into the download URL as well. Only the cloud API path supplies a
     * separate download link.
     */
    public UrlType(String fileName, int type, boolean baiduCloud,
                   String orginalUrl) {
        this(fileName, type, baiduCloud, orginalUrl, orginalUrl);
    }

    public UrlType(String fileName, int type, boolean baiduCloud,
                   String orginalUrl, String downloadUrl) {
        this.fileName = fileName;
        this.type = type;
        this.baiduCloud = baiduCloud;
        this.originalUrl = orginalUrl;
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isBaiduCloud() {
        return baiduCloud;
    }

    public void setBaiduCloud(boolean baiduCloud) {
        this.baiduCloud = baiduCloud;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

}
