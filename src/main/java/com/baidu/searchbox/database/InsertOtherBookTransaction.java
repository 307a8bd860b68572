/*
 * Inserts one online book as a searchboxdownload row with booktype 2, and returns true only when
 * the insert yields a row id other than -1.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.story.data.OnlineBookInfo;

class InsertOtherBookTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    final OnlineBookInfo book;

    InsertOtherBookTransaction(SearchBoxDownloadControl control, OnlineBookInfo book) {
        this.control = control;
        this.book = book;
    }

    @Override protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(SearchBoxDownloadTable.bookauthor.name(), book.getAuthor());
            values.put(SearchBoxDownloadTable.booknewchapter.name(), book.getLatestChapter());
            values.put(SearchBoxDownloadTable.bookname.name(), book.getNovelName());
            values.put(SearchBoxDownloadTable.bookcoverurl.name(), book.getUrl());
            values.put(SearchBoxDownloadTable.gid.name(), book.getGid());
            // The same absolute gap as elsewhere: response 2000 and update 2600 give 600.
            values.put(SearchBoxDownloadTable.bookneednewtime.name(),
                    Math.abs(book.getResponseTime() - book.getUpdateTime()));
            values.put(SearchBoxDownloadTable.bookupdatetime.name(), book.getUpdateTime());
            values.put(SearchBoxDownloadTable.booksrc.name(), book.getNovelSrc());
            values.put(SearchBoxDownloadTable.bookreadtime.name(), book.getReadTime());
            // Unlike InsertBookTransaction, this writes booktype 2 and sets viewprogress to -1
            // instead of the book's progress. It writes no contenttype or viewposition, so those
            // columns get whatever the table gives by default.
            values.put(SearchBoxDownloadTable.booktype.name(), 2);
            values.put(SearchBoxDownloadTable.viewprogress.name(), -1);
            values.put(SearchBoxDownloadTable.bookdownloadinfo.name(), book.getDownloadInfo());
            values.put(SearchBoxDownloadTable.download_id.name(), -1);
            values.put(SearchBoxDownloadTable.bookfree.name(), book.getFree());
            // A failed row returns -1 instead of throwing, so the returned row id is checked.
            return db.insert("searchboxdownload", null, values) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, because the try returns directly.
        return false;
    }
}
