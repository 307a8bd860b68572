/*
 * Orders bookshelf items by read time, most recent first. Times 200 and 100 compare as -1, so the
 * 200 item sorts first; equal times give 0, and a larger read time always counts as smaller.
 */
package com.baidu.searchbox.discovery.novel;

import java.util.Comparator;

class ReadTimeComparator implements Comparator<NovelBookShelfItemInfo> {
    final NovelBookShelfManager manager;

    ReadTimeComparator(NovelBookShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(NovelBookShelfItemInfo arg0, NovelBookShelfItemInfo arg1) {
        return compareReadTime(arg0, arg1);
    }

    public int compareReadTime(NovelBookShelfItemInfo book1,
            NovelBookShelfItemInfo book2) {
        int ret = 0;
        if (book1.getReadTime() > book2.getReadTime()) {
            ret = -1;
        } else if (book1.getReadTime() < book2.getReadTime()) {
            ret = 1;
        }
        return ret;
    }
}
