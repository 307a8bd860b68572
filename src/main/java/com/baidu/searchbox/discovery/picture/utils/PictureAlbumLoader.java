/*
 * Loads picture albums for one query in pages, each page an offset into 100-album blocks that are
 * cached per block file and also fetched over the network. loadAlbums sends page 0 straight to the
 * network. Later pages try their block file first and fall back to a request only while more data
 * was reported. Response handling stores the sign, server album index and raw block bytes, which
 * later requests and cache reads use. Loaded slices accumulate in one album list, and static
 * fields hold a shared loader and shared lists.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.PictureList;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.OperationInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureAlbumLoader {
    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    private static PictureAlbumLoader instance = null;
    /**
     * Process-wide lists set by callers and nulled together by clearCache; no loading method here
     * reads or writes them.
     */
    private static List<AlbumItem> cachedAlbums = null;
    private static List<String> cachedKeys = null;
    private static List<PictureItem> cachedItems = null;
    /**
     * Albums accumulated across pages; see mergeAlbums for when the list is replaced or appended
     * to.
     */
    private List<AlbumItem> albums = null;
    private String cacheDir = null;
    private Context mAppContext = null;
    /**
     * Last more-data flag from a network result or a parsed cache file. It starts true, so the
     * first network fallback for a later page is allowed.
     */
    private boolean hasMore = true;
    /**
     * Set only when a later page had no cache and hasMore was false; each load resets it, and
     * hasMorePages reads it.
     */
    private boolean noMore = false;
    State state = State.STATE_SUCCEED;
    private String mQuery = "";
    private String mKey = "";
    private TaskManager taskManager = null;
    private boolean loading = false;
    private boolean mIsRefreshing = false;
    private boolean firstPageRead = false;
    private boolean dataChanged = false;

    public enum State {
        STATE_NONE,
        STATE_SUCCEED,
        STATE_NETWORK_ERROR,
        STATE_SERVER_ERROR
    }

    public PictureAlbumLoader(Context context, String query, String key) {
        if (TextUtils.isEmpty(query)) {
            throw new IllegalArgumentException("The query can NOT be empty.");
        }
        this.mAppContext = context.getApplicationContext();
        this.mQuery = query;
        // Without a key, a hash of the query is used, so loaders for the same query share settings
        // entries and cache files.
        this.mKey = TextUtils.isEmpty(key) ? Utility.getHashedString(query) : key;
        initCacheDir(context);
    }

    private void initCacheDir(Context context) {
        // Acts only while cacheDir is unset. It uses the mKey subdirectory of the base data dir,
        // or the base dir itself when mKey is empty, and creates any missing directories.
        if (this.cacheDir == null) {
            File file;
            String baseDir = PictureEnvUtils.getBeautyDataDir(context);
            if (!TextUtils.isEmpty(baseDir)) {
                if (!TextUtils.isEmpty(this.mKey)) {
                    file = new File(baseDir, this.mKey);
                } else {
                    file = new File(baseDir);
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                this.cacheDir = file.getAbsolutePath();
            }
            if (DEBUG) {
                if (TextUtils.isEmpty(this.cacheDir)) {
                    Log.e("PictureAlbumLoader", "initialize   create cache directory failed.");
                } else {
                    Log.i("PictureAlbumLoader", "initialize   create cache directory succeed, cache dir = " + this.cacheDir);
                }
            }
        }
    }

    /**
     * Synchronized read-and-reset: a second call with no state set in between returns STATE_NONE.
     */
    public synchronized State getAndResetState() {
        State s;
        s = this.state;
        this.state = State.STATE_NONE;
        return s;
    }

    /**
     * Ignores pageIndex and returns the whole accumulated list, which is null until a non-empty
     * page has been merged.
     */
    public List<AlbumItem> getAlbums(int pageIndex) {
        return this.albums;
    }

    /**
     * Returns up to 20 albums for the page and merges them into albums. pageIndex is an album
     * offset: pageIndex / 100 picks the block file and the remainder is the slice start.
     */
    public List<AlbumItem> loadAlbums(Context context, int pageIndex) {
        int updateJson = pageIndex == 0 ? 1 : 0;
        this.noMore = false;
        String reqSign = "";
        // Page 0 skips the cache and always goes to the network, sending the sign stored from the
        // previous page-0 response.
        if (pageIndex == 0) {
            reqSign = PictureSettings.getRequestSign(this.mKey, context);
            this.firstPageRead = true;
        } else {
            // Later pages try their block file first, which also merges a hit into albums. The
            // cache-update flag is cleared on this path whether or not the cache hit.
            List<AlbumItem> cachedAlbums2 = loadCachedAlbums(context, pageIndex);
            PictureSettings.setCacheUpdate(this.mKey, context, false);
            if (cachedAlbums2 != null && cachedAlbums2.size() > 0) {
                return cachedAlbums2;
            }
            // No cached page and the last known state has no more data, so mark noMore and return
            // null without a request.
            if (!this.hasMore) {
                this.noMore = true;
                return null;
            }
        }
        RequestInfo request = new RequestInfo(UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getPublicSrvUrl() + "&type=beauty"), (byte) 2);
        List<RequestParam> requestParams = new ArrayList<>();
        List<AlbumItem> albumItems = new ArrayList<>();
        String jsonParam = buildRequestParam(pageIndex, reqSign);
        requestParams.add(new RequestParam("data", jsonParam));
        if (DEBUG) {
            Log.d("PictureAlbumLoader", "request param = " + jsonParam);
        }
        // albumItems goes to the callback and is sliced right after execute returns, so only items
        // added to it by then are returned.
        NetCallbackWrapper callback = new NetCallbackWrapper(request, new AlbumPageCallback(this, pageIndex, albumItems));
        NetClient netClient = new NetClient(context, true);
        netClient.setOperation(new OperationInfo("0211", "0"));
        netClient.execute(request, requestParams, new BeautyResponseParser(), callback);
        if (updateJson != 0) {
            PictureSettings.setLastUpdateTime(this.mKey, this.mAppContext, System.currentTimeMillis());
        }
        // Only this page's slice is merged and returned; for example, pageIndex 40 keeps block
        // items 40 to 59.
        List<AlbumItem> albumItems2 = sliceAlbums(albumItems, pageIndex);
        mergeAlbums(albumItems2, pageIndex);
        return albumItems2;
    }

    /**
     * Reads the page's slice from its block file and merges it into albums. Returns null when the
     * file is missing, unreadable or shorter than the page offset.
     */
    public List<AlbumItem> loadCachedAlbums(Context context, int pageIndex) {
        this.noMore = false;
        long startTime = System.currentTimeMillis();
        List<AlbumItem> albumItems = readCacheFile(context, pageIndex, getCacheFileName(pageIndex));
        mergeAlbums(albumItems, pageIndex);
        long endTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("PictureAlbumLoader", "loadCacheAlbumsData: load data from cache time:  + " + (endTime - startTime) + " ms");
        }
        // An empty block-0 cache clears the stored sign, so the next page-0 request is sent with
        // an empty sign.
        if (pageIndex == 0 && (albumItems == null || albumItems.isEmpty())) {
            PictureSettings.setRequestSign(this.mKey, context, "");
        }
        return albumItems;
    }

    public void setDataChanged(boolean changed) {
        this.dataChanged = changed;
    }

    /**
     * Shares this instance's lock with writeCacheFile and deleteCacheFiles. Exceptions are
     * printed, not thrown, and the slice is then taken from whatever was added.
     */
    private synchronized List<AlbumItem> readCacheFile(Context context, int pageIndex, String fileName) {
        List<AlbumItem> items;
        items = new ArrayList<>();
        FileInputStream fis = null;
        try {
            if (pageIndex == 0) {
                // Page 0 sets the copy-preset flag when no block-0 file exists or the flag is not
                // yet set.
                if (!hasFirstPageCache() || !PictureSettings.isCopyPresetData(this.mKey, context)) {
                    PictureSettings.setCopyPresetData(this.mKey, context, true);
                }
            }
            File file = new File(this.cacheDir, fileName);
            if (file.exists()) {
                fis = new FileInputStream(file);
                parseCacheStream(fis, items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(fis);
        }
        return sliceAlbums(items, pageIndex);
    }

    public boolean hasMorePages(int pageIndex) {
        // Offsets stop at 1000, which is ten blocks of 100. hasMore counts only when noMore is
        // set: noMore with hasMore false gives false; otherwise pageIndex 980 gives true and 1000
        // gives false.
        return this.noMore ? this.hasMore && pageIndex < 1000 : pageIndex < 1000;
    }

    /**
     * Deletes block files for offsets 100 to 900, that is 1_beauty_data.pb through
     * 9_beauty_data.pb, and keeps block 0's file. Returns true when at least one delete succeeded.
     */
    public synchronized boolean deleteCacheFiles() {
        int i;
        File cacheFile;
        boolean success = false;
        i = 100;
        while (i < 1000) {
            String fileName = getCacheFileName(i);
            if (!TextUtils.isEmpty(fileName)) {
                cacheFile = new File(this.cacheDir, fileName);
                if (cacheFile.exists()) {
                    success = cacheFile.delete() | success;
                }
            }
            i += 100;
        }
        return success;
    }

    /**
     * Null or empty input changes nothing, so an empty page 0 keeps the older list. Page 0, or the
     * first non-empty page, adopts the passed list itself, so later appends also change the list
     * returned for that page.
     */
    private void mergeAlbums(List<AlbumItem> albumItems, int pageIndex) {
        if (albumItems != null && albumItems.size() > 0) {
            if (pageIndex == 0) {
                this.albums = albumItems;
            } else if (this.albums == null) {
                this.albums = albumItems;
            } else {
                this.albums.addAll(albumItems);
            }
        }
    }

    // Returns up to 20 albums starting at the page's offset within its 100-album block.
    private List<AlbumItem> sliceAlbums(List<AlbumItem> allAlbums, int pageIndex) {
        // Example: pageIndex 140 gives start 40 and end 60. A 50-item block yields items 40 to 49,
        // and a 30-item block yields null because 40 >= 30.
        int startIndex = pageIndex % 100;
        if (allAlbums == null || allAlbums.size() <= 0 || startIndex >= allAlbums.size()) {
            return null;
        }
        int endIndex = startIndex + 20;
        if (allAlbums.size() < endIndex) {
            endIndex = allAlbums.size();
        }
        List<AlbumItem> dataList = new ArrayList<>();
        dataList.addAll(allAlbums.subList(startIndex, endIndex));
        return dataList;
    }

    /**
     * Page 0 sends index 0, and later pages send the index stored by the last valid response.
     * Query cats on page 0 with sign s gives
     * {"id":"","tab":"cats","index":"0","count":"100","sign":"s"}.
     */
    private String buildRequestParam(int pageIndex, String reqSign2) {
        int index = 0;
        if (pageIndex > 0) {
            index = PictureSettings.getAlbumIndex(this.mKey, this.mAppContext);
        }
        return String.format("{\"id\":\"%s\",\"tab\":\"%s\",\"index\":\"%d\",\"count\":\"%d\",\"sign\":\"%s\"}", new Object[]{"", this.mQuery, Integer.valueOf(index), Integer.valueOf(100), reqSign2});
    }

    // One cache file holds a block of 100 albums.
    final String getCacheFileName(int pageIndex) {
        // Example: pageIndex 250 falls in block 2 and maps to 2_beauty_data.pb.
        return String.format("%d_%s", new Object[]{Integer.valueOf(pageIndex / 100), "beauty_data.pb"});
    }

    /**
     * The whole stream is parsed as one PictureList, and its flag overwrites hasMore, so reading a
     * cache file also steers later network fallback. An IOException leaves output and hasMore
     * unchanged.
     */
    private void parseCacheStream(InputStream inputStream, List<AlbumItem> output) {
        if (inputStream != null) {
            try {
                PictureList pictureSet = PictureList.parseFrom(inputStream);
                if (pictureSet != null) {
                    List<AlbumItem> itemList = pictureSet.getItems();
                    if (itemList != null) {
                        output.addAll(itemList);
                    }
                    this.hasMore = pictureSet.isHasMore();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or invalid results change nothing. A valid result updates hasMore, stores the sign only
     * for page 0, stores the index that later requests send, and appends its items to output. When
     * needStore is true, it also writes the raw PictureList bytes to fileName.
     */
    final void handleResponse(BeautyResponseParser.BeautyResult result, int pageIndex, List<AlbumItem> output, boolean needStore, String fileName) {
        if (result != null && result.isValid()) {
            this.hasMore = result.hasMore();
            if (pageIndex == 0) {
                String sign = result.getSign();
                PictureSettings.setRequestSign(this.mKey, this.mAppContext, sign);
            }
            PictureSettings.setAlbumIndex(this.mKey, this.mAppContext, result.getIndex());
            List<AlbumItem> pictures = result.getPictureItems();
            if (pictures != null) {
                output.addAll(pictures);
            }
            if (needStore) {
                PictureList pictureSet = result.getPictureSet();
                if (pictureSet != null) {
                    writeCacheFile(pictureSet.toByteArray(), fileName);
                }
            }
        }
    }

    private boolean hasFirstPageCache() {
        return new File(this.cacheDir, getCacheFileName(0)).exists();
    }

    /**
     * Null data returns false without touching the file. FileOutputStream replaces any existing
     * file; true comes only after the full copy, and a failure prints its trace and returns false.
     */
    private synchronized boolean writeCacheFile(byte[] data, String fileName) {
        boolean success;
        FileOutputStream fos = null;
        ByteArrayInputStream bis = null;
        success = false;
        if (data != null) {
            try {
                File cacheFile = new File(this.cacheDir, fileName);
                bis = new ByteArrayInputStream(data);
                fos = new FileOutputStream(cacheFile);
                FileUtils.copyStream(bis, fos);
                success = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                Utility.closeSafely(bis);
                Utility.closeSafely(fos);
            }
        }
        return success;
    }

    /**
     * Plain unsynchronized holders for callers; CleanupTask sets the task manager back to null.
     */
    public void setTaskManager(TaskManager taskManager2) {
        this.taskManager = taskManager2;
    }

    public TaskManager getTaskManager() {
        return this.taskManager;
    }

    public void setLoading(boolean loading2) {
        this.loading = loading2;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setRefreshing(boolean refreshing) {
        this.mIsRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return this.mIsRefreshing;
    }

    public boolean isFirstPageRead() {
        return this.firstPageRead;
    }

    public static List<AlbumItem> getCachedAlbums() {
        return cachedAlbums;
    }

    public static void setCachedAlbums(List<AlbumItem> cachedAlbums2) {
        cachedAlbums = cachedAlbums2;
    }

    public static void setCachedKeys(List<String> cachedKeys2) {
        cachedKeys = cachedKeys2;
    }

    public static void setCachedItems(List<PictureItem> cachedItems2) {
        cachedItems = cachedItems2;
    }

    public static List<String> getCachedKeys() {
        return cachedKeys;
    }

    public static List<PictureItem> getCachedItems() {
        return cachedItems;
    }

    public static void clearCache() {
        cachedAlbums = null;
        cachedKeys = null;
        cachedItems = null;
    }

    public static void setInstance(PictureAlbumLoader loader) {
        instance = loader;
    }

    public static PictureAlbumLoader getInstance() {
        return instance;
    }
}
