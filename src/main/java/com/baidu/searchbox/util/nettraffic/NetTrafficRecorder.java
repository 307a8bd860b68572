/*
 * Buffers JSON traffic records in memory and appends them in batches to a file in the app's files
 * directory, one encoded record per line. A count of written lines is kept in shared preferences
 * so it survives restarts. Once it reaches the configured limit, StatisticPoster is asked to check
 * for sending. readRecords turns the file back into a JSON array string, and clear deletes the
 * file and resets the count. While suspended is true, flush writes nothing and records stay
 * pending.
 */
package com.baidu.searchbox.util.nettraffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.statistics2.StatisticPoster;
import com.baidu.searchbox.util.ByteCodec;
import com.baidu.searchbox.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class NetTrafficRecorder {
    private static final String TAG = NetTrafficRecorder.class.getSimpleName();

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Both writeRecords (through getLogFile) and readRecords rely on this single derived name.
     */
    private static final String fileName = Utility.toMd5("baidusearch_nettraffic".getBytes(), false);

    private static NetTrafficRecorder instance = null;

    private Context mContext = null;

    /**
     * Set by both setUploading and setSuspended. It is read without locking.
     */
    private boolean suspended;

    /**
     * Loaded from preferences in the constructor so the upload threshold is counted across app
     * restarts.
     */
    private int mCount = 0;

    private List<String> pending;

    private NetTrafficRecorder() {

    }

    private NetTrafficRecorder(Context context) {
        mContext = context;
        pending = new ArrayList<String>();
        mCount = mContext.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).
                getInt("key_nettraffic_num", 0);
    }

    public static NetTrafficRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (NetTrafficRecorder.class) {
                if (instance == null) {
                    instance = new NetTrafficRecorder(context);
                }
            }
        }
        return instance;
    }


    /**
     * While the records are being uploaded, flush keeps new records pending instead of writing
     * them to the file that is being sent.
     */
    public void setUploading(boolean uploading) {
        suspended = uploading;
    }

    public void add(String record) {
        if (!TextUtils.isEmpty(record)) {
            // Locks on the singleton, the same monitor used by the synchronized methods below.
            synchronized (instance) {
                pending.add(record);
                // Flushes once the buffer exceeds ten items, that is, on the eleventh pending
                // record.
                if (pending.size() > 10) {
                    flush();
                }
            }
        }
    }

    /**
     * Copies and clears the buffer under the lock, then writes outside it so add is not blocked
     * during file I/O. On the main thread the write moves to a background task; on any other
     * thread it runs inline.
     */
    public void flush() {
        if (!suspended) {
            List data;
            synchronized (instance) {
                data = new ArrayList(pending);
                pending.clear();
            }
            Runnable r = new RecordSaveTask(this, data);
            if (isMainThread()) {
                TaskScheduler.runInBackground(r, "save_nettraffic");
            } else {
                r.run();
            }
        }
    }

    /**
     * Appends to the file rather than overwriting. Only non-empty items are written and counted.
     */
    final synchronized void writeRecords(List<String> records) {
        File file = getLogFile(fileName);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, true));
            for (String item : records) {
                if (!TextUtils.isEmpty(item)) {
                    writer.append(new String(ByteCodec.encode(item.getBytes(), 2)));
                    writer.newLine();
                    mCount ++;
                }
            }
            writer.flush();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Runs in finally, so the count is persisted even after an I/O error, including any
            // lines counted before the failure.
            saveCount(mCount);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void saveCount(int count) {
        SharedPreferences.Editor prefsEditor= mContext.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("key_nettraffic_num", count);
        // commit writes synchronously, so the stored count is current before the limit check
        // below.
        prefsEditor.commit();

        // For example, with a limit of 100, the write that brings the count to 100 schedules a
        // send check, and so does every later write until clear resets the count.
        if (count >= SearchBoxConfig.getNetTrafficUploadNumLimit()) {
            StatisticPoster.getInstance(mContext).scheduleCheckSend();
        }
    }

    private File getLogFile(String fileName) {
        File workDir = mContext.getFilesDir();
        File logFile = new File(workDir, fileName);
        try {
            if (!logFile.exists()) {
                // The file is returned even if creation fails; the FileWriter in writeRecords then
                // attempts to open it itself.
                boolean created = logFile.createNewFile();
                if (!created && DEBUG) {
                    Log.e(TAG, "error:createNewFile" + logFile.toString());
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.e(TAG, "error:" + e.getMessage());
            }
        }
        return logFile;
    }

    private boolean isMainThread() {
        // Compares thread ids to tell whether the caller is on the main thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public String readRecords() {
        JSONArray result;
        result = new JSONArray();
        BufferedReader reader = null;
        try {
            String path = mContext.getFilesDir() + File.separator + fileName;
            reader = new BufferedReader(new FileReader(path));
            String item;
            while ((item = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(item)) {
                    // Each decoded line is added as a string element, so the result is an array of
                    // JSON strings rather than nested objects.
                    result.put(new String(ByteCodec.decode(item, 2)));
                }
            }
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns an empty string instead of "[]" when there are no records or the file is
        // missing.
        return (result != null && result.length() != 0) ? result.toString() : "";
    }

    public synchronized boolean isLimitReached() {
        return mCount >= SearchBoxConfig.getNetTrafficUploadNumLimit() ? true : false;
    }

    public void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    /**
     * Synchronized so a file deletion cannot interleave with writeRecords appending to the same
     * file.
     */
    public synchronized void clear() {
        mContext.deleteFile(fileName);
        mCount = 0;
        saveCount(mCount);
    }
}
