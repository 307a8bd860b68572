/*
 * Carries one loaded chapter: id, title, content text, extra info, its index, a free flag using
 * CatalogItem's "1"/"0" values and an optional owning Catalog. Id, title, content and extra info
 * are fixed at construction, while index, free flag and catalog can be changed by setters.
 */
package com.baidu.android.readersdk;

public class Chapter {
    private String mId;

    private String mTitle;

    private String mContent;

    private String mExtraInfo;

    /**
     * Null until setCatalog is called, since no constructor takes a catalog. Setting it does not
     * add the chapter to the catalog's item list.
     */
    private Catalog mCatalog;

    private int mChapterIndex;

    /**
     * Stays CHAPTER_FREE unless the six-argument constructor or setFree changes it.
     */
    private String mFree = CatalogItem.CHAPTER_FREE;

    /**
     * Leaves the chapter index at 0, the int default, which is the same value a real first chapter
     * would have.
     */
    public Chapter(String id, String title, String content,
                   String extraInfo) {
        mId = id;
        mTitle = title;
        mContent = content;
        mExtraInfo = extraInfo;
    }

    public Chapter(String id, String title, String content, String extraInfo, int chapterIndex) {
        mId = id;
        mTitle = title;
        mContent = content;
        mExtraInfo = extraInfo;
        mChapterIndex = chapterIndex;
    }

    public Chapter(String id, String title, String content,
                   String extraInfo, int chapterIndex, String free) {
        mId = id;
        mTitle = title;
        mContent = content;
        mExtraInfo = extraInfo;
        mChapterIndex = chapterIndex;
        mFree = free;
    }


    /**
     * 获取章节的ID
     *
     * @return 章节的ID
     */
    public String getId() {
        return mId;
    }

    /**
     * 获取章节的标题
     *
     * @return 章节的标题
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取Chapter的内容
     *
     * @return 章节内容, 无内容返回空
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 获取Chapter的扩展信息
     *
     * @return 扩展信息, 无扩展信息返回空
     */
    public String getExtraInfo() {
        return mExtraInfo;
    }

    public Catalog getCatalog() {
        return mCatalog;
    }

    /**
     * 设置Chapter所属的目录
     *
     * @param owner 所属的目录
     */
    public void setCatalog(Catalog owner) {
        mCatalog = owner;
    }

    public int getChapterIndex(){
        return mChapterIndex;
    }

    public void setChapterIndex(int chapterIndex){
        mChapterIndex  = chapterIndex;
    }

    /**
     * 获取Chapter是否免费
     *
     * @return 是否免费
     */
    public String getFree() {
        return mFree;
    }

    /**
     * 设置Chapter是否免费
     *
     * @param free 是否免费
     */
    public void setFree(String free) {
        mFree = free;
    }
}
