/*
 * Process-wide cache of skin items and categories, held in memory and in the private file
 * "new_skin_data.json". Reads are lazy: the first getSkinData or getSkinCategories call loads the
 * file once, and saveToCache replaces both lists and rewrites the file. requestUpdate sends the
 * stored data version to the server. SkinDataResponseHandler then compares versions, calls
 * saveToCache when the server has newer data and records the outcome in updateStatus. The static
 * initializer runs migrateCacheIfNeeded once when the class loads.
 */
package com.baidu.searchbox.theme.skin.utils;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.theme.storage.ThemePreferences;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.WebpUtils;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkinDataManager {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Values stored in updateStatus: IDLE after a network exception or no response, UPDATED when
     * newer data was saved, NOT_MODIFIED when the parsed result is null or not newer.
     */
    public static int STATUS_IDLE = 0;
    public static int STATUS_UPDATED = 1;
    public static int STATUS_NOT_MODIFIED = 2;

    private Context mContext;
    private List<SkinDataItem> skinDataItems;
    private List<SkinCategory> skinCategories;
    private boolean dataLoaded = false;
    /**
     * Package-private so SkinDataResponseHandler can write it directly.
     */
    int updateStatus = STATUS_IDLE;

    private static volatile SkinDataManager instance;

    static {
        // migrate cache file if needed
        migrateCacheIfNeeded();
    }

    private SkinDataManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();
        skinDataItems = new ArrayList<SkinDataItem>();
        skinCategories = new ArrayList<SkinCategory>();
    }

    public static synchronized SkinDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinDataManager(context);
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.clearData();
        }
        instance = null;
    }

    /**
     * 缓存文件版本低于当前版本时，删除之前版本的缓存文件并重置数据版本号
     */
    private static void migrateCacheIfNeeded() {
        // 4 is the current cache format. A missing setting reads as 0, so on a fresh install, or
        // at any version below 4, the file is deleted and the data version reset. Storing 4
        // afterwards makes this run only once.
        int fileVersionCode = ThemePreferences.getInt("skin_cache_file_version", 0);
        if (fileVersionCode < 4) {
            deleteCacheFile();
            // With the local version at "0", any server version above 0 is treated as newer by the
            // handler, so the next update rewrites the cache.
            ThemePreferences.setString("pref_skin_center_data_version", "0");
            ThemePreferences.setInt("skin_cache_file_version", 4);
        }

    }

    /**
     * 删除缓存文件
     */
    private static void deleteCacheFile() {
        Utility.deleteCache(SearchBoxApp.getAppContext(), "new_skin_data.json");
    }


    /**
     * Returns the live internal list, not a copy, so a later saveToCache or releaseInstance
     * changes it in place. dataLoaded is set even when loading fails (for example, no file yet),
     * so the file is not read again; the lists stay empty until saveToCache fills them.
     */
    public synchronized List<SkinDataItem> getSkinData() {
        if (!dataLoaded) {
            loadFromCache();
            dataLoaded = true;
        }
        return skinDataItems;
    }

    public synchronized List<SkinCategory> getSkinCategories() {
        if (!dataLoaded) {
            loadFromCache();
            dataLoaded = true;
        }
        return skinCategories;
    }

    /**
     * A null argument leaves that in-memory list unchanged, but the file still gets an empty array
     * for it. For example, saveToCache(items, null) keeps the old categories in memory while the
     * file's "skin_category" is [].
     */
    public void saveToCache(List<SkinDataItem> dataItems, List<SkinCategory> categories) {
        long startTime = System.currentTimeMillis();
        if (dataItems != null) {
            skinDataItems.clear();
            skinDataItems.addAll(dataItems);
        }
        if (categories != null) {
            skinCategories.clear();
            skinCategories.addAll(categories);
        }
        JSONObject dataJsonObj=new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray categoryArray = new JSONArray();
        FileOutputStream fos = null;
        try {

            // The null check is part of the loop condition, so a null list yields an empty array.
            for (int i = 0; dataItems != null && i < dataItems.size(); i++) {
                jsonArray.put(i, dataItems.get(i).toJSONObject());
            }
            for (int i=0; categories != null && i < categories.size(); i++) {
                categoryArray.put(i,categories.get(i).toJSONObject());
            }
            dataJsonObj.put("skin_data",jsonArray );
            dataJsonObj.put("skin_category",categoryArray );
            // MODE_PRIVATE overwrites any existing file from the start.
            fos = mContext.openFileOutput("new_skin_data.json", Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(dataJsonObj.toString());
            // The writer buffers characters and only fos is closed in finally, so without this
            // flush the buffered text could be lost.
            osw.flush();
        } catch (JSONException je) {
            if (DEBUG) {
                Log.e("SkinDataManager", je.getMessage());
            }
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.e("SkinDataManager", e.getMessage());
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.e("SkinDataManager", e.getMessage());
            }
        } finally {
            Utility.closeSafely(fos);
        }
        long endTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("SkinDataManager", "save data to cache file, time costs " + (endTime - startTime)
                    + " ms.");
        }

    }

    private void loadFromCache() {
        long startTime = System.currentTimeMillis();
        // Clearing first means a missing file leaves both lists empty. A JSONException partway
        // through keeps only the entries added before the failing element.
        skinDataItems.clear();
        skinCategories.clear();
        FileInputStream fis = null;
        try {
            fis = mContext.openFileInput("new_skin_data.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String readString = null;
            StringBuffer sb = new StringBuffer();
            // readLine drops line breaks; the cache is written as a single line by
            // JSONObject.toString, so joining the lines restores it.
            while ((readString = bufferedReader.readLine()) != null) {
                sb.append(readString);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONArray jsonarry = jsonObject.optJSONArray("skin_data");
            int dataLen = jsonarry != null ? jsonarry.length() : 0;
            for (int i = 0; i < dataLen; i++) {
                JSONObject json = jsonarry.getJSONObject(i);
                SkinDataItem item = SkinDataParser.parseSkinDataItem(json);
                // Uses the same validity rule as fresh server data, so an entry missing required
                // fields such as bg is dropped here too.
                if (SkinDataParser.isValidItem(item)) {
                    skinDataItems.add(item);
                }
            }
            JSONArray jCategory = jsonObject.optJSONArray("skin_category");
            int categoryLen = jCategory != null ? jCategory.length() :0;
            for (int i = 0; i < categoryLen; i++) {
                JSONObject json = jCategory.getJSONObject(i);
                SkinCategory skinCategory = SkinDataParser.parseSkinCategory(json);
                if (SkinDataParser.isValidCategory(skinCategory)) {
                    skinCategories.add(skinCategory);
                }
            }
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.e("SkinDataManager", e.getMessage());
            }
        } catch (IOException ioe) {
            if (DEBUG) {
                Log.e("SkinDataManager", ioe.getMessage());
            }
        } catch (JSONException je) {
            if (DEBUG) {
                Log.e("SkinDataManager", je.getMessage());
            }
        } finally {
            Utility.closeSafely(fis);
        }
        long endTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("SkinDataManager", "Load data from cache, time costs " + (endTime - startTime)
                    + " ms.");
        }
    }

    /**
     * Builds the request URL from the operate URL, adding the WebP image type on Android 4.3 and
     * later. It sends the data version as a "version" parameter and hands the response to
     * SkinDataResponseHandler through SkinDataParser. The returned value is whatever updateStatus
     * holds when execute returns; the handler sets it when it processes the response.
     */
    public int requestUpdate() {
        Context appContext = SearchBoxApp.getAppContext();
        String skinDataUrl = UrlProcessor.getInstance(appContext).processUrl(
                SearchBoxConfig.getOperateUrl());

        if (WebpUtils.isJellyBeanMr2OrLater()) {
            skinDataUrl = WebpUtils.addWebpImgType(skinDataUrl);
        }

        RequestInfo request = new RequestInfo(skinDataUrl, (byte) 2);
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        List<RequestParam<String>> params = new ArrayList<RequestParam<String>>();
        params.add(new RequestParam<String>("version", buildVersionParams()));
        SkinDataResponseHandler handler = new SkinDataResponseHandler(this);
        NetCallbackWrapper<SkinDataParser.SkinFullData> callback = new NetCallbackWrapper<SkinDataParser.SkinFullData>(
                request, handler);

        netClient.execute(request, params, new SkinDataParser(), callback);
        return updateStatus;
    }

    private String buildVersionParams() {
        String version;
        JSONObject result = new JSONObject();
        // Reads the version under the class lock the handler holds while it compares and stores
        // versions, so this read does not interleave with an update.
        synchronized (SkinDataManager.class) {
            version = ThemePreferences.getString("pref_skin_center_data_version", "0");
        }
        try {
            // With stored version "0", the parameter becomes {"skincenter_v":"0"}.
            result.put("skincenter_v", version);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("SkinDataManager", e.getMessage());
            }
        }
        return result.toString();
    }

    private void clearData() {
        // Called from releaseInstance before the instance is dropped.
        if (skinDataItems != null) {
            skinDataItems.clear();
        }
    }


}
