/*
 * Holds a book id that is fixed at construction and a reading offset that setOffset can replace;
 * AdReadProgress extends it.
 */
package com.baidu.searchbox.story.data;

/**
 * 小说的阅读进度
 */
public class ReadProgress {
    
    /**
     * 小说id
     */
    private long bookId;
    
    /**
     * 阅读进度
     */
    private long offset;
    
    public ReadProgress(long bookId, long offset) {
        this.bookId = bookId;
        this.offset = offset;
    }
    public long getBookId() {
        return bookId;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }
}
