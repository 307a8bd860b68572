/*
 * Persists scheduled push tasks in the pushTask table of the shared SearchBox.db database. One
 * lazily created instance holds the application context, the TaskScheduler executor and the shared
 * DbOpenHelper. Reads query the readable database directly and return open cursors. Writes build
 * ContentValues and wrap them in DbTransaction objects. Inserts and updates either go to the
 * inherited executeTask or run at once on the writable database, as the caller's needAsync flag
 * chooses, while both deletes always go to executeTask.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.concurrent.Executor;

public class TaskControl extends DBControl {
    private static final String TAG = TaskControl.class.getSimpleName();
    /**
     * Volatile so that threads reading it without the lock see the instance fully built inside the
     * synchronized block in getInstance.
     */
    private static volatile TaskControl sInstance = null;

    protected TaskControl(Context context, Executor executor, SQLiteOpenHelper dbOpenHelper) {
        super(context, executor, dbOpenHelper);
    }

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
     * and the second test inside the lock stops two racing first callers from each building one.
     * Only the application context is kept, so a short-lived context passed in is not held by the
     * singleton.
     */
    public static TaskControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TaskControl.class) {
                if (sInstance == null) {
                    TaskScheduler.TaskExecutor executor = TaskScheduler.getExecutor();
                    Context appContext = context.getApplicationContext();
                    DbOpenHelper helper = DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, executor);
                    sInstance = new TaskControl(appContext, executor, helper);
                }
            }
        }
        return sInstance;
    }

    /**
     * Constant names double as column names through name(), so renaming a constant changes the SQL
     * column it targets.
     */
    public enum PushTask {
        _id,
        task_id,
        name, //key
        time,
        period,
        data; //任务数据
        public static final String TABLE_NAME = "pushTask";
    }

    /**
     * Returns every row with all columns; the caller owns the cursor and must close it.
     */
    public Cursor getAllTasks() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = db.query(PushTask.TABLE_NAME, null, null, null, null, null, null);
        return c;
    }

    public Cursor getTasksByName(String name) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // The name is bound as a ? argument rather than concatenated, so quotes inside it cannot
        // change the query.
        Cursor c = db.query(PushTask.TABLE_NAME, null, PushTask.name.name() + "=?", new String[]{name}, null, null, null);
        return c;
    }

    public void insertTask(String taskId, String name, long time, long period, String data, boolean needAsync) {
        ContentValues values = new ContentValues();
        values.put(PushTask.task_id.name(), taskId);
        values.put(PushTask.name.name(), name);
        values.put(PushTask.time.name(), time);
        values.put(PushTask.period.name(), period);
        values.put(PushTask.data.name(), data);

        DbTransaction task = new InsertPushTaskTask(this, taskId, values);
        if (needAsync) {
            executeTask(task);
        } else {
            // With needAsync false the transaction runs on the calling thread against the writable
            // database, so the write is done before this method returns.
            task.run(mOpenHelper.getWritableDatabase());
        }
    }

    public void updateTask(String taskId, String name, long time, long period, String data, boolean needAsync) {
        ContentValues values = new ContentValues();
        values.put(PushTask.task_id.name(), taskId);
        values.put(PushTask.name.name(), name);
        values.put(PushTask.time.name(), time);
        values.put(PushTask.period.name(), period);
        values.put(PushTask.data.name(), data);

        // Matches on both the name and the new data value, so only rows that already hold exactly
        // this name and data are rewritten, and a task whose stored data differs is left
        // unchanged.
        String selection = PushTask.name.name() + "=? and " + PushTask.data.name() + "=?";
        String[] selectionArgs = new String[]{name, data};
        DbTransaction task = new UpdatePushTaskTask(this, taskId, values, selection, selectionArgs);

        if (needAsync) {
            executeTask(task);
        } else {
            task.run(mOpenHelper.getWritableDatabase());
        }
    }

    public void deleteTaskByName(String name, String data) {
        String selection = PushTask.name.name() + "=? and " + PushTask.data.name() + "=?";
        String[] selectionArgs = new String[]{name, data};
        DbTransaction task = new DeletePushTaskTask(this, data, selection, selectionArgs);
        // Unlike insert and update, deletes have no synchronous path.
        executeTask(task);
    }

    public void deleteTaskById(String taskId) {
        String selection = PushTask.task_id.name() + "=?";
        String[] selectionArgs = new String[]{taskId};
        DbTransaction task = new DeletePushTaskByKeyTask(this, taskId, selection, selectionArgs);
        executeTask(task);
    }
}
