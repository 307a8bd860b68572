/*
 * Holds one book's identity, reading progress and download state as a plain mutable bean, which
 * subclasses such as OnlineBookInfo extend and fill directly through the protected fields. Every
 * getter and setter reads or writes one field with no checks, so null strings and any numeric
 * values pass through unchanged. toString dumps most fields, including some that have no getter,
 * into one line for logging.
 */
package com.baidu.searchbox.story.data;

public class BaseBookInfo {

    /**
     * Protected, so subclass constructors can assign gid directly, as OnlineBookInfo's
     * four-argument constructor does.
     */
    protected long gid;

    protected String latestChapter;

    /**
     * Private: OnlineBookInfo overrides getCurrentChapter and setCurrentChapter with its own
     * field, so on that subclass those calls leave this field untouched, and this class's toString
     * prints this field rather than the override's.
     */
    private String currentChapter;

    protected String author;

    private String downloadInfo;

    private long totalSize;

    private String downProgress;

    private String downSpeed;

    private long downloadedTime;

    private String bookPath;

    private long downloadId;

    private long downloadedSize;

    private int status;
    // 分段下载状态
    private int segStatus;

    protected String novelName;
    /**
     * Starts as the reader SDK's free-book constant until setFree replaces it; toString does not
     * print it.
     */
    private String mFree = com.baidu.android.readersdk.BookInfo.BOOK_FREE;

    private long chapterCount;
    
    private int mType;
    
    /**
     * Protected; OnlineBookInfo stores the parsed coverImage string here, which its toString
     * prints under the CoverUrl label.
     */
    protected String mUrl;

    // 阅读的进度
    private Float readProgress = -1f;

    // 阅读目录位置
    private String readPosition = "";

    // 阅读时间
    private long readTime;

    private boolean isRead;
    
    protected long mUpdateTime;
    
    protected long novelUpdateTime;
    
    protected String mLastCid;
    
    protected String lastOfflineChapter;
    
    /**
     * Starts at -1; only setNeedNew changes it, and toString prints it.
     */
    private int needNew = -1;
    
    private String attachment;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public long getDownloadedTime() {
        return downloadedTime;
    }

    public void setDownloadedTime(long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSegStatus() {
        return segStatus;
    }

    public void setSegStatus(int segStatus) {
        this.segStatus = segStatus;
    }

    public long getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(long chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }
        
    public int getType() {
        return mType;
    }
    
    public void setType(int type) {
        this.mType = type;
    }
    
    public String getUrl() {
        return mUrl;
    }
    
    public void setUrl(String url) {
        this.mUrl = url;
    }
    
    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String name) {
        this.novelName = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the boxed value, which may be null after setReadProgress(null); unboxing that to a
     * float throws NullPointerException.
     */
    public Float getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(Float readProgress) {
        this.readProgress = readProgress;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * This is the only write path for isRead; toString is the only reader in this class.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;

    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(String latestChapter) {
        this.latestChapter = latestChapter;
    }
    
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    /**
     * Writes novelUpdateTime, which is separate from mUpdateTime (set by setUpdateTime); toString
     * prints both.
     */
    public void setNovelUpdateTime(long updateTime) {
        this.novelUpdateTime = updateTime;
    }
    
    public int getNeedNew() {
        return needNew;
    }
    
    public void setNeedNew(int needNew) {
        this.needNew = needNew;
    }
    
    public String getLastCid() {
        return mLastCid;
    }

    public void setLastCid(String cid) {
        this.mLastCid = cid;
    }
    
    public String getLastOfflineChapter() {
        return lastOfflineChapter;
    }
    
    /**
     * Writes lastOfflineChapter, not latestChapter, despite the parameter's name.
     */
    public void setLastOfflineChapter(String latestChapter) {
        this.lastOfflineChapter = latestChapter;
    }
    
    public String getAttachment() {
        return attachment;
    }
    
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
    
    public String getCurrentChapter() {
        return currentChapter;
    }
    
    public void setCurrentChapter(String currentChapter) {
        this.currentChapter = currentChapter;
    }
    
    public String getFree() {
        return mFree;
    }
    
    public void setFree(String free) {
        this.mFree = free;
    }

    @Override
    public String toString() {
        // Builds a bracketed, comma-separated dump. StringBuilder.append prints null strings as
        // the text "null", so unset fields never throw here.
        StringBuilder sb = new StringBuilder();
        sb.append("BaseBookInfo [");

        sb.append("mGId=");
        sb.append(gid);
        sb.append(", mUrl=");
        sb.append(mUrl);
        sb.append(", mType=");
        sb.append(mType);
        sb.append(", mNovelName=");
        sb.append(novelName);
        sb.append(", mAuthor=");
        sb.append(author);
        sb.append(", mReadProgress=");
        sb.append(readProgress);
        sb.append(", mReadPosition=");
        sb.append(readPosition);
        sb.append(", mReadTime=");
        sb.append(readTime);
        sb.append(", mIsRead=");
        sb.append(isRead);
        sb.append(", mLatestChapter=");
        sb.append(latestChapter);
        sb.append(", mUpdateTime=");
        sb.append(mUpdateTime);
        sb.append(", mNovelUpdateTime=");
        sb.append(novelUpdateTime);
        sb.append(", mLastCid=");
        sb.append(mLastCid);
        sb.append(", mLastOfflineChapter=");
        sb.append(lastOfflineChapter);

        // 下载相关
        sb.append(", mDownloadInfo=");
        sb.append(downloadInfo);
        sb.append(", mTotalSize=");
        sb.append(totalSize);
        sb.append(", mDownProgress=");
        sb.append(downProgress);
        sb.append(", mDownSpeed=");
        sb.append(downSpeed);
        sb.append(", mDownloadedTime=");
        sb.append(downloadedTime);
        sb.append(", mBookPath=");
        sb.append(bookPath);
        sb.append(", mDownloadId=");
        sb.append(downloadId);
        sb.append(", mDownloadedSize=");
        sb.append(downloadedSize);
        sb.append(", mDownloadStatus=");
        sb.append(status);
        sb.append(" , mSegStatus ");
        sb.append(segStatus);
        sb.append(", mNeedNew=");
        sb.append(needNew);
        sb.append(", mAttachment=");
        sb.append(attachment);
        sb.append(", mCurrentChapter=");
        sb.append(currentChapter);
        sb.append("]");
        return sb.toString();
    }

}
