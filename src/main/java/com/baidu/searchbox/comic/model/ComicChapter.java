/*
 * Describes one chapter of a comic, and sorting orders chapters by their numeric index.
 */
package com.baidu.searchbox.comic.model;

import android.text.TextUtils;

public class ComicChapter implements Comparable<ComicChapter> {
    public boolean isLocked;
    public String mChapterId;
    public String updateTime;
    public String index;
    public String sourceUrl;
    public String mChapterTitle;
    public String coverUrl;
    public String price;
    public String mFree;
    @Override
    public int compareTo(ComicChapter another) {
        return compareByIndex(another);
    }

    /**
     * Subtracts the parsed indices, so "3" compared with "10" gives -7. A null other sorts this
     * chapter after it. An empty or non-numeric index on either side gives 0, which treats the two
     * as equal.
     */
    public int compareByIndex(ComicChapter another) {
        if(another == null) {
            return 1;
        }

        int result = 0;
        if (!TextUtils.isEmpty(this.index) && !TextUtils.isEmpty(another.index)) {
            try {
                result = Integer.parseInt(this.index) - Integer.parseInt(another.index);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
