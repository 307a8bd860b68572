/*
 * Describes one catalog entry. Chapter id, title and extra info are fixed at construction and have
 * no setters. Chapter type, a free flag held as the string "1" or "0", a purchase value and an
 * update time can change later. The longer constructors chain to the three-argument one.
 */
package com.baidu.android.readersdk;

public class CatalogItem {
    /**
     * 章节ID
     */
    private String mChapterId;

    /**
     * 章节标题
     */
    private String mChapterTitle;

    /**
     * 扩展信息
     */
    private String mExtraInfo;

    private long mUpdateTime = 0;

    private int mPurchase = 0;

    /**
     * 章节类型
     */
    public static final int TYPE_UNKNOW = 0;

    public static final int TYPE_ONLINE = 1;

    public static final int TYPE_OFFLINE  = 2;

    /**
     * TYPE_UNKNOW unless a four- or five-argument constructor or setChapterType sets it; values
     * outside the three constants are accepted as given.
     */
    private int mChapterType = TYPE_UNKNOW;

    /**
     * 章节收费
     */
    public static final String CHAPTER_CHARGE = "0";

    /**
     * 章节免费
     */
    public static final String CHAPTER_FREE = "1";

    /**
     * 章节免费或者收费，默认免费
     */
    private String mFree = CHAPTER_FREE;

    /**
     * Starts at 0 and is stored and returned as given, with no constants defining its values.
     */
    public int getPurchase() {
        return mPurchase;
    }

    public void setPurchase(int purchase) {
        mPurchase = purchase;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * @param chapterId    章节ID
     * @param title        章节标题
     * @param extraInfo    扩展信息
     */
    public CatalogItem(String chapterId, String title, String extraInfo) {
        mChapterId = chapterId;
        mChapterTitle = title;
        mExtraInfo = extraInfo;
    }

    public CatalogItem(String chapterId, String title, String extraInfo, int chapterType) {
        this(chapterId, title, extraInfo);
        mChapterType = chapterType;
    }

    /**
     * Stores chapterFree as given, replacing the CHAPTER_FREE default that the three- and
     * four-argument constructors keep.
     */
    public CatalogItem(String chapterId, String title, String extraInfo, int chapterType, String chapterFree) {
        this(chapterId, title, extraInfo);
        mChapterType = chapterType;
        mFree = chapterFree;
    }


    /**
     * 是否是免费阅读章节
     * @return 免费返回"1"，收费返回"0"
     */
    public String getFree() {
        return mFree;
    }

    /**
     * 设置章节是否是免费
     * @param free 免费
     */
    public void setFree(String free) {
        mFree = free;
    }

    /**
     * 获取章节ID
     *
     * @return 章节ID
     */
    public String getChapterId() {
        return mChapterId;
    }

    /**
     * 获取章节的标题
     *
     * @return 章节的标题
     */
    public String getChapterTitle() {
        return mChapterTitle;
    }

    /**
     * 获取章节的扩展信息
     *
     * @return 章节的扩展信息
     */
    public String getExtraInfo() {
        return mExtraInfo;
    }

    public int getChapterType() {
        return mChapterType;
    }

    public void setChapterType(int type) {
        mChapterType = type;
    }
}
