/*
 * Inserts one online book as a new searchboxdownload row, copying its fields and fixing booktype
 * to 1 and download_id to -1, and returns false when the insert fails or any step throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.SearchBoxDownloadControl.SearchBoxDownloadTable;
import com.baidu.searchbox.story.data.OnlineBookInfo;

class InsertBookTransaction extends DbTransaction {
    final SearchBoxDownloadControl control;
    /**
     * Read getter by getter in performTransaction; a null book makes the first getter throw, which
     * the catch turns into false.
     */
    final OnlineBookInfo book;

    InsertBookTransaction(SearchBoxDownloadControl control, OnlineBookInfo book) {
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
            // Stores the gap between response time and update time whatever their order: response
            // 1500 and update 1000 give 500, and so do response 1000 and update 1500.
            values.put(SearchBoxDownloadTable.bookneednewtime.name(),
                    Math.abs(book.getResponseTime() - book.getUpdateTime()));
            values.put(SearchBoxDownloadTable.bookupdatetime.name(), book.getUpdateTime());
            values.put(SearchBoxDownloadTable.booksrc.name(), book.getNovelSrc());
            values.put(SearchBoxDownloadTable.bookreadtime.name(), book.getReadTime());
            // Every row this class inserts gets booktype 1; InsertOtherBookTransaction writes 2
            // instead.
            values.put(SearchBoxDownloadTable.booktype.name(), 1);
            values.put(SearchBoxDownloadTable.contenttype.name(), book.getContentType());
            values.put(SearchBoxDownloadTable.viewprogress.name(), book.getReadProgress());
            values.put(SearchBoxDownloadTable.viewposition.name(), book.getReadPosition());
            values.put(SearchBoxDownloadTable.bookdownloadinfo.name(), book.getDownloadInfo());
            // A new row starts with download_id -1, the same value ResetDownloadStateTransaction
            // writes back.
            values.put(SearchBoxDownloadTable.download_id.name(), -1);
            values.put(SearchBoxDownloadTable.bookfree.name(), book.getFree());
            // Insert reports a failed row as -1 instead of throwing, so that result is checked
            // and reported through the return value.
            if (db.insert("searchboxdownload", null, values) == -1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
