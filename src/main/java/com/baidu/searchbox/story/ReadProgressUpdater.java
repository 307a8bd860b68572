/*
 * Saves a book's reading position, progress and current chapter, taken from Intent extras, into
 * the SearchBoxDownloadControl database. updateReadProgress validates the extras and schedules a
 * ProgressUpdateTask on TaskScheduler, so the database work leaves the calling thread. For book
 * type 0 the task writes directly and then broadcasts a progress update within this app's package.
 * For any other type it reads the stored booktype column, picks one of two update calls and sends
 * no broadcast.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.SearchBoxDownloadControl;

public class ReadProgressUpdater {
    public static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * Runs on TaskScheduler. The id must parse as a non-negative long, otherwise nothing is
     * written.
     */
    private class ProgressUpdateTask implements Runnable {
        private Context mContext;
        private int mCurrentChapterType;
        private String readPosition;
        private String mId;
        private int mType;
        private float progress;
        private String currentChapter;

        public ProgressUpdateTask(Context context, String id, int type, String readPosition, float progress, String mCurrentChapter, int mCurrentChapterType) {
            this.mContext = context;
            this.mId = id;
            this.mType = type;
            this.readPosition = readPosition;
            this.progress = progress;
            this.currentChapter = mCurrentChapter;
            this.mCurrentChapterType = mCurrentChapterType;
        }

        @Override
        public void run() {
            // The value -1 remains when parsing fails, and the gid >= 0 check below turns that
            // into no write.
            long gid = -1;
            Cursor queryNovelData = null;
            if (this.mType == 0) {
                try {
                    // Long.valueOf accepts a leading minus, so "-5" parses and is then rejected by
                    // the non-negative check, while "abc" throws and leaves -1.
                    gid = Long.valueOf(this.mId).longValue();
                } catch (NumberFormatException e) {
                    if (ReadProgressUpdater.DEBUG) {
                        e.printStackTrace();
                    }
                }
                if (gid >= 0) {
                    // Type 0 passes the current chapter type, and the progress is stored as its
                    // String.valueOf text, so 42.5f becomes "42.5".
                    SearchBoxDownloadControl.getInstance(this.mContext).updateByGidWithType(this.readPosition, String.valueOf(this.progress), this.currentChapter, gid, this.mCurrentChapterType);
                    Intent intentProgress = new Intent("com.baidu.searchbox.story.progress.UPDATE");
                    intentProgress.putExtra("category_key", 6);
                    // setPackage limits the broadcast to receivers in this app, and it is sent
                    // only after the update call returns.
                    intentProgress.setPackage(this.mContext.getPackageName());
                    this.mContext.sendBroadcast(intentProgress);
                }
            } else {
                try {
                    gid = Long.valueOf(this.mId).longValue();
                } catch (NumberFormatException e2) {
                    if (ReadProgressUpdater.DEBUG) {
                        e2.printStackTrace();
                    }
                }
                if (gid >= 0) {
                    try {
                        queryNovelData = SearchBoxDownloadControl.getInstance(this.mContext).queryNovelByGid(gid);
                        // moveToFirst returns false for an empty cursor, so a gid with no stored
                        // row writes nothing.
                        if (queryNovelData != null && queryNovelData.moveToFirst()) {
                            int booktypeIndex = queryNovelData.getColumnIndex(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name());
                            if (booktypeIndex >= 0) {
                                if (queryNovelData.getInt(booktypeIndex) == 1) {
                                    SearchBoxDownloadControl.getInstance(this.mContext).updateBookTypeOneByGid(this.readPosition, String.valueOf(this.progress), this.currentChapter, gid, this.mCurrentChapterType);
                                } else {
                                    // Any booktype other than 1, including 0, uses this call,
                                    // which takes no chapter type.
                                    SearchBoxDownloadControl.getInstance(this.mContext).updateBookTypeTwoByGid(this.readPosition, String.valueOf(this.progress), this.currentChapter, gid);
                                }
                            }
                        }
                        // The cursor is closed on every path: here after success, in the Exception
                        // handler, and in the Throwable handler before rethrowing.
                        if (queryNovelData != null) {
                            try {
                                queryNovelData.close();
                            } catch (Exception e3) {
                                if (ReadProgressUpdater.DEBUG) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e4) {
                        // Exceptions from the query or update are swallowed, and printed only in
                        // debug builds, so a failed write leaves the stored progress unchanged.
                        if (ReadProgressUpdater.DEBUG) {
                            e4.printStackTrace();
                        }
                        if (queryNovelData != null) {
                            try {
                                queryNovelData.close();
                            } catch (Exception e5) {
                                if (ReadProgressUpdater.DEBUG) {
                                    e5.printStackTrace();
                                }
                            }
                        }
                    } catch (Throwable th) {
                        if (queryNovelData != null) {
                            try {
                                queryNovelData.close();
                            } catch (Exception e6) {
                                if (ReadProgressUpdater.DEBUG) {
                                    e6.printStackTrace();
                                }
                            }
                        }
                        // Errors that are not Exceptions propagate to the scheduler after the
                        // cursor is released.
                        throw th;
                    }
                }
            }
        }
    }

    /**
     * synchronized covers reading the extras and handing the task to TaskScheduler, while the
     * write itself happens later in ProgressUpdateTask.run.
     */
    public synchronized void updateReadProgress(Context context, Intent intent) {
        if (intent != null) {
            String id = intent.getStringExtra("book_info_id");
            // Missing extras take defaults: type -1 and progress -1.0f, which are both rejected
            // below, and chapter type 0.
            int type = intent.getIntExtra("book_info_type", -1);
            String position = intent.getStringExtra("book_info_read_position");
            float progress = intent.getFloatExtra("book_info_read_progress", -1.0f);
            String currentChapter = intent.getStringExtra("book_info_current_chapter");
            int currentChapterType = intent.getIntExtra("book_info_current_chapter_type", 0);
            // An empty id, a negative type, an empty position or a negative progress drops the
            // update silently.
            if (!TextUtils.isEmpty(id) && type >= 0) {
                if (!TextUtils.isEmpty(position) && ((double) progress) >= 0.0d) {
                    // Only the upper bound can match here because negatives were already filtered
                    // out. An out-of-range value is reset rather than capped, so 150.0 becomes 0.0
                    // while 100.0 is kept.
                    if (progress < 0.0f || ((double) progress) > 100.0d) {
                        progress = 0.0f;
                    }
                    // The application context is passed so the queued task does not hold the
                    // caller's context, and the string names the task for the scheduler.
                    TaskScheduler.execute(new ProgressUpdateTask(context.getApplicationContext(), id, type, position, progress, currentChapter, currentChapterType), "UpdateStoryProgressRunnable");
                }
            }
        }
    }
}
