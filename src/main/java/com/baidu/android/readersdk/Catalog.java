/*
 * Holds a book's table of contents: an id, the book's unique id, a stability flag, extra info, the
 * last chapter id and an ordered list of CatalogItem entries. The list is created on the first
 * add. Each method that touches it is synchronized on the catalog, while the other fields are read
 * and written without that lock.
 */
package com.baidu.android.readersdk;

import java.util.LinkedList;

public class Catalog {
    private String mId;

    /**
     * Starts as the empty string rather than null, unlike the other string fields.
     */
    private String mUid = "";

    private String mLastCid;

    /**
     * 数据源是否稳定
     */
    private boolean isStable;

    private String mExtraInfo;

    /**
     * 目录对应的章节列表
     */
    private LinkedList<CatalogItem> mChapterList;

    /**
     * 初始化
     *
     * @param catalogId 目录ID
     * @param stable    数据源是否稳定
     * @param extraInfo 扩展信息
     */
    public Catalog(String catalogId, boolean stable, String extraInfo) {
        mId = catalogId;
        isStable = stable;
        mExtraInfo = extraInfo;
        // The list stays null until the first addItem, and length, getItem and removeItem treat
        // null as empty.
        mChapterList = null;
    }

    /**
     * 获取目录ID
     *
     * @return 目录ID
     */
    public String getId() {
        return mId;
    }

    /**
     * 获取目录对应的书籍的唯一ID
     *
     * @return 唯一ID
     */
    public String getUid() {
        return mUid;
    }

    /**
     * 设置目录对应的书籍的唯一ID
     *
     * @param uid 唯一ID
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * 目录数据源是否稳定
     *
     * @return true表示稳定，false不稳定
     */
    public boolean isStable() {
        return isStable;
    }

    /**
     * 目录扩展信息
     *
     * @return 扩展信息
     */
    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * 获取章节数目
     *
     * @return 章节的总数目
     */
    public synchronized int length() {
        if (mChapterList == null) {
            return 0;
        }

        return mChapterList.size();
    }

    /**
     * 获取位于index的章节
     *
     * @param index 章节的具体位置，从0开始计数
     * @return 找到的章节，找不到或参数非法返回NULL
     */
    public synchronized CatalogItem getItem(int index) {
        CatalogItem catalogItem = null;

        // A negative or out-of-range index gives null instead of throwing. LinkedList.get walks
        // the list, so lookup time grows with the index.
        if (mChapterList != null && index >= 0 && index < mChapterList.size()) {
            catalogItem = mChapterList.get(index);
        }

        return catalogItem;
    }

    public synchronized void addItem(CatalogItem item) {
        if (mChapterList == null) {
            mChapterList = new LinkedList<CatalogItem>();
        }

        mChapterList.add(item);
    }

    public synchronized void addItem(int index, CatalogItem item) {
        if (mChapterList == null) {
            mChapterList = new LinkedList<CatalogItem>();
        }

        // This index is not range-checked here. LinkedList.add throws IndexOutOfBoundsException
        // for an index below 0 or above the size, such as 3 on a two-item list, and an index equal
        // to the size appends.
        mChapterList.add(index, item);
    }

    public synchronized CatalogItem removeItem(int index) {
        CatalogItem catalogItem = null;

        if (mChapterList != null && index >= 0 && index < mChapterList.size()) {
            catalogItem = mChapterList.remove(index);
        }

        return catalogItem;
    }

    public String getLastCid() {
        return mLastCid;
    }

    public void setLastCid(String cid) {
        mLastCid = cid;
    }
}
