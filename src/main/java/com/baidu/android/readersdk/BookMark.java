/*
 * Read-only view of one bookmark message, exposing date, progress, chapter, summary, chapter id,
 * chapter index and chapter offset. Each field comes as a has/get pair that passes straight
 * through to the wrapped message, so the wrapper keeps no state of its own.
 */
package com.baidu.android.readersdk;

import org.geometerplus.fbreader.bookmark.BookMarkProto;

public class BookMark  implements NoProGuard {
    /**
     * Stores the message as given, with no null check. Every accessor reads it, so it must be
     * non-null before any call.
     */
    public BookMark(BookMarkProto.BookMarkList.BookMark BookMark) {
        mBookMark = BookMark;
    }
    
    /**
     * Package-private, so other classes in this package can reach the message directly.
     */
    BookMarkProto.BookMarkList.BookMark mBookMark;
    
    public boolean hasDate() {
        return mBookMark.hasDate();
    }
    public String getDate() {
        return mBookMark.getDate();
    }

    public boolean hasProgress() {
        return mBookMark.hasProgress();
    }
    public String getProgress() {
        return mBookMark.getProgress();
    }

    public boolean hasChapter() {
        return mBookMark.hasChapter();
    }
    public String getChapter() {
        return mBookMark.getChapter();
    }

    public boolean hasSummary() {
        return mBookMark.hasSummary();
    }
    
    public String getSummary() {
        return mBookMark.getSummary();
    }

    public boolean hasChapterId() {
        return mBookMark.hasChapterId();
    }
    public String getChapterId() {
        return mBookMark.getChapterId();
    }

    public boolean hasChapterIndex() {
        return mBookMark.hasChapterIndex();
    }
    public int getChapterIndex() {
        return mBookMark.getChapterIndex();
    }

    public boolean hasChapterOffset() {
        return mBookMark.hasChapterOffset();
    }
    public String getChapterOffset() {
        return mBookMark.getChapterOffset();
    }
}
