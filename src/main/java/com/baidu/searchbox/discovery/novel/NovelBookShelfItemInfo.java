/*
 * Holds what one bookshelf entry needs for display: text lines, url, ids, read time, download
 * state and flags. Most values arrive through the full constructor. The url, the first two lines,
 * gid, download id, read time, offline mark and readType have no setters, so they are fixed after
 * construction. ReadTimeComparator orders entries by the read time kept here.
 */
package com.baidu.searchbox.discovery.novel;

/**
 * 存储书架UI需要的信息数据类
 *
 */
public class NovelBookShelfItemInfo {
    private String mUrl;
    private String lineOne;
    private String lineTwo;
    private String lineThree;
    private String lineFour;

    /**
     * Marker for an unset int; readType and contentType start at -1.
     */
    private static final int NONE_INT = -1;

    private boolean needFloat = false;
    private long gid;
    private long downloadId;
    private long readTime;
    private boolean downing = false; // 标志是否正在下载
    /**
     * 是否显示离线的角标
     */
    private boolean showOfflineMark = false;
    /**
     * Not set by either constructor, so it is 0 until setLocalState is called.
     */
    private int localState;
    private int downloadStatus;
    private int downloadProgress;

    private NovelBookShelfItemView.DownloadControlListener listener;

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    private int readType = NONE_INT;

    /** 书籍类型，区分各种书籍 */
    private int contentType = NONE_INT;

    /**
     * Leaves strings and the listener null, numbers 0, flags false, and readType and contentType
     * at -1.
     */
    public NovelBookShelfItemInfo() {
    }

    /**
     * Fills every field except downing, localState, listener and contentType, which keep their
     * defaults of false, 0, null and -1.
     */
    public NovelBookShelfItemInfo(String lUrl, String lineOne, String lineTwo,
            String lineThree, String lineFour, boolean lneeFloat, long lgid,
            long lDownloadId, long lreadTime, int downloadStatus,
            boolean showOfflineMark, int downloadProgress, int readType) {
        this.mUrl = lUrl;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.lineThree = lineThree;
        this.lineFour = lineFour;
        this.needFloat = lneeFloat;
        this.gid = lgid;
        this.downloadId = lDownloadId;
        this.readTime = lreadTime;
        this.downloadStatus = downloadStatus;
        this.showOfflineMark = showOfflineMark;
        this.downloadProgress = downloadProgress;
        this.readType = readType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 返回第一行文字
     */
    public String getLineOne() {
        return lineOne;
    }

    /**
     * 返回第２行文字
     */
    public String getLineTwo() {
        return lineTwo;
    }

    /**
     * 第三行文字
     */
    public String getLineThree() {
        return lineThree;
    }

    public void setLineThree(String lineThree) {
        this.lineThree = lineThree;
    }

    /**
     * 第 四行文字
     */
    public String getLineFour() {
        return lineFour;
    }

    public void setLineFour(String lineFour) {
        this.lineFour = lineFour;
    }

    /**
     * @return the needFloat
     */
    public Boolean getNeedFloat() {
        // The primitive field is boxed on return, so callers never get null here.
        return this.needFloat;
    }

    /**
     * @param needFloat the needFloat to set
     */
    public void setNeedFloat(Boolean needFloat) {
        // needFloat must not be null, because it is unboxed into a primitive boolean field.
        this.needFloat = needFloat;
    }

    /**
     * @return the gid
     */
    public long getGid() {
        return gid;
    }

    /**
     * @return the downloadId
     */
    public long getDownloadId() {
        return downloadId;
    }

    /**
     * @return the readTime
     */
    public long getReadTime() {
        return readTime;
    }

    public void setDowning(boolean isDownloading) {
        this.downing = isDownloading;
    }

    public int getDownloadStatus() {

        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {

        this.downloadStatus = downloadStatus;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    public int getLocalState() {
        return localState;
    }

    public int getDownloadProgress() {

        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {

        this.downloadProgress = downloadProgress;
    }

    public NovelBookShelfItemView.DownloadControlListener getListener() {

        return listener;
    }

    public void setListener(NovelBookShelfItemView.DownloadControlListener listener) {
        this.listener = listener;
    }

    public boolean isShowOfflineMark() {
        return showOfflineMark;
    }

    public int getReadType() {
        return readType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Includes every field except localState.
        return "NovelBookShelfItemInfo [mUrl=" + mUrl + ", mLineOne="
                + lineOne + ", mLineTwo=" + lineTwo + ", mLineThree="
                + lineThree + ", mLineFour=" + lineFour + ", needFloat="
                + needFloat + ", mGid=" + gid + ", mDownloadId=" + downloadId
                + ", mReadTime=" + readTime + ", mDowning=" + downing
                + ", mShowOfflineMark=" + showOfflineMark
                + ", mDownloadStatus=" + downloadStatus + ", mDownloadProgress="
                + downloadProgress + ", mListener=" + listener + ", readType="
                + readType + ", contentType=" + contentType + "]";
    }

}
