/*
 * A snapshot of a book message taken at construction: the source string, the remark as uid, the
 * stable flag, the chapter list and the id of the last chapter, all exposed through getters only.
 */
package com.baidu.searchbox.story.data;

import java.util.List;

public class ChapterSet {

    private String source;
    private BookProto.Book book;
    private String uid;
    private boolean isStable;
    private List<BookProto.Book.Chapter2> chapters;
    private String lastCid;

    /**
     * book must be non-null, because its getters are called at once.
     */
    public ChapterSet(String source, BookProto.Book book) {
        this.source = source;
        this.book = book;
        this.uid = book.getRemark();
        this.isStable = book.getStable();
        this.chapters = book.getChaptersList();
        // lastCid stays null when the book has no chapters, just as getLength returns 0 for a null
        // list.
        if (chapters != null && chapters.size() > 0) {
            this.lastCid = chapters.get(chapters.size() - 1).getChapterId();
        }
    }

    public String getLastCid() {
        return lastCid;
    }
    
    public int getLength() {
        return chapters == null ? 0 : chapters.size();
    }

    public BookProto.Book getBook() {
        return book;
    }

    public List<BookProto.Book.Chapter2> getChapters() {
        return chapters;
    }

    public String getSource() {
        return source;
    }

    public String getUid() {
        return uid;
    }

    public boolean isStable() {
        return isStable;
    }
}
