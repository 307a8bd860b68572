/*
 * Caches UE statistics records in the app's private files directory and keeps the statistics
 * switches and timing settings in UbcPreferences, all through one process-wide instance. Records
 * are saved by saveInBackground, which hands a copy of the list to a SaveThread, or by saveData,
 * which is synchronized so concurrent saves run one after another. Each save decodes the existing
 * Base64 file, appends the new JSON objects to its array and rewrites the whole file, then may
 * rotate the primary file into the backup file once it passes the size threshold. The switch
 * string and the third-party JSON are parsed into in-memory structures at construction and parsed
 * again whenever setPreference writes either key. The sending flag, set by callers, stops saveData
 * and backupStatFile from rotating the primary file while it is true.
 */
package com.baidu.searchbox.statistics2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Base64InputStream2;
import com.baidu.searchbox.util.Base64OutputStream2;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UE统计日志的本地文件缓存，以及统计相关开关和配置的存取
 */
public final class StatisticCache {
    /**
     * Gates all logging and the read of the external debug config file.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = StatisticCache.class.getSimpleName();

    /**
     * Default 5120; only loadDebugConfig changes it. Because it is static, an override applies to
     * every instance.
     */
    private static int ueFileSize = 5120;

    /**
     * Derived once at class load from fixed seed strings, so the primary and backup names are the
     * same on every run and for every method that builds paths from them.
     */
    public static final String primaryStatFileName = Utility.toMd5("baidusearch_1".getBytes(), false);

    public static final String backupStatFileName = Utility.toMd5("baidusearch_2".getBytes(), false);

    /**
     * Suffixes for the "ubc1_ue_sub_preff_" keys that resetSwitches sets to "0"; "08" and
     * "thirdpart" also feed switchMap and thirdPartBlacklist.
     */
    public static final List<String> switchKeys = Collections.unmodifiableList(Arrays.asList(
            new String[]{"01", "02", "03", "04", "05", "07", "08", "09",
                    "thirdpart"}));

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile StatisticCache instance = null;

    private Context mContext = null;
    /**
     * Key is the character position in the "ubc1_ue_sub_preff_08" string, value is whether that
     * character is '1'.
     */
    private ConcurrentHashMap<Integer, Boolean> switchMap;
    /**
     * Holds third-party types whose switch is "0", or the single marker "thirdpart_all" when every
     * third party is off.
     */
    private Set<String> thirdPartBlacklist;
    private boolean sending = false;

    /**
     * Keeps the application context, so the singleton does not hold on to whichever component
     * created it.
     */
    private StatisticCache(Context context) {
        mContext = context.getApplicationContext();
        switchMap = new ConcurrentHashMap<Integer, Boolean>();
        thirdPartBlacklist = Collections.synchronizedSet(new HashSet<String>());

        // Debug builds default to thirty '1's, enabling switch positions 0 to 29; release builds
        // default to "0", which yields only position 0, set to false.
        String defaultValue = SearchBoxApp.GLOBAL_DEBUG ? "111111111111111111111111111111"
                : "0";
        String switchValue = UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_08", defaultValue);
        applySwitches(switchValue);
        // An empty default leaves the blacklist empty, so every third party is allowed until a
        // value is stored.
        applyThirdPartSwitches(UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_thirdpart", ""));
        loadDebugConfig();
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Debug builds only: reads "uefilesize" from bdsearch.cfg at the external storage root. A
     * missing or non-numeric property throws inside the try, so ueFileSize keeps its previous
     * value.
     */
    private void loadDebugConfig() {
        if (DEBUG) {
            File lFile = new File(
                    Environment.getExternalStorageDirectory(), "bdsearch.cfg");
            if (lFile.exists()) {
                FileInputStream fis = null;
                Properties properties = new Properties();
                try {
                    fis = new FileInputStream(lFile);
                    properties.load(fis);
                    ueFileSize = Integer.valueOf(properties.getProperty("uefilesize"));
                    if (DEBUG) {
                        Log.d(TAG, "设置uefilesize:" + ueFileSize);
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d(TAG, "error:" + e.getMessage());
                    }
                } finally {
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Double-checked locking; the context argument is used only by the call that creates the
     * instance, and later calls ignore it.
     */
    public static StatisticCache getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticCache.class) {
                if (instance == null) {
                    instance = new StatisticCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存全量统计日志到文件，在后台线程操作，用于main线程
     *
     * @param fileName 文件名称
     * @param array    JSON列表
     */
    public void saveInBackground(String fileName, List<JSONObject> array) {
        // Null, empty name or empty list returns without starting a thread.
        if (TextUtils.isEmpty(fileName) || array == null || array.size() == 0) {
            return;
        }
        // Each call starts its own thread; the synchronized saveData serializes writes, but
        // threads started close together may write in either order.
        SaveThread saveThread = new SaveThread(fileName, array);
        saveThread.start();
    }

    /**
     * 保存全量统计日志到文件，同步机制，用于在后台线程中
     *
     * @param fileName 文件名称
     * @param array    JSON列表
     */
    public synchronized void saveData(String fileName, List<JSONObject> array) {
        // Same guard as saveInBackground, so saveToFile always receives at least one record.
        if (TextUtils.isEmpty(fileName) || array == null || array.size() == 0) {
            return;
        }
        // The save comes first so the size check in backupStatFile sees the new records; rotation
        // is skipped while the sending flag is set.
        saveToFile(fileName, array);
        if (!isSending()) {
            backupStatFile();
        }
    }

    private void saveToFile(String fileName, List<JSONObject> array) {
        // Creates the file if absent so openFileInput does not fail on the first save.
        ensureFile(fileName);
        OutputStream fos = null;
        InputStream in = null;
        try {

            in = mContext.openFileInput(fileName);
            // Stays null when the file exists but is empty, which sends the flow to writeRecords.
            String old = null;
            if (in != null && in.available() > 0) {
                in = new Base64InputStream2(in, 0);
                old = Utility.getStringFromInput(in);
            }
            if (DEBUG) {
                Log.d(TAG, "StatisticFile, cacheData: " + old);
            }
            // MODE_PRIVATE truncates the file, so the old content must already be fully read into
            // old; opening the output earlier would erase it.
            fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos = new Base64OutputStream2(fos, 0);
            // Example: an empty file with two records gives a two-element array; a file holding
            // three records gives a five-element array.
            if (TextUtils.isEmpty(old)) {
                writeRecords(fos, array);
            } else {
                appendRecords(fos, old, array);
            }
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.d(TAG, "error:" + e.getMessage());
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, "error:" + e.getMessage());
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.d(TAG, "error:" + e.getMessage());
                    }
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.d(TAG, "error:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 判断UE文件大小是否达到上限，需要时进行备份操作
     */
    public void backupStatFile() {
        File rootFiles = mContext.getFilesDir();

        File primaryFile = new File(rootFiles + "/" + primaryStatFileName);

        // Threshold is in kilobytes; the default 10.0 gives 10240 bytes, and the int cast
        // truncates fractions (0.5 gives 512).
        int limit = (int) (getThreshold() * 1024);
        // Length of the Base64-encoded file; 0 if the file does not exist, so no rotation happens
        // then.
        long primaryFileSize = primaryFile.length();
        if (primaryFileSize >= limit && !isSending()) {
            File backupFile = new File(rootFiles, backupStatFileName);
            if (backupFile.exists()) {
                // With the default limit, a backup present and a primary of 12000 bytes returns
                // here, keeping both files; at 21000 bytes (at least 20480) the backup is
                // discarded and counted.
                if (primaryFileSize < 2 * limit) {
                    return;
                }
                // drop statistics in back up file
                mContext.deleteFile(backupStatFileName);
                setBakOverwriteCount(getBakOverwriteCount() + 1);
            }
            // The file is moved rather than copied; on success an empty primary is recreated so
            // later saves and reads find it.
            boolean result = primaryFile.renameTo(backupFile);
            if (result) {
                try {
                    if (!primaryFile.createNewFile() && DEBUG) {
                        Log.d(TAG, "error:createNewFile" + primaryFile.toString());
                    }
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.d(TAG, "创建文件ue统计文件失败");
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "rename statistic file failed");
                }
            }
        }
    }

    /**
     * 将主统计文件改名为备份文件，并重新创建空的主统计文件
     */
    public void rotateStatFile() {
        // Unlike backupStatFile, ignores size, the threshold and the sending flag, and does not
        // count a discarded backup.
        File rootFiles = mContext.getFilesDir();

        File primaryFile = new File(rootFiles + "/" + primaryStatFileName);
        // 主统计文件不为空时才进行rename操作
        if (primaryFile.length() > 0) {
            File backupFile = new File(rootFiles, backupStatFileName);
            if (backupFile.exists()) {
                // drop statistics in back up file
                mContext.deleteFile(backupStatFileName);
            }
            boolean result = primaryFile.renameTo(backupFile);
            if (result) {
                try {
                    if (!primaryFile.createNewFile() && DEBUG) {
                        Log.d(TAG, "error:createNewFile" + primaryFile.toString());
                    }
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.d(TAG, "创建文件ue统计文件失败");
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "rename statistic file failed");
                }
            }
        }
    }

    /**
     * 读取统计日志文件, 返回解码后的JSON数组字符串
     *
     * @param fileName 日志文件名
     * @return String JSON数组字符串
     */
    public String readFile(String fileName) {
        // Returns null when the file is missing, empty or cannot be read; otherwise the decoded
        // text written by saveToFile.
        String content = null;
        File rootFiles = mContext.getFilesDir();
        File file = new File(rootFiles + "/" + fileName);
        if (file.exists()) {
            InputStream in = null;
            try {
                in = mContext.openFileInput(fileName);
                if (in != null && in.available() > 0) {
                    in = new Base64InputStream2(in, 0);
                    content = Utility.getStringFromInput(in);
                }
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    Log.d(TAG, "error:" + e.getMessage());
                }
            } catch (IOException e) {
                if (DEBUG) {
                    Log.d(TAG, "error:" + e.getMessage());
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (DEBUG) {
                Log.d(TAG, "read file:" + content);
            }
        }

        return content;
    }

    public void deleteBackupFile() {
        // Removes only the backup; the primary file is kept.
        mContext.deleteFile(backupStatFileName);
    }

    public void setLastUploadTime(Context context, long time) {
        // Same key that getLastUploadTime and hasLastUploadTime read.
        UbcPreferences.getInstance().putLong("ubc1_last_upload_time",
                time);
    }

    public boolean hasLastUploadTime() {
        // Lets callers tell a never-stored time from a stored 0, since getLastUploadTime returns 0
        // in both cases.
        return UbcPreferences.getInstance().contains("ubc1_last_upload_time");
    }

    /**
     * 获取上次统计上报的时间
     *
     * @return the timestamp of last uploading success statistic file
     */
    public long getLastUploadTime(Context context) {
        // 0 when no upload time has been stored.
        return UbcPreferences.getInstance().getLong("ubc1_last_upload_time", 0L);
    }

    public void setLastVisitRecordTime(Context context, long time) {
        UbcPreferences.getInstance().putLong("ubc1_last_visit_record_time",
                time);
    }

    public boolean hasLastVisitRecordTime() {
        return UbcPreferences.getInstance().contains("ubc1_last_visit_record_time");
    }

    /**
     * 判断3级ue开关是否打开
     */
    public boolean isSwitch03On(Context context) {
        // Reads its own preference on each call rather than switchMap; only the exact string "1"
        // counts as on. isSwitch01On to isSwitch07On below follow the same rule.
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_03",
                        "0"));
    }

    /**
     * 判断1级ue统计开关是否打开
     */
    public boolean isSwitch01On(Context context) {
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_01",
                        "0"));
    }

    /**
     * 判断2级ue统计开关是否打开
     */
    public boolean isSwitch02On(Context context) {
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_02",
                        "0"));
    }

    /**
     * 判断4级ue统计开关是否打开
     */
    public boolean isSwitch04On(Context context) {
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_04",
                        "0"));
    }

    /**
     * 判断5级ue统计开关是否打开
     */
    public boolean isSwitch05On(Context context) {
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_05",
                        "0"));
    }

    /**
     * 判断7级ue统计开关是否打开
     */
    public boolean isSwitch07On(Context context) {
        return TextUtils.equals("1", UbcPreferences.getInstance()
                .getString("ubc1_ue_sub_preff_07",
                        "0"));
    }

    public boolean hasAnySwitchOn() {
        // True when at least one character of the "08" switch string was '1'.
        return switchMap.containsValue(true);
    }

    public boolean isDebugEnabled() {
        // The "& true" does not change the value; this returns DEBUG.
        return DEBUG & true;
    }

    /**
     * Example: switch string "101" gives true for 0 and 2 and false for 1; 3 and any other
     * unmapped number give false.
     */
    public boolean isSwitchEnabled(int switchNumber) {
        // 下发性能指标检测url时，改变开关状态
        if (SearchBoxApp.DEBUG && !TextUtils
                .isEmpty(SearchBoxConfig.SpeedMonitorConfig.getSpeedMonitorUploadUrl())) {
            return true;
        }

        Boolean value = switchMap.get(switchNumber);
        return value == null ? false : value.booleanValue();
    }

    public boolean isThirdPartAllowed(String extendType) {
        // False when the type is listed or when the "thirdpart_all" marker blocks every third
        // party.
        return !thirdPartBlacklist.contains(extendType)
                && !thirdPartBlacklist.contains("thirdpart_all");
    }

    /**
     * Builds a new array from the given records only, so anything already in the file is replaced
     * by them.
     */
    private void writeRecords(OutputStream fos, List<JSONObject> array) {
        if (fos != null && array != null && array.size() != 0) {
            JSONArray json = new JSONArray();
            for (JSONObject jsonobj : array) {
                json.put(jsonobj);
                if (DEBUG) {
                    Log.d(TAG, "saveUBDatafirstly: " + jsonobj.toString());
                }
            }
            try {
                fos.write(json.toString().getBytes());
                fos.flush();
            } catch (IOException e) {
                if (DEBUG) {
                    Log.d(TAG, "first save failed.");
                }
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "saveUBDatafirstly, null");
            }
        }
    }

    private void appendRecords(OutputStream fos, String cacheData, List<JSONObject> array) {
        if (fos != null && !TextUtils.isEmpty(cacheData) && array != null && array.size() != 0) {
            JSONArray json;
            try {
                // Only the parse can throw JSONException, and it does so before anything is
                // written to fos.
                json = new JSONArray(cacheData);
                for (JSONObject jsonobj : array) {
                    json.put(jsonobj);
                    if (DEBUG) {
                        Log.d(TAG, "appendUBData: " + jsonobj.toString());
                    }
                }
                fos.write(json.toString().getBytes());
                fos.flush();
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d(TAG, "append save failed.");
                }
                // An unparseable cache is dropped: the file ends up holding only the new records.
                // An IOException below is only logged and the records are not written.
                writeRecords(fos, array);
            } catch (IOException e) {
                if (DEBUG) {
                    Log.d(TAG, "append save failed.");
                }
            }

        } else {
            if (DEBUG) {
                Log.d(TAG, "appendUBData, null");
            }
        }
    }


    public void setTimeout(long time) {
        // Same key getTimeout reads, default 0.
        UbcPreferences.getInstance().putLong("timeout",
                time);
    }

    public void setTimeup(long time) {
        UbcPreferences.getInstance().putLong("timeup",
                time);
    }

    public void setThreshold(double threshold) {
        // Narrowed to float because getThreshold reads it back with getFloat.
        UbcPreferences.getInstance().putFloat("threshold",
                (float) threshold);
    }

    /**
     * Every key is stored; only the "08" and "thirdpart" keys also rebuild in-memory state, while
     * the other switches are read from preferences on each query.
     */
    public void setPreference(String key, String value) {
        UbcPreferences.getInstance().putString(key, value);
        if (TextUtils.equals(key, "ubc1_ue_sub_preff_08")) {
            applySwitches(value);
        }
        if (TextUtils.equals(key, "ubc1_ue_sub_preff_thirdpart")) {
            applyThirdPartSwitches(value);
        }
    }

    private void applySwitches(String value) {
        // An empty value leaves the previous map untouched instead of clearing it.
        if (!TextUtils.isEmpty(value)) {
            int switchCount = value.length();
            // Clearing before refilling means a concurrent isSwitchEnabled can briefly see no
            // entry and report false.
            switchMap.clear();
            for (int i = 0; i < switchCount; i++) {
                switchMap.put(i, value.charAt(i) == '1');
            }
        }
    }

    // value为"0"时关闭全部第三方统计；否则为JSON对象，值为"0"的键对应的第三方被关闭
    private void applyThirdPartSwitches(String value) {
        if (DEBUG) {
            Log.d(TAG, "set third part switches info: " + value);
        }
        // Cleared first, so an empty or unparseable value leaves every third party allowed.
        // Example: {"a":"0","b":"1"} blocks only "a".
        thirdPartBlacklist.clear();
        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.equals(value, "0")) {
                if (DEBUG) {
                    Log.d(TAG, "set third part switches: thirdpart_all");
                }
                thirdPartBlacklist.add("thirdpart_all");
            } else {
                try {
                    JSONObject jsonobj = new JSONObject(value);
                    JSONArray keys = jsonobj.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            String key = keys.getString(i);
                            if (!TextUtils.isEmpty(key)
                                    && TextUtils.equals("0",
                                    jsonobj.getString(key))) {
                                if (DEBUG) {
                                    Log.d(TAG, "set third part switches: " + key);
                                }
                                thirdPartBlacklist.add(key);
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 重置所有开关为关闭状态
     */
    public void resetSwitches() {
        // Covers nine keys; because "08" and "thirdpart" are set to "0", switchMap ends up with
        // only position 0 off and every third party is blocked.
        for (String switchKey : switchKeys) {
            setPreference("ubc1_ue_sub_preff_" + switchKey,
                    "0");
        }

    }

    /**
     * 获取上传UE的临界值
     */
    public float getThreshold() {
        // In kilobytes; backupStatFile multiplies it by 1024, and the default 10.0 becomes 10240
        // bytes.
        float threshold = UbcPreferences.getInstance().getFloat("threshold", 10.0f);

        return threshold;
    }

    /**
     * 获取保存UE到磁盘的时间间隔
     */
    public long getTimeout() {
        // 0 when never stored.
        long timeout = UbcPreferences.getInstance().getLong("timeout", 0);

        return timeout;
    }

    /**
     * 获取上传UE的时间间隔
     */
    public long getTimeup() {
        // Default 172800000 ms, which is 48 hours.
        long timeup = UbcPreferences.getInstance().getLong("timeup",
                172800000L);

        return timeup;
    }

    /**
     * Deletes the primary and backup files if each exists; switches and timing preferences are
     * left as they are.
     */
    public void deleteStatFiles() {
        File rootFiles = mContext.getFilesDir();
        File primaryFile = new File(rootFiles + "/" + primaryStatFileName);
        if (primaryFile.exists()) {
            mContext.deleteFile(primaryStatFileName);
        }
        File backupFile = new File(rootFiles, backupStatFileName);
        if (backupFile.exists()) {
            mContext.deleteFile(backupStatFileName);
        }
    }

    /**
     * A failed create is only logged, and the caller goes on; openFileInput then fails and
     * saveToFile logs that instead.
     */
    private void ensureFile(String fileName) {
        File rootFiles = mContext.getFilesDir();
        File file = new File(rootFiles, fileName);
        try {
            if (!file.exists() && !file.createNewFile() && DEBUG) {
                Log.d(TAG, "error:createNewFile" + file.toString());
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, "error:" + e.getMessage());
            }
        }
    }

    public int getBakOverwriteCount() {
        // backupStatFile adds one each time it deletes a backup to make room;
        // resetBakOverwriteCount sets it back to 0.
        return UbcPreferences.getInstance().getInt("ubc1_bak_overwrite", 0);
    }

    private void setBakOverwriteCount(int count) {
        UbcPreferences.getInstance().putInt("ubc1_bak_overwrite", count);
    }

    public void resetBakOverwriteCount() {
        setBakOverwriteCount(0);
    }

    public void enableDayflowExcess() {
        // Stored as the string "1"; disableDayflowExcess stores "0", which is also what
        // getDayflowExcess returns when nothing is stored.
        setDayflowExcess("1");
    }

    public void disableDayflowExcess() {
        setDayflowExcess("0");
    }

    public String getDayflowExcess() {
        return UbcPreferences.getInstance().getString("ubc1_dayflow_excess", "0");
    }

    private void setDayflowExcess(String excess) {
        UbcPreferences.getInstance().putString("ubc1_dayflow_excess", excess);
    }

    /**
     * Inner class so run can call saveData on the enclosing instance and share its lock.
     */
    private class SaveThread extends Thread {
        private String fileName;
        private List<JSONObject> array;

        public SaveThread(String fileName, List<JSONObject> array) {
            this.fileName = fileName;
            // Copies the list so the caller may change or reuse its own list after
            // saveInBackground returns.
            this.array = new ArrayList<JSONObject>(array);
        }

        public void run() {
            // Runs the synchronized save, so this thread waits while any other save is in
            // progress.
            saveData(fileName, array);
        }
    }
}
