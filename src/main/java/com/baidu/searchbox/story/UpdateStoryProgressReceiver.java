/*
 * Receives broadcasts that report a book's reading progress, checks the extras, and hands the
 * database write to a background task through TaskScheduler. The task parses the book id into a
 * gid and does nothing unless it is a non-negative number. Type 0 updates the row directly and
 * then sends a progress UPDATE broadcast limited to this package. Other types read the row's
 * stored booktype column and pick one of two update methods.
 */
package com.baidu.searchbox.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.database.SearchBoxDownloadControl;

public class UpdateStoryProgressReceiver extends BroadcastReceiver {

    public static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IntentUtils.isInvalidIntent(intent)) {
            return;
        }
        if (intent == null) {
            return;
        }
        String bookId = intent.getStringExtra("book_info_id");
        int bookType = intent
                .getIntExtra("book_info_type", -1);
        String readPosition = intent.getStringExtra("book_info_read_position");
        float readProgress = intent.getFloatExtra("book_info_read_progress", -1f);
        String currentChapter = intent.getStringExtra("book_info_current_chapter");
        int currentChapterType = intent.getIntExtra("book_info_current_chapter_type", 0);

        // The -1 defaults make a missing type or progress extra fail this check, the same as an
        // empty id or read position. currentChapter may be absent.
        if (TextUtils.isEmpty(bookId) || bookType < 0 || TextUtils.isEmpty(readPosition) || readProgress < 0.0f) {
            return;
        }

        // A progress above 100, for example 150f, is stored as 0f.
        if (readProgress < 0.0f || readProgress > 100.0f) {
            readProgress = 0.0f;
        }
        // The application context is passed because the task runs after this receiver has
        // returned. The string names the posted task.
        TaskScheduler.postTask(new ProgressUpdateTask(context.getApplicationContext(), bookId, bookType,
                readPosition, readProgress, currentChapter, currentChapterType), "UpdateStoryProgressRunnable");
    }

    /**
     * Carries a snapshot of the validated extras into the background run.
     */
    private class ProgressUpdateTask implements Runnable {
        private Context mContext;
        private String mId;
        private int mType;
        private String readPosition;
        private float readProgress;
        private String currentChapter;
        private int mCurrentChapterType;

        public ProgressUpdateTask(Context context, String id, int type, String readPosition, float readProgress,
                String currentChapter, int currentChapterType) {
            mContext = context;
            mId = id;
            mType = type;
            this.readPosition = readPosition;
            this.readProgress = readProgress;
            this.currentChapter = currentChapter;
            mCurrentChapterType = currentChapterType;
        }

        @Override
        public void run() {
            // Type 0 writes without querying the row first. Every other type goes through the
            // booktype lookup below.
            if (mType == 0) {
                long gid = -1;
                try {
                    // An unparsable id leaves gid at -1, so the following check returns without
                    // writing.
                    gid = Long.valueOf(mId);
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

                if (gid < 0) {
                    return;
                }

                SearchBoxDownloadControl.getInstance(mContext)
                        .updateByGidWithType(readPosition, String.valueOf(readProgress), currentChapter, gid, mCurrentChapterType);

                Intent intent = new Intent("com.baidu.searchbox.story.progress.UPDATE");
                intent.putExtra("category_key", 6);
                // setPackage limits delivery of this broadcast to receivers in this app.
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            } else {
                long gid = -1;
                try {
                    gid = Long.valueOf(mId);
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

                if (gid < 0) {
                    return;
                }

                Cursor cursor = null;
                try {
                    cursor = SearchBoxDownloadControl.getInstance(mContext).queryNovelByGid(gid);
                    // When no row exists for the gid, nothing is written.
                    if (cursor != null && cursor.moveToFirst()) {
                        SearchBoxDownloadControl.SearchBoxDownloadTable booktype =
                                SearchBoxDownloadControl.SearchBoxDownloadTable.booktype;
                        final int booktypeIndex = cursor.getColumnIndex(booktype.name());
                        // When the booktype column is missing, no update is made.
                        if (booktypeIndex >= 0) {
                            final int bt = cursor.getInt(booktypeIndex);
                            // Only a stored booktype of 1 takes the update that also records the
                            // chapter type. Every other value uses the second update, which omits
                            // it.
                            if (bt == 1) {
                                SearchBoxDownloadControl.getInstance(mContext).updateBookTypeOneByGid(
                                        readPosition, String.valueOf(readProgress), currentChapter, gid, mCurrentChapterType);
                            } else {
                                SearchBoxDownloadControl.getInstance(mContext).updateBookTypeTwoByGid(
                                        readPosition, String.valueOf(readProgress), currentChapter, gid);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                } finally {
                    // Closing happens in finally, so the cursor is released even after a failed
                    // update.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                            if (DEBUG) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
