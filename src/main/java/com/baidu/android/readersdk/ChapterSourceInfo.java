/*
 * Catalog entry that starts with the online chapter type and also carries a main and a sub text,
 * both null until set. Its free flag keeps CatalogItem's CHAPTER_FREE default.
 */
package com.baidu.android.readersdk;

public class ChapterSourceInfo extends CatalogItem {
    public ChapterSourceInfo(String chapterId, String title,
                             String extraInfo) {
        super(chapterId, title, extraInfo, CatalogItem.TYPE_ONLINE);
    }

    public String getMainText() {
        return mMainText;
    }

    public void setMainText(String mainText) {
        mMainText = mainText;
    }

    public String getSubText() {
        return mSubText;
    }

    public void setSubText(String subText) {
        mSubText = subText;
    }

    private String mMainText;

    private String mSubText;

}
