/*
 * Buffers report strings in memory and appends them in batches to one file in the app's files
 * directory, one encoded line per flow, while a flow count persists in SharedPreferences. addFlow
 * writes a batch once ten are queued, flushPending writes whatever is queued, and both go through
 * SpeedFlowWriteTask. readCache returns the decoded lines as a JSON array string, clearCache
 * deletes the file and zeroes the count, and needsUpload compares the count with ten. While the
 * uploading flag is set, batches stay in memory and the file is not trimmed.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig.SpeedMonitorConfig;
import com.baidu.searchbox.statistics2.StatisticCache;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 速度流默认存在本地文件
 *
 */
public final class SpeedFlowCache {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * File name derived once from a fixed string by Utility.toMd5.
     */
    private static final String fileName = Utility.toMd5(
            "baidusearch_speed".getBytes(), false);

    /**
     * Stores the application context, so the singleton does not keep the caller's context.
     */
    public static SpeedFlowCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedFlowCache.class) {
                if (instance == null) {
                    instance = new SpeedFlowCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each non-empty line is decoded and added as a string element; a missing file or an
     * undecodable line ends reading and keeps what was gathered.
     */
    public synchronized String readCache() {
        BufferedReader reader = null;
        JSONArray data = null;
        try {
            data = new JSONArray();
            reader = new BufferedReader(new FileReader(
                    mContext.getFilesDir() + File.separator + fileName));
            String line;
            while((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    data.put(new String(ByteCodec.decode(line, 2)));
                }
            }
        } catch (FileNotFoundException e) {
            if (DEBUG)
                e.printStackTrace();
        } catch (IOException e) {
            if (DEBUG)
                e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            if (DEBUG)
                ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    if (DEBUG)
                        e.printStackTrace();
                }
            }
        }
        // data is set before the reader opens, so this returns "" only when no line was read.
        return data != null && (data.length() != 0) ? data.toString() : "";
    }

    /**
     * Persists the zero count too, so needsUpload stays false after a restart.
     */
    public synchronized void clearCache() {
        mContext.deleteFile(fileName);
        flowCount = 0;
        saveFlowCount(flowCount);
    }

    /**
     * Locks only pendingFlows, so adding does not wait for a file write holding the instance lock.
     */
    public void addFlow(String flow) {
        if (DEBUG) {
            Log.d("SpeedFile", "--->写入速度流缓存到文件: " + flow);
        }
        if (TextUtils.isEmpty(flow)) {
            if (DEBUG) {
                Log.d("SpeedFile", "--->写 入速度流缓存到文件失败！ EMPTY");
            }
            return;
        }
        if (DEBUG) {
            Log.d("SpeedFile", "写入速度流缓存：" + flow);
        }
        synchronized (pendingFlows) {
            pendingFlows.add(flow);
            if (DEBUG) {
                Log.d("SpeedFile", (new StringBuilder()).append("--->检查写入条件， 当前条数 ： ").append(flowCount).
                        append(" , 最大条数: ").append(10).append(" , 是否已经在上传: ").append(uploading ? "是" : "否").toString());
            }
            // The tenth queued flow triggers a write of all ten; while uploading, flows keep
            // piling up and the next add after the flag clears writes them all.
            if (pendingFlows.size() >= 10 && !uploading) {
                List pendingFlowCache = new ArrayList<String>(pendingFlows);
                pendingFlows.clear();
                writeInBackground(pendingFlowCache);
                if (DEBUG) {
                    Log.d("SpeedFile", "--->正常写入到文件里。注意:这里清理了内存的缓存！");
                }
            }
            return;
        }
    }

    /**
     * Returns early while uploading, leaving queued flows in memory; otherwise writes any
     * non-empty queue.
     */
    public void flushPending() {
        if (DEBUG) {
            Log.d("SpeedFile", "--->app到后台前将缓存写入文件: 是否已经在上传: " + (uploading ? "是" : "否"));
        }
        if (uploading) {
            return;
        }
        List pendingFlowCache;
        synchronized (pendingFlows) {
            pendingFlowCache = new ArrayList<String>(pendingFlows);
            pendingFlows.clear();
            if (DEBUG) {
                Log.d("SpeedFile", "######到后台要写入的是: " + pendingFlowCache);
            }
            if (!pendingFlowCache.isEmpty()) {
                writeInBackground(pendingFlowCache);
            }
        }
    }

    /**
     * When no statistic switch is on the batch is dropped, since the callers have already removed
     * it from pendingFlows.
     */
    private void writeInBackground(List<String> flowCache) {
        if (DEBUG) {
            Log.d("SpeedFile", "--->writeSpeedFlowToFile : " + flowCache);
        }
        if (!StatisticCache.getInstance(mContext).hasAnySwitchOn()) {
            if (DEBUG) {
                Log.d("SpeedFile", "--->开关检查不通过。");
            }
            return;
        }
        Runnable task = new SpeedFlowWriteTask(this, flowCache);
        // on the main thread the write is handed to a background task
        if (isMainThread())
            TaskScheduler.execute(task, "speed_update");
        else
            task.run();
    }

    /**
     * At 10240 bytes or more the whole file is deleted and the count reset, but never while an
     * upload is in progress.
     */
    final void trimFileIfLarge() {
        File dir = mContext.getFilesDir();
        File file = new File(dir + "/" + fileName);
        if (file.length() >= MAX_CACHE_SIZE && uploading == false) {
            clearCache();
        }
    }

    /**
     * Appends to the existing file; each non-empty flow is encoded on its own line and counted.
     */
    final synchronized void writeToFile(List<String> flows) {
        if (DEBUG) {
            Log.d("SpeedFile", "速度流缓存更新至文件");
        }
        File file = getCacheFile(fileName);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, true));
            Iterator it = flows.iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }
                String flow = (String) it.next();
                if (!TextUtils.isEmpty(flow)) {
                    writer.append(new String(ByteCodec.encode(flow.getBytes(), 2)));
                    flowCount++;
                    writer.newLine();
                }

            } while (true);
            writer.flush();
            if (DEBUG) {
                Log.d("SpeedFile", "追加正常结束");
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.e("SpeedFile", (new StringBuilder()).append("error:").append(e.getMessage()).toString());
            }
            if (DEBUG)
                Log.d("SpeedFile", "追加失败: ", e);
        } finally {
            if (DEBUG)
                Log.d("SpeedFile", (new StringBuilder()).append("更新flow num数目: ").append(flowCount).toString());
            // Saved in finally, so the count includes every flow appended before any IOException.
            saveFlowCount(flowCount);
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.e("SpeedFile", (new StringBuilder()).append("error:").append(e.getMessage()).toString());
                    }
                }
            }
        }
    }

    /**
     * A failure to create the file is only logged; the file object is returned anyway.
     */
    private File getCacheFile(String fileName) {
        File fileDir = mContext.getFilesDir();
        File file = new File(fileDir, fileName);
        try {
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                if (!ret && DEBUG) {
                    Log.e("SpeedFile", (new StringBuilder()).append("error:createNewFile").append(file.toString()).toString());
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.e("SpeedFile", (new StringBuilder()).append("error:").append(e.getMessage()).toString());
            }
        }
        return file;
    }

    private SpeedFlowCache(Context context) {
        uploading = false;
        pendingFlows = null;
        pendingFlows = new ArrayList();
        mContext = context;
        // Loading the count from preferences lets it survive restarts.
        flowCount = loadFlowCount();
    }

    private int loadFlowCount() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settingsPref = mContext.getSharedPreferences("settings_preference", 0);
        return settingsPref.getInt("key_speedflow_num", 0);
    }

    private void saveFlowCount(int cnt) {
        SharedPreferences settingsPref = mContext.getSharedPreferences("settings_preference", 0);
        android.content.SharedPreferences.Editor editor = settingsPref.edit();
        editor.putInt("key_speedflow_num", cnt);
        // commit writes the count synchronously.
        editor.commit();
        // In debug builds with an upload URL set, reaching ten flows asks StatisticPoster to
        // schedule a send check.
        if (DEBUG && !TextUtils.isEmpty(SpeedMonitorConfig.getSpeedMonitorUploadUrl()) && cnt >= MAX_FLOW_COUNT) {
            StatisticPoster.getInstance(mContext).scheduleCheckSend();
        }
    }

    private boolean isMainThread() {
        // Compares thread ids to tell whether the caller is the main looper's thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    private static final int MAX_FLOW_COUNT = 10;
    private static final int MAX_CACHE_SIZE = 10240;
    private static SpeedFlowCache instance = null;
    private Context mContext;
    /**
     * Set through setUploading; addFlow, flushPending and trimFileIfLarge read it to hold off
     * writes and trimming.
     */
    private boolean uploading;
    private List<String> pendingFlows;
    private int flowCount;

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public synchronized boolean needsUpload() {
        if (DEBUG) {
            Log.d("SpeedFile", "速度文件检查是否需要上传：" + (flowCount >= MAX_FLOW_COUNT ? "是" : "否"));
        }
        return flowCount >= MAX_FLOW_COUNT;
    }
}
