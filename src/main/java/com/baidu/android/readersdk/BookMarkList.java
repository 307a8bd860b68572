/*
 * Wraps a bookmark list message and hands out its entries as BookMark views, handling a missing
 * underlying list.
 */
package com.baidu.android.readersdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geometerplus.fbreader.bookmark.BookMarkProto;

public class BookMarkList  implements NoProGuard {
    BookMarkProto.BookMarkList mBookMarkList;
    
    public BookMarkList(BookMarkProto.BookMarkList bookMarkList) {
        this.mBookMarkList = bookMarkList;
    }

    /**
     * Builds a fresh list of new wrappers on each call, and a null underlying list gives an empty
     * list.
     */
    public List<BookMark> getBookmarksList() {
        List<BookMark> bookmarks = new ArrayList<BookMark>();
        if ( mBookMarkList != null ) {
            Iterator<BookMarkProto.BookMarkList.BookMark> iterator = mBookMarkList.getBookmarksList().iterator();
            while(iterator.hasNext()) {
                BookMarkProto.BookMarkList.BookMark currentElement = iterator.next();
                bookmarks.add(new BookMark(currentElement));
            }
        }
        return bookmarks;
    }
    
    /**
     * Returns null when there is no list. Otherwise each call makes a new wrapper, so two calls
     * with the same index give distinct objects.
     */
    public BookMark getBookmarks(int index) {
        return mBookMarkList == null ? null : new BookMark(mBookMarkList.getBookmarks(index));
    }
    
    /**
     * Returns -1 when there is no underlying list, so -1 marks absence rather than a count.
     */
    public int getBookmarksCount() {
        return mBookMarkList == null ? -1 : mBookMarkList.getBookmarksCount();
    }
}
