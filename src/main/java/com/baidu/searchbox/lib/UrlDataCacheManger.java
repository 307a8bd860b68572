package com.baidu.searchbox.lib;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.database.UrlDataCacheControl;

public final class UrlDataCacheManger {
    private UrlDataCacheManger() {}

    /**
     * cache data to db.
     *
     * @param resUrl
     *            resUrl, url to data source
     * @param data
     *            data
     */
    public static void cacheData(Context context, String resUrl, byte[] data) {
        // An empty url or null data is ignored without any error.
        if (!TextUtils.isEmpty(resUrl) && (data != null)) {
            UrlDataCacheControl db = UrlDataCacheControl.getInstance(context);
            db.saveData(resUrl, data);
        }
    }

    /**
     * get data from cache database by resUrl
     *
     * @param resUrl
     *            resUrl
     * @return byte[] byte buffer, null means fail to get data
     */
    public static byte[] getCachedData(Context context, String resUrl) {
        byte[] data = null;

        // An empty url returns null, the same as a cache miss.
        if (!TextUtils.isEmpty(resUrl)) {
            UrlDataCacheControl db = UrlDataCacheControl.getInstance(context);
            data = db.getData(resUrl);
        }

        return data;
    }
}
