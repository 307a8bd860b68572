/*
 * Keeps the last successful ticket response as JSON in ticket/<uid>/ticket_data_cache.json under
 * the app's files directory. The singleton's saveTicket checks the response and queues a
 * TicketCacheWriteTask on a worker thread, which looks up the target through getCacheFile.
 * readCache parses the same file on the caller's thread. Unlike the task, readCache returns null
 * whenever the file is missing, is not a regular file, or no user id is available.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.tickets.b.TicketList;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class TicketDataCache {

    /**
     * Shared ticket root, set once at class load; null when the files directory is missing, which
     * makes getCacheFile return null.
     */
    public static File ticketDir;
    private static volatile TicketDataCache instance = null;
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static Object lock = new Object();

    static {
        // The user directory is created here and resolved again for the current user on each
        // cache access. Without a user id, every read and write is skipped.
        Context context = SearchBoxApp.getAppContext();
        File filesDir = context.getFilesDir();
        if(filesDir != null && filesDir.exists()) {
            ticketDir = new File(filesDir, "ticket");
            String userid = Utility.getAccountUid(context);
            if (!TextUtils.isEmpty(userid)) {
                File userTicketDir = new File(filesDir, "ticket/" + userid);
                if(!userTicketDir.exists()){
                    userTicketDir.mkdirs();
                }
            } else {
                if(DEBUG){
                    Log.e("TicketDataCache", "userid is invalid, MUST login first!");
                }
            }
        } else{
            ticketDir = null;
        }
    }

    /**
     * Double-checked locking on the class; volatile makes the published instance visible to
     * threads that skip the lock.
     */
    public static TicketDataCache getInstance(){
        if(instance == null){
            synchronized (TicketDataCache.class){
                if(instance == null){
                    instance = new TicketDataCache();
                }
            }
        }
        return instance;
    }

    public void saveTicket(String jsonStr, TicketList ticketList){
        // An empty JSON string or an unsuccessful list returns early, so the existing cache file
        // is kept.
        if (TextUtils.isEmpty(jsonStr) || !isSuccessful(ticketList)) {
            return;
        }
        TaskManager taskManager = new TaskManager();
        // The write runs on a worker thread, so saveTicket returns before the file is updated.
        taskManager.addTask(new TicketCacheWriteTask(this, Task.RunningStatus.WORK_THREAD, jsonStr)).execute();
    }

    /**
     * Success means a non-null list whose error code equals the string "200"; a null code fails.
     */
    private boolean isSuccessful(TicketList ticketList) {
        return ticketList != null && TextUtils.equals(ticketList.getErrCode(), "200") ? true : false;
    }

    /**
     * 读取缓存的卡券数据
     * @return 返回解析后的TicketList
     */
    public TicketList readCache(){

        TicketList ticketList = null;

        File ticketCache = getCacheFile();
        // Non-existent paths and directories both give null instead of an attempt to open them.
        if(ticketCache != null && ticketCache.exists() && ticketCache.isFile()){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(ticketCache);
                String strCache = Utility.getStringFromInput(inputStream);
                // Only FileNotFoundException is caught; the stream is closed in the finally block
                // whether parsing succeeds or not.
                ticketList = TicketList.parse(strCache);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ticketList;
    }

    /**
     * Package-private so TicketCacheWriteTask can resolve the path. Uses the current user's
     * directory and recreates it if it was removed.
     */
    final File getCacheFile() {
        File ticketCache = null;
        File userDir = null;
        if (ticketDir != null) {
            String userid = Utility.getAccountUid(SearchBoxApp.getAppContext());
            // The raw account id names the directory, so each account reads and writes its own
            // file.
            userDir = TextUtils.isEmpty(userid) ? null : new File(ticketDir, userid);
        }
        if(userDir != null){
            if(!userDir.exists()){
                userDir.mkdirs();
            }
            ticketCache = new File(userDir, "ticket_data_cache.json");
        }
        return ticketCache;
    }
}
