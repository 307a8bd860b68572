/*
 * Reads, writes and prunes the cached order-list JSON through OrderListData and the Utility file
 * helpers. Load and save first check the type with OrderDataManager.isValidOrderType; removeOrder
 * does not. Every operation resolves its file through getCacheFile and does nothing when that
 * yields null. Load and remove print file-not-found and JSON errors instead of throwing, so
 * callers see null or an unchanged file.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.orders.data2.OrderListData;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-user file cache of order lists, one JSON file per order type under files/order/<uid>. The
 * root is fixed in the static initializer; the user directory is resolved again for the account
 * logged in at each access.
 */
public final class OrderDataCache {
    /**
     * Null when the app had no files dir at class init; getCacheFile then always yields null, so
     * load returns null, save and remove do nothing, and clear is skipped.
     */
    public static File orderRootDir;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OrderDataCache instance;

    private OrderDataCache() {
    }

    public static OrderDataCache getInstance() {
        if (instance == null) {
            synchronized (OrderDataCache.class) {
                if (instance == null) {
                    instance = new OrderDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an invalid type, a missing file or an unreadable file; otherwise the whole
     * file is parsed by OrderListData.fromJsonString.
     */
    public OrderListData loadOrderData(int type) {
        OrderListData orderData = null;
        if (OrderDataManager.getInstance().isValidOrderType(type)) {
            File dataFile = getCacheFile(type);
            if (dataFile != null && dataFile.exists() && dataFile.isFile()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(dataFile);
                    orderData = OrderListData.fromJsonString(Utility.getStringFromInput(is));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        return orderData;
    }

    /**
     * Writes only for a valid type and non-empty text, so an empty result never overwrites what is
     * cached.
     */
    public void saveOrderData(int type, String resultString) {
        if (OrderDataManager.getInstance().isValidOrderType(type) && !TextUtils.isEmpty(resultString)) {
            File dataFile = getCacheFile(type);
            if (dataFile != null) {
                Utility.saveDataToFile(dataFile.getAbsolutePath(), resultString);
            }
        }
    }

    /**
     * Keeps every dataset entry whose order_id differs from orderId, so duplicates of that id all
     * go. Expects {orderlist:{dataset:[...]}}; any other layout ends in the JSON catch before
     * anything is written. A missing file lands in the FileNotFoundException catch.
     */
    public void removeOrder(int type, String orderId) {
        File dataFile = getCacheFile(type);
        if (dataFile != null) {
            InputStream is = null;
            try {
                is = new FileInputStream(dataFile);
                String strJson = Utility.getStringFromInput(is);
                JSONObject jsonObj0 = new JSONObject(strJson);
                JSONObject jsonObj = jsonObj0.getJSONObject("orderlist");
                JSONArray jsonArray = jsonObj.getJSONArray("dataset");
                JSONArray leftArray = new JSONArray();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // An entry without order_id makes getString throw, which aborts the whole
                    // removal and leaves the file as it was.
                    if (!TextUtils.equals(orderId, jsonArray.getJSONObject(i).getString("order_id"))) {
                        leftArray.put(jsonArray.getJSONObject(i));
                    }
                }
                // An empty remainder deletes the file rather than storing an empty list, so a
                // later load returns null.
                if (leftArray.length() == 0) {
                    Utility.deleteFile(dataFile);
                } else {
                    jsonObj.remove("dataset");
                    jsonObj.put("dataset", leftArray);
                    // The file is rewritten under a fresh wrapper holding only orderlist, so other
                    // top-level keys in the old file are dropped.
                    JSONObject obj = new JSONObject();
                    obj.put("orderlist", jsonObj);
                    // Goes through saveOrderData, which checks the type, so for an invalid type
                    // the remainder is never written.
                    saveOrderData(type, obj.toString());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Removes the root with every user's subdirectory; orderRootDir itself keeps its value, so
     * later saves go back under it.
     */
    public void clear() {
        if (orderRootDir != null && orderRootDir.isDirectory()) {
            Utility.deleteFile(orderRootDir);
        }
    }

    /**
     * Null when there is no files dir or no logged-in uid. The current user's directory is
     * recreated if clear() removed it. Example: type 1 maps to 1_order_data_cache.json.
     */
    private File getCacheFile(int type) {
        File dataFile = null;
        String uid = Utility.getAccountUid(SearchBoxApp.getAppContext());
        File userOrderDir = (orderRootDir != null && !TextUtils.isEmpty(uid)) ? new File(orderRootDir, uid) : null;
        if (userOrderDir != null) {
            if (!userOrderDir.exists()) {
                userOrderDir.mkdirs();
            }
            String str = String.format("%s_order_data_cache.json", Integer.toString(type));
            dataFile = new File(userOrderDir, str);
        }
        return dataFile;
    }

    static {
        // Runs once per process. The user directory is created for the uid read here and resolved
        // again on each cache access, so a later login moves the cache to the new user.
        Context gContext = SearchBoxApp.getAppContext();
        File appFileDir = gContext.getFilesDir();
        // With no usable files dir the cache stays disabled for the rest of the process, since
        // this block runs only once.
        if (appFileDir == null || !appFileDir.exists()) {
            orderRootDir = null;
        } else {
            orderRootDir = new File(appFileDir, "order");
            String uid = Utility.getAccountUid(gContext);
            if (!TextUtils.isEmpty(uid)) {
                // Same path that getCacheFile builds for this uid, created here ahead of the first
                // access.
                File userOrderDir = new File(appFileDir, "order/" + uid);
                if (!userOrderDir.exists()) {
                    userOrderDir.mkdirs();
                }
            } else {
                if (SearchBoxApp.DEBUG) {
                    Log.e("OrderDataCache", "userid is invalid, MUST login first!");
                }
            }
        }
        // getInstance builds the instance lazily.
        instance = null;
    }
}
