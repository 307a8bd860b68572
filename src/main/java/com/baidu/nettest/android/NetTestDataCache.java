/*
 * Keeps one private file, "netinfo", that holds every unsent test report as a single JSON array.
 * Each save reads and decodes the whole file, appends the new report object and rewrites the file
 * from scratch. After a successful write the listener is told, so the data can be uploaded. On
 * disk the array text is Base64-encoded and then gzip-compressed, since the write chain is
 * Base64OutputStream over GZIPOutputStream over the file; reading reverses that chain. The data
 * counts as pending until deletedCacheFile removes the file. getLocalNetTestData hands out the
 * raw, still-compressed bytes.
 */
package com.baidu.nettest.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import com.baidu.nettest.android.common.Constants;
import com.baidu.nettest.android.common.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络测试数据缓存工具类。
 * 将每次测试结果数据压缩后缓存在本地。
 * 当每次缓存本地压缩后的数据时，都会回调 {@link #mNetTestDataSavedListener} 来通知保存成功。
 * 监听者可以根据自己的情况将本地缓存的数据上传到服务器。<br>
 * 上传数据成功后本地测试结果数据相当于"无效"数据。<br>
 * 这种缓存数据的机制相当于将数据刷在了一个文件上，具体内容需要根据上传数据的成功与否人为控制。
 * 
 */
public class NetTestDataCache {
    private static final String TAG = NetTestDataCache.class.getSimpleName();
    private static final boolean DEBUG = Constants.DEBUG;

    private static final int MAX_TEST_RESULT_FILE_SIZE = 0;
    private static final String LOCAL_TEST_RESULT_FILE_NAME = "netinfo";

    private Context mContext;
    private NetTestDataSavedListener mNetTestDataSavedListener;

    public NetTestDataCache(Context context) {
        this.mContext = context;
    }

    /**
     * 本地是否有测试数据需要上传。
     * 
     * 本地缓存文件中有数据就需要上传。
     * 
     * @return true-需要上传，false-不需要上传
     */
    public boolean needUploadLocalNetTestDate() {
        // getFileStreamPath only builds the path. A missing file has length 0, so it reports false
        // just as an empty file does.
        File localFile = mContext
                .getFileStreamPath(LOCAL_TEST_RESULT_FILE_NAME);
        if (localFile != null && localFile.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除本地缓存文件。
     * 
     */
    public void deletedCacheFile() {
        File localFile = mContext
                .getFileStreamPath(LOCAL_TEST_RESULT_FILE_NAME);
        if (localFile != null && localFile.exists()) {
            boolean result = localFile.delete();
            if(DEBUG) {
                Log.d(TAG, "deletedCacheFile: " + result);
            }
        }
    }

    /**
     * 获取本地缓存的测试数据。
     * 
     * 调用者必须用完后主动关闭输入流。
     * 
     * @return 本地缓存文件的输入流，文件不存在时为 null
     */
    public InputStream getLocalNetTestData() {
        // Opens the raw file, not a decoded stream, so callers get the compressed bytes. A missing
        // file gives null rather than an exception.
        InputStream is = null;
        try {
            is = mContext.openFileInput(LOCAL_TEST_RESULT_FILE_NAME);
        } catch (FileNotFoundException e) {
            if(DEBUG){
                Log.d(TAG, "getLocalNetTestData, this is the first, file not exist.");
            }
        }
        return is;
    }

    /**
     * 保存网络测试数据到本地。可多次调用。
     * 
     * @param jsonStr 需要保存的数据
     */
    public synchronized void saveNetTestDateToLocal(String jsonStr) {
        // The lock is on this instance only, so separately created caches, such as the new one
        // NetTestManager builds for each save, do not exclude each other.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            String cacheData = null;
            is = getLocalNetTestData();
            // The available() check skips an existing but empty file, on which GZIPInputStream
            // would fail because it finds no header.
            if (is != null && is.available() > 0) {
                is = new Base64InputStream(new GZIPInputStream(is),
                        Base64.DEFAULT);
                // The old content must be read in full here, before openFileOutput below truncates
                // the same file; otherwise every cached report would be lost.
                cacheData = Utils.getStringFromInput(is);
            }

            if (DEBUG) {
                Log.d(TAG, "saveNetTestDataToLocal, cacheData: " + cacheData);
            }

            // Mode 0 is Context.MODE_PRIVATE, which replaces the file's content instead of
            // appending to it. The rewrite must therefore carry the old array plus the new report.
            os = mContext
                    .openFileOutput(LOCAL_TEST_RESULT_FILE_NAME, 0);
            appendNetTestDataToCache(os, cacheData, jsonStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts a new array that holds only this report; for example, {"a":1} is stored as [{"a":1}].
     * Throws JSONException if writeJsonStr is not a JSON object.
     */
    private void saveNetTestDatafirstly(OutputStream os, String writeJsonStr)
            throws IOException, JSONException {
        JSONObject report = new JSONObject(writeJsonStr);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(report);

        os.write(jsonArray.toString().getBytes());
        os.flush();
        if (DEBUG) {
            Log.d(TAG, "first save success.");
        }
    }

    /**
     * jsonCache must parse as a JSON array and writeJsonStr as a JSON object. If either fails to
     * parse, the JSONException is logged and the listener is not called. Example: a cache of
     * [{"a":1}] plus {"b":2} writes [{"a":1},{"b":2}].
     */
    private void appendNetTestDataToCache(OutputStream os, String jsonCache,
            String writeJsonStr) {
        if (os == null || TextUtils.isEmpty(writeJsonStr)) {
            if (DEBUG) {
                Log.d(TAG, "appendNetTestDataToCache, param error");
            }
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "appendNetTestDataToCache, jsonCache: " + jsonCache);
        }
        boolean isChanged = false;
        try {
            // The wrapping order fixes the file format: bytes pass through Base64 first, then
            // gzip, then reach the file. The reader in saveNetTestDateToLocal must unwrap them in
            // the opposite order.
            os = new GZIPOutputStream(os);
            os = new Base64OutputStream(os, Base64.DEFAULT);
            if (TextUtils.isEmpty(jsonCache)) {
                saveNetTestDatafirstly(os, writeJsonStr);
            } else {
                JSONArray jsonArray = new JSONArray(jsonCache);
                JSONObject report = new JSONObject(writeJsonStr);
                jsonArray.put(report);
                os.write(jsonArray.toString().getBytes());
                os.flush();
            }
            isChanged = true;
            if (DEBUG) {
                Log.d(TAG, "append data to local cache suc.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    // Closing the outer Base64 stream also writes the gzip trailer and closes the
                    // file stream, so the file is complete before the listener below runs.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The listener runs synchronously while saveNetTestDateToLocal still holds its lock, and
        // it may read or delete the file just written.
        if (isChanged && mNetTestDataSavedListener != null) {
            mNetTestDataSavedListener.onNetTestDataSaved();
        }
    }

    void setNetTestDataSavedListener(NetTestDataSavedListener listener) {
        this.mNetTestDataSavedListener = listener;
    }

    interface NetTestDataSavedListener {
        void onNetTestDataSaved();
    }

}
