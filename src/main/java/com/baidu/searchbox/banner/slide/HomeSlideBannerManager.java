/*
 * Process-wide singleton that holds the slide banner list as a BannerStore. The list is read from
 * the private file banner.pb when the instance is first created and rewritten after each change.
 * Readers copy the volatile reference once and work on that snapshot without locking, while
 * writers replace it under lock. Server data enters through requestUpdateIfChanged, which
 * schedules a BannerUpdateTask only when the ids differ. updateBannersBatch then merges the stored
 * items, downloads missing images, saves the file and posts a RefreshEvent on RxBus.
 */
package com.baidu.searchbox.banner.slide;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.banner.BannerUtils;
import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerItem;
import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerStore;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.OperationInfo;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class HomeSlideBannerManager {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    static final String TAG = HomeSlideBannerManager.class.getSimpleName();
    /**
     * Guards each read-modify-write of banners. updateBannersBatch also synchronizes on the
     * instance before taking this lock.
     */
    private final Object lock = new Object();

    /**
     * State 1 is posted after a server update or deletion, and state 2 after closeAllBanners.
     */
    public static final class RefreshEvent {
        public int state;

        RefreshEvent(int state) {
            this.state = state;
        }
    }

    /**
     * Pixel size read from the header of the first stored picture.
     */
    public static class ImageSize {
        public int mWidth;
        public int mHeight;

        public ImageSize(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }
    }

    /**
     * Null when no file exists or after clearBanners. Volatile so that lock-free readers see the
     * latest store.
     */
    private volatile BannerStore banners;

    private static volatile HomeSlideBannerManager sInstance;

    private HomeSlideBannerManager() {
        initData();
    }

    /**
     * Runs once, from the constructor. With no file, or on an IOException, banners stays null and
     * the manager starts empty.
     */
    private void initData() {
        long startTime = System.currentTimeMillis();
        try {
            File file = new File(AppRuntime.getAppContext().getFilesDir(), "banner.pb");
            // Checking first avoids openFileInput failing on a first run, which would otherwise be
            // logged as an IOException event.
            if (!file.exists()) {
                return;
            }

            FileInputStream in = AppRuntime.getAppContext().openFileInput("banner.pb");
            try {
                banners = BannerStore.parseFrom(in);
            } finally {
                // Closes the stream even when parsing throws.
                Utility.closeSafely(in);
            }

        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "Failed to load banner.pb because of IOException");
            }
            BannerUtils.logPrimaryEvent("IOException:in new HomeSlideBannerManager()");
        }
        long endTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "New HomeSlideBannerManager, load data cost=" + (endTime - startTime));
        }
    }

    /**
     * Synchronized so only one instance is ever built. The first caller pays for reading the file
     * on its own thread.
     */
    public synchronized static HomeSlideBannerManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeSlideBannerManager();
        }
        return sInstance;
    }

    public JSONArray getBannerIds() {
        JSONArray ids = new JSONArray();
        // A single read of the volatile field keeps the count and the items from the same store,
        // even if a writer replaces it meanwhile.
        BannerStore store = banners;
        if (store != null && store.getItemCount() > 0) {
            int size = store.getItemCount();
            for (int i = 0; i < size; i++) {
                ids.put(store.getItem(i).getId());
            }
        }
        return ids;
    }

    /**
     * Keeps items that have a pic, are not closed and fall inside their time window, in store
     * order. It returns null rather than an empty list, so callers such as AutoPlayHandler receive
     * null when nothing qualifies.
     */
    public List<BannerItem> getValidBanners() {
        long startTime = System.currentTimeMillis();

        List<BannerItem> slideItems = new ArrayList<BannerItem>();
        BannerStore store = banners;
        if (store != null && store.getItemCount() > 0) {
            int size = store.getItemCount();
            BannerItem slideItem;
            for (int i = 0; i < size; i++) {
                slideItem = store.getItem(i);
                if (slideItem == null) {
                    continue;
                }
                if (slideItem.hasPic() && !slideItem.getClosed()
                        && isInValidTime(slideItem.getStartTime(),
                                slideItem.getEndTime())) {
                    slideItems.add(slideItem);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "getValidBanners, list size=" + slideItems.size()
                    + ", cost time=" + (endTime - startTime));
        }
        if (slideItems.size() <= 0) {
            return null;
        }
        return slideItems;
    }

    /**
     * Uses the first item with a pic and returns its header's width and height without checking
     * that they are positive. It returns null when no item has a pic.
     */
    public ImageSize getImageSize() {
        BannerStore store = banners;
        if (store != null && store.getItemCount() > 0) {
            int size = store.getItemCount();
            BannerItem slideItem;
            for (int i = 0; i < size; i++) {
                slideItem = store.getItem(i);
                if (slideItem == null) {
                    continue;
                }
                if (slideItem.hasPic()) {
                    byte[] bytes = slideItem.getPic().toByteArray();
                    if (bytes != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                        if (DEBUG) {
                            Log.d(TAG, "get available banner image width and height");
                        }
                        return new ImageSize(options.outWidth, options.outHeight);
                    }
                }
            }
        }

        if (DEBUG) {
            Log.d(TAG, "getImageWidthAndHeight no available value");
        }
        return null;
    }

    /**
     * Rebuilds every item with closed set to true, so getValidBanners then returns null, and saves
     * the result to the file. It returns false when the store is empty or the write throws.
     * Because banners is assigned before the write, a failed write still leaves the items closed
     * in memory.
     */
    public boolean closeAllBanners() {
        boolean ret = true;
        synchronized (lock) {
            if (!isEmpty()) {
                int size = banners.getItemCount();
                BannerStore.BannerStoreBuilder builder = BannerStore.newBuilder();
                BannerItem.SlideItemBuilder sBuilder;
                for (int i = 0; i < size; i++) {
                    sBuilder = BannerItem.newBuilder(banners.getItem(i));
                    sBuilder.setClosed(true);
                    // Inserting at the growing index i keeps the original order.
                    builder.addItem(i, sBuilder);
                }
                if (builder != null) {
                    try {
                        banners = builder.build();
                        writeBannerFile(banners);
                    } catch (IOException e) {
                        ret = false;
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }

        // Posted outside the lock on every call, including when nothing was closed.
        RxBus.release(new RefreshEvent(2));
        if (DEBUG) {
            Log.d(TAG, "close all banners, result=" + ret);
        }
        return ret;
    }

    /**
     * Times are epoch seconds, and both ends are inclusive. For example, with start 100 and end
     * 200, a current time of 200 returns true and 201 returns false. A null bound always returns
     * false.
     */
    public static boolean isInValidTime(String timeStart, String timeEnd) {
        if (timeStart == null || timeEnd == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        long start = Utility.parseLong(timeStart);
        long end = Utility.parseLong(timeEnd);
        if (currentTime >= start && currentTime <= end) {
            return true;
        }
        return false;
    }

    /**
     * changed stays true unless both lists are non-empty, have the same count, and every new id
     * matches a stored item that already has a pic. Only ids are compared, and order does not
     * matter. For example, stored [A with pic, B without pic] against new [B, A] counts as changed
     * because B has no picture yet, so the image gets fetched. A null or empty builder always
     * schedules the task, which then clears the store.
     */
    public void requestUpdateIfChanged(final BannerStore.BannerStoreBuilder bannerBuilder) {
        boolean changed = true;
        synchronized (lock) {
            if (!isEmpty() && bannerBuilder != null && bannerBuilder.getItemCount() > 0) {
                BannerStore store = bannerBuilder.build();
                int countStore = banners.getItemCount();
                int countBuilder = store.getItemCount();
                if (countStore == countBuilder) {
                    int i = 0;
                    for (; i < countBuilder; i++) {
                        BannerItem iStore = store.getItem(i);
                        int j = 0;
                        for (; j < countStore; j++) {
                            BannerItem jStore = banners.getItem(j);
                            if (iStore != null && jStore != null && jStore.hasPic()
                                    && TextUtils.equals(iStore.getId(), jStore.getId())) {
                                break;
                            }
                        }
                        // The inner loop finished without a match, so this new id is missing and
                        // the check stops.
                        if (j >= countStore) {
                            break;
                        }
                    }
                    // Every new item found a match, so the update is skipped.
                    if (i >= countBuilder) {
                        changed = false;
                    }
                }
            }
        }

        // Scheduled outside the lock so the comparison does not hold it while the task is queued.
        if (changed) {
            TaskScheduler.execute(new BannerUpdateTask(this, bannerBuilder),
                            "HomeSlideBannerManagerUpdate");
        }
    }

    /**
     * A null or empty builder means the server removed everything: the file and store are cleared
     * and event 1 is posted. It returns true on every path.
     */
    public synchronized boolean updateBannersBatch(BannerStore.BannerStoreBuilder builder) {
        boolean needRefresh = false;
        if (builder == null || builder.getItemCount() <= 0) {
            clearBanners();
            RxBus.release(new RefreshEvent(1));
            if (DEBUG) {
                Log.d(TAG, "delete all banners by server");
            }
            return true;
        }

        synchronized (lock) {
            if (!isEmpty()) {
                BannerItem slideItem;
                int matchedCount = 0;
                int newCount = builder.getItemCount();
                int oldCount = banners.getItemCount();
                int j = 0;
                BannerItem[] oldItems = new BannerItem[oldCount];
                BannerItem newItem;
                // Copies the stored items into an array for the nested id search.
                banners.getItemList().toArray(oldItems);
                BannerItem.SlideItemBuilder slideBuilder;
                for (int i = 0; i < newCount; i++) {
                    slideBuilder = null;
                    newItem = builder.getItem(i);
                    for (j = 0; j < oldCount; j++) {
                        slideItem = oldItems[j];
                        // A server item with a known id is combined with the stored item through
                        // mergeFrom, so stored data joins the server item. Each match is counted.
                        if (TextUtils.equals(newItem.getId(), slideItem.getId())) {
                            slideBuilder = newItem.toBuilder();
                            slideBuilder.mergeFrom(slideItem);
                            matchedCount++;
                            break;
                        }
                    }

                    if (slideBuilder != null) {
                        builder.setItem(i, slideBuilder);
                    }
                }
                // The refresh is needed when counts differ or any stored item went unmatched. For
                // example, 3 stored and 3 new with only 2 matches gives true.
                needRefresh = newCount != oldCount || matchedCount != oldCount;
            } else {
                needRefresh = true;
            }

            BannerItem.SlideItemBuilder slideBuilder;
            int size = builder.getItemCount();
            for (int i = 0; i < size; i++) {
                BannerItem slideItem = builder.getItem(i);
                slideBuilder = slideItem.toBuilder();
                // Items with an id, an image URL and an end time but no pic get a download and
                // force a refresh. Passing false means the request goes through execute rather
                // than enqueue.
                if (slideItem.hasId() && slideItem.hasImgUrl() && slideItem.hasEndTime() && !slideItem.hasPic()) {
                    needRefresh = true;
                    requestBannerImage(slideBuilder, false);
                }
                // Each item is written back as the same builder the image callback holds, so a pic
                // it sets belongs to this entry.
                builder.setItem(i, slideBuilder);
            }
            // The new store is kept in memory even if the write below throws, since that exception
            // is only printed.
            banners = builder.build();
            try {
                writeBannerFile(banners);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (needRefresh) {
                RxBus.release(new RefreshEvent(1));
            }
            if (DEBUG) {
                Log.d(TAG, "updateBannersBatch, need to refresh=" + needRefresh);
            }
        }
        return true;
    }

    /**
     * After this, isEmpty is true and the next load starts with no file.
     */
    public void clearBanners() {
        synchronized (lock) {
            AppRuntime.getAppContext().deleteFile("banner.pb");
            banners = null;
        }
    }

    /** Replaces banner.pb with the list; the file is closed even when the write fails. */
    private static void writeBannerFile(BannerStore store) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing contents.
        FileOutputStream out = AppRuntime.getAppContext().openFileOutput("banner.pb", 0);
        try {
            store.writeTo(out);
        } finally {
            Utility.closeSafely(out);
        }
    }

    /**
     * Reads the field twice, so callers hold the lock to keep both reads on the same store.
     */
    private boolean isEmpty() {
        return banners == null || banners.getItemCount() <= 0;
    }

    /**
     * Binds a BannerImageCallback to the item's builder and requests its image URL. The async flag
     * chooses enqueue over execute, and the only caller passes false.
     */
    private void requestBannerImage(BannerItem.SlideItemBuilder builder, boolean async) {
        BannerImageCallback callback = new BannerImageCallback(this, builder);
        RequestInfo request = new RequestInfo(builder.getImgUrl(), (byte) 1);
        NetClient client = new NetClient(AppRuntime.getAppContext());
        client.setOperation(new OperationInfo("0216", null));
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper(request, callback);
        if (DEBUG) {
            Log.d(TAG, "requestBannerImageIfNeed(hasPic() = false) ->requester.request(async="
                                + async + ")");
        }
        if (async) {
            client.enqueue(request, null, null, callbackWrapper);
        } else {
            client.execute(request, null, null, callbackWrapper);
        }
    }

}
