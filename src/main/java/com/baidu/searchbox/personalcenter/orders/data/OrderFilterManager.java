/*
 * Holds one copy of the order filter data, loaded lazily from a JSON file in the app's files
 * directory and replaced by newer server answers. requestFilter sends a FilterRequest through
 * DataManager, and FilterCallback passes the reply to onFilterResponse. That method keeps and
 * caches only data with at least one filter group, then the callback hands it to the
 * FilterListener that travelled as the request's data. getFilter and onFilterResponse both lock
 * the manager to share mFilter.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.orders.data2.OrderFilterData;
import com.baidu.searchbox.ui.common.data.DataManager;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the order filter groups: the last copy from the server is cached in a file, and a request
 * sends the cached version so the server answers with a newer copy when there is one.
 */
public final class OrderFilterManager {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "OrderFilterManager";
    private static final String CACHE_FILE = "order_filter_data_cache.json";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OrderFilterManager instance;

    private final Context mContext;
    /**
     * Null until the first getFilter call or accepted response; after either it is never null
     * again.
     */
    private OrderFilterData mFilter;

    private OrderFilterManager() {
        mContext = SearchBoxApp.getAppContext();
    }

    public static OrderFilterManager getInstance() {
        if (instance == null) {
            synchronized (OrderFilterManager.class) {
                if (instance == null) {
                    instance = new OrderFilterManager();
                }
            }
        }
        return instance;
    }

    /** The cached filter data; empty (version 0, no groups) before the server sent any. */
    public synchronized OrderFilterData getFilter() {
        // Only the first call reads the file. A missing or unparsable file yields a fresh empty
        // object, which is kept, so later calls don't read the file again.
        if (mFilter == null) {
            mFilter = readCache();
            if (mFilter == null) {
                mFilter = new OrderFilterData();
            }
        }
        return mFilter;
    }

    /** Asks the server for filter data newer than the version; the listener hears the answer. */
    public void requestFilter(int version, FilterListener listener) {
        // Each call makes a new DataManager. The listener rides inside the FilterRequest and comes
        // back through source.getData in FilterCallback.
        new DataManager(mContext).requestOrders(new FilterRequest(version, listener), new FilterCallback());
    }

    /** Takes the server's answer; a copy with groups is cached and replaces the current one. */
    final OrderFilterData onFilterResponse(JSONObject response) {
        OrderFilterData data = OrderFilterData.fromJson(response);
        // A reply that parses to nothing or whose groups list is empty returns null and leaves
        // both mFilter and the file untouched.
        if (data == null || data.getFilterGroups() == null || data.getFilterGroups().isEmpty()) {
            return null;
        }
        // Only the assignment is locked; the file write below runs outside the lock.
        synchronized (this) {
            mFilter = data;
        }
        // Saves the raw response rather than the parsed data, so readCache rebuilds it through the
        // same fromJson call.
        Utility.saveDataToFile(getCacheFile().getAbsolutePath(), response.toString());
        return data;
    }

    private File getCacheFile() {
        return new File(mContext.getFilesDir(), CACHE_FILE);
    }

    private OrderFilterData readCache() {
        File file = getCacheFile();
        // A missing file, or a directory of that name, counts as no cache.
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            String json = Utility.streamToString(is);
            // An empty file gives null; bad JSON is caught below and also gives null.
            return TextUtils.isEmpty(json) ? null : OrderFilterData.fromJson(new JSONObject(json));
        } catch (IOException | JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "read filter cache failed", e);
            }
            return null;
        } finally {
            // Runs on success and failure alike, so the stream is closed on every path.
            Utility.closeSafely(is);
        }
    }

    /** Hears the filter data that a request brought. */
    public interface FilterListener {
        void onFilterLoaded(OrderFilterData filterData);

        void onFilterError(NetRequest.Status status);
    }

    private class FilterCallback implements DataRequest.Listener {
        @Override
        public void onData(DataSource<?> source, JSONObject json) {
            FilterListener listener = (FilterListener) source.getData();
            // A null json skips parsing. When data ends up null the listener hears nothing:
            // neither onFilterLoaded nor onFilterError is called.
            OrderFilterData data = json != null ? onFilterResponse(json) : null;
            if (listener != null && data != null) {
                listener.onFilterLoaded(data);
            }
        }

        @Override
        public void onStatus(DataSource<?> source, NetRequest.Status status) {
            // The status goes to the listener as it is; its value is not checked here.
            FilterListener listener = (FilterListener) source.getData();
            if (listener != null) {
                listener.onFilterError(status);
            }
        }
    }

    /** The filter request ("trade" / "orderfilter") with the cached version. */
    private static class FilterRequest implements DataSource<FilterListener> {
        private final List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();
        private final FilterListener listener;

        FilterRequest(int version, FilterListener listener) {
            this.listener = listener;
            JSONObject data = new JSONObject();
            try {
                data.put("version", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is one "data" parameter; for example, version 3 gives data={"version":3}.
            params.add(new RequestParam<String>("data", data.toString()));
        }

        @Override
        public String getActionName() {
            return "trade";
        }

        @Override
        public String getType() {
            // Also the wrapper key that OrderFilterData.fromJson reads.
            return "orderfilter";
        }

        @Override
        public String getExtraParams() {
            return null;
        }

        @Override
        public List<RequestParam<?>> getParams() {
            return params;
        }

        @Override
        public FilterListener getData() {
            return listener;
        }

        @Override
        public boolean isUrlProcessing() {
            return true;
        }

        @Override
        public boolean isNeedsCache() {
            return false;
        }

        @Override
        public boolean isNeedsLocation() {
            return false;
        }

        @Override
        public boolean isShouldRetry() {
            // True here, while the delete request returns false.
            return true;
        }

        @Override
        public int getTimeOut() {
            return 15000;
        }
    }
}
