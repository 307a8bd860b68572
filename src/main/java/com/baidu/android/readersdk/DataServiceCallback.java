package com.baidu.android.readersdk;

/**
 * What the reader asks its host for: local and online book data, catalogs, chapters and their
 * sources. Each request carries a sequence number; the host answers it later through
 * {@link ReaderManager#notifyLoadDataFinished} or {@link ReaderManager#notifyLoadSourcesFinished}.
 */
public interface DataServiceCallback extends NoProGuard {

    /** Loads a plain local book (such as a TXT file). */
    void onLoadPlainLocalData(long seq, BookInfo bookInfo);

    /** Loads the first part of an online book's catalog. */
    void onLoadOrganizedCatalog(long seq, BookInfo bookInfo, Catalog catalog);

    /** Loads one chapter's content; appendMod asks for the following chapters as well. */
    void onLoadOrganizedChapter(long seq, BookInfo bookInfo, Catalog catalog, Chapter chapter, boolean appendMod);

    /** Loads the other sites that serve the current chapter. */
    void onLoadChapterSources(long seq, BookInfo bookInfo, Catalog catalog, Chapter currentChapter);

    /** Loads the rest of the catalog after the reader has opened. */
    void onLoadOrganizedRemainCatalog(long seq, BookInfo bookInfo, Catalog catalog);

    /** Loads what the last page of the book shows. */
    void onLoadLastPageData(long seq, BookInfo bookInfo);

    /** Asks whether the book can be downloaded for offline reading. */
    void onLoadOrganizedOfflineable(BookInfo bookInfo);
}
