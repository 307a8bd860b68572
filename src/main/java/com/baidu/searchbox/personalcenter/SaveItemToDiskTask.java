/*
 * Saves the serialized item data to personal_item_data.txt in the app's files directory. It then
 * records the matching data version and posts an ItemRefreshEvent on the RxBus. All of the work
 * runs while holding the manager's shared lock, so it does not interleave with other holders of
 * that lock.
 */
package com.baidu.searchbox.personalcenter;

import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.personalcenter.event.ItemRefreshEvent;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileOutputStream;

class SaveItemToDiskTask implements Runnable
{
    final PersonalItemInfoManager itemInfoManager;
    final int dataVersion;
    final String itemData;

    SaveItemToDiskTask(final PersonalItemInfoManager manager,
                       final String itemData,
                       final int dataVersion) {
        this.itemInfoManager = manager;
        this.itemData = itemData;
        this.dataVersion = dataVersion;
    }

    @Override
    public void run() {
        if (PersonalItemInfoManager.DEBUG) {
            Log.i("PersonalItemInfoManager", "saveItemToDisk newThread start");
        }
        FileOutputStream fos = null;
        // Taken before any file access, so another holder of the lock never sees a half-written
        // file.
        itemInfoManager.lock.lock();
        try {
            File file = new File(AppRuntime.getAppContext().getFilesDir(),
                    "personal_item_data.txt");
            if (PersonalItemInfoManager.DEBUG) {
                Log.i("PersonalItemInfoManager", "file path:" + file.getPath());
            }
            if (!file.getParentFile().exists()) {
                if (PersonalItemInfoManager.DEBUG) {
                    Log.d("PersonalItemInfoManager", "filePath no exists and create");
                }
                file.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file, so each save fully replaces the
            // previous data instead of appending.
            fos = new FileOutputStream(file);
            // 写文件
            fos.write(this.itemData.getBytes());
            // The version is stored and the refresh event posted only after the bytes are flushed,
            // so listeners reacting to the event read the new contents.
            fos.flush();
            // 写入新的数据版本号
            QuickConfig.getInstance().putInt("psersonal_item_data_version", this.dataVersion);
            // 发出数据刷新通知
            RxBus.release(new ItemRefreshEvent());
            if (PersonalItemInfoManager.DEBUG) {
                Log.i("PersonalItemInfoManager", "saveItemToDisk success");
            }
        } catch (Exception e) {
            if (PersonalItemInfoManager.DEBUG) {
                Log.i("PersonalItemInfoManager", "saveItemToDisk Exception:" + e);
            }
        } finally {
            if (fos != null) {
                Utility.closeSafely(fos);
            }
        }
        // Released after the stream has been closed in finally, so the lock covers the whole write
        // and close.
        itemInfoManager.lock.unlock();
    }
}
