/*
 * Compares bookshelf items by read time, so sorting puts the most recently read book first.
 */
package com.baidu.searchbox.discovery.novel.tab;

import com.baidu.searchbox.discovery.novel.NovelBookShelfItemInfo;

import java.util.Comparator;

class NovelSortComparator implements Comparator<NovelBookShelfItemInfo>{
    final NovelBookShelfFragment this$;

    NovelSortComparator(NovelBookShelfFragment novelBookShelfFragment) {
        this.this$ = novelBookShelfFragment;
    }

    @Override
    public int compare(NovelBookShelfItemInfo lhs, NovelBookShelfItemInfo rhs) {
        return compareItems(((NovelBookShelfItemInfo)lhs), ((NovelBookShelfItemInfo)rhs));
    }
    
    /**
     * 按阅读时间倒序排列
     */
    public int compareItems(NovelBookShelfItemInfo lhs, NovelBookShelfItemInfo rhs) {
        int result = 0;
        
        // The larger read time sorts earlier. For example, readTime 200 against 100 gives -1, the
        // reverse gives 1, and equal times give 0.
        if (lhs.getReadTime() > rhs.getReadTime()) {
            result = -1;
        } else if (lhs.getReadTime() < rhs.getReadTime()) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }
}
