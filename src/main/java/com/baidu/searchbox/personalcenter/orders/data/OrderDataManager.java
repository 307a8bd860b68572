/*
 * Coordinates the order center's network work and the new-order flag. Order-list and delete
 * requests go through DataManager as task objects carrying the caller's listener; the inner
 * callbacks turn replies into listener calls and, for refreshed lists, cache writes. The news
 * check posts the stored version to the order URL with the account cookie. parseNewsResponse
 * stores the returned isnew flag and version along with the request time. That time limits checks
 * to one per 15 minutes unless forced, and clearCache and clearNewsFlag reset the flags and notify
 * OrderNewsObservable.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.personalcenter.orders.data2.OrderListData;
import com.baidu.searchbox.ui.common.data.DataManager;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDataManager {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * Volatile for the double-checked locking in getInstance; release sets it back to null.
     */
    private static volatile OrderDataManager instance = null;
    private Context mContext;

    private OrderDataManager() {
        Context appContext = SearchBoxApp.getAppContext();
        this.mContext = appContext;
    }

    public static OrderDataManager getInstance() {
        if (instance == null) {
            synchronized (OrderDataManager.class) {
                if (instance == null) {
                    instance = new OrderDataManager();
                }
            }
        }
        return instance;
    }

    /** Drops the instance when the order center closes; the next getInstance makes a new one. */
    public void release() {
        synchronized (OrderDataManager.class) {
            // References already held keep working; only later getInstance calls get a new object.
            instance = null;
        }
    }

    /**
     * Only these three types pass the cache's checks, and each has its own cache file.
     */
    public boolean isValidOrderType(int type) {
        return type == 0 || type == 1 || type == 2;
    }

    /**
     * A null currentItem marks a forced refresh, and only refreshed results get cached. The
     * category the task reports back is used as the cache file type.
     */
    public void requestOrderList(OrderItem currentItem, int categoryFlag, String type, OrderListListener listener) {
        OrderListTask task = new OrderListTask();
        task.requestOrders(categoryFlag, currentItem, type);
        task.setForceRefresh(currentItem == null);
        task.setResultCallback(listener);
        DataManager dataManager = new DataManager(this.mContext);
        dataManager.requestOrders(task, new OrderListCallback());
    }

    private class OrderListCallback implements DataRequest.Listener {
        private OrderListCallback() {
        }

        @Override // com.baidu.searchbox.ui.common.data.DataRequest.Listener
        public void onData(DataSource source, JSONObject object) {
            // A null source or object ends the call with no callback at all, not even
            // onOrderListError.
            if (source == null || object == null) {
                return;
            }
            OrderListData dataObject = OrderListData.fromJson(object);
            OrderListTask task = (OrderListTask) source;
            dataObject.setListType(task.getCategory());
            OrderListListener listener = task.getResultCallback();
            int categoryFlag = task.getCategory();
            boolean refresh = task.isForceRefresh();
            if (listener != null) {
                listener.onOrderList(dataObject, refresh);
                // Caching needs both a listener and a refresh; results requested with a
                // currentItem are never stored, so the file holds the latest refreshed result.
                if (refresh) {
                    // The raw JSON is stored, not the parsed object, so loadOrderData parses it
                    // again.
                    OrderDataCache.getInstance().saveOrderData(categoryFlag, object.toString());
                }
            }
        }

        @Override // com.baidu.searchbox.ui.common.data.DataRequest.Listener
        public void onStatus(DataSource source, NetRequest.Status status) {
            if (source == null) {
                return;
            }
            // The listener comes from source.getData() here, not from getResultCallback as in
            // onData, so error delivery depends on what the task returns from getData.
            OrderListListener listener = (OrderListListener) source.getData();
            if (listener != null) {
                listener.onOrderListError(status);
            }
        }
    }

    /**
     * The outcome is reported only through DeleteListener; no cache file is edited here.
     */
    public void deleteOrder(OrderItem orderItem, DeleteListener listener) {
        OrderDeleteTask task = new OrderDeleteTask();
        task.requestDelete(orderItem);
        task.setDeleteListener(listener);
        DataManager dataManager = new DataManager(this.mContext);
        dataManager.requestOrders(task, new DeleteCallback());
    }

    private class DeleteCallback implements DataRequest.Listener {
        private DeleteCallback() {
        }

        @Override // com.baidu.searchbox.ui.common.data.DataRequest.Listener
        public void onData(DataSource source, JSONObject object) {
            if (source == null) {
                return;
            }
            DeleteListener listener = (DeleteListener) source.getData();
            if (listener != null) {
                if (object != null) {
                    try {
                        JSONObject orderDel = object.getJSONObject("orderdel");
                        JSONObject dataSet = orderDel.getJSONObject("dataset");
                        String resultCode = dataSet.getString("code");
                        // Only code "2000" at orderdel.dataset.code counts as success; any other
                        // code string reaches onDeleteFailure unchanged.
                        if (TextUtils.equals("2000", resultCode)) {
                            listener.onDeleteSuccess();
                        } else {
                            listener.onDeleteFailure(resultCode);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onDeleteFailure("-1");
                        return;
                    }
                }
                listener.onDeleteFailure("-1");
            }
        }

        @Override // com.baidu.searchbox.ui.common.data.DataRequest.Listener
        public void onStatus(DataSource source, NetRequest.Status status) {
            if (source == null) {
                return;
            }
            DeleteListener listener = (DeleteListener) source.getData();
            if (listener != null) {
                // The status goes out as its enum ordinal in string form, so its meaning follows
                // the declaration order of NetRequest.Status.
                listener.onDeleteFailure(status.ordinal() + "");
            }
        }
    }

    /**
     * Same gate as requestNews, but the interval is checked on the calling thread and the request
     * then runs in a one-task TaskManager on a worker thread.
     */
    public void requestNewsAsync(boolean forceRequest) {
        if (forceRequest || isRequestIntervalExpired()) {
            TaskManager task = new TaskManager("OrderDataManager");
            task.addTask(new NewsRequestTask(this, Task.RunningStatus.WORK_THREAD, forceRequest)).execute();
        } else if (DEBUG) {
            Log.d("OrderDataManager", "OrderNews: interval MUST over 15 minute || forceRequest = " + forceRequest);
        }
    }

    public void requestNews(boolean forceRequest) {
        if (forceRequest || isRequestIntervalExpired()) {
            if (DEBUG) {
                Log.d("OrderDataManager", "OrderNews: Request order news ... forceRequest = " + forceRequest);
            }
            doRequestNews();
        } else if (DEBUG) {
            Log.d("OrderDataManager", "OrderNews: interval MUST over 15 minute || forceRequest = " + forceRequest);
        }
    }

    /**
     * Zeroing the start time lets the next unforced check through once uptime passes 15 minutes;
     * the version returns to "0", the default that buildNewsRequestBody also falls back to.
     */
    public void clearCache() {
        if (DEBUG) {
            Log.d("OrderDataManager", "OrderNews: Clear all cache when login or logout");
        }
        OrderDataCache.getInstance().clear();
        PreferenceUtils.setLong("new_order_center_new_tips_start_time", 0L);
        PreferenceUtils.setString("new_order_center_new_tips_version", "0");
        PreferenceUtils.setString("new_order_center_new_tips_is_new", "0");
        OrderNewsObservable.getInstance().notifyOrderChanged(this.mContext, true);
        OrderNewsObservable.getInstance().setHasOrderRead(this.mContext, true);
    }

    /**
     * Clears only the is-new flag; version and start time stay, so the interval gate and the next
     * request body are unchanged.
     */
    public void clearNewsFlag() {
        if (DEBUG) {
            Log.d("OrderDataManager", "OrderNews: Clear News flag");
        }
        PreferenceUtils.setString("new_order_center_new_tips_is_new", "0");
        OrderNewsObservable.getInstance().notifyOrderChanged(this.mContext, true);
        OrderNewsObservable.getInstance().setHasOrderRead(this.mContext, true);
    }

    /**
     * Without a login nothing is sent; the debug branch only adds a log before the same return.
     */
    final void doRequestNews() {
        if (!AccountManager2.getInstance(this.mContext).isLogin()) {
            if (DEBUG) {
                Log.d("OrderDataManager", "OrderNews: Has NOT login, cancle request");
                return;
            }
            return;
        }
        // The session token is sent as the Cookie param "BDUSS=<token>", and the body is one
        // "data" param holding the JSON from buildNewsRequestBody.
        String bduss = AccountManager2.getInstance(this.mContext).getSession("BoxAccount_bduss");
        Context appContext = SearchBoxApp.getAppContext();
        UrlProcessor processor = UrlProcessor.getInstance(appContext);
        String origin = SearchBoxConfig.getOrderUrl();
        String url = processor.processUrl(origin);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        request.putParam("Cookie", "BDUSS=" + bduss);
        NetClient client = new NetClient(SearchBoxApp.getAppContext());
        List<RequestParam<String>> params = new ArrayList<>();
        RequestParam param = new RequestParam("data", buildNewsRequestBody());
        params.add(param);
        NewsResponseHandler callback = new NewsResponseHandler(this);
        ResponseCallback permitCallback = new NetCallbackWrapper(request, callback);
        // NewsParser reduces the stream to the dataset JSON string, which NewsResponseHandler
        // passes to parseNewsResponse.
        client.execute(request, params, new NewsParser(), permitCallback);
    }

    /**
     * Only the exact string "1" counts as new; an unset preference reads as "0".
     */
    public boolean hasNewTips() {
        String hasNewData = PreferenceUtils.getString("new_order_center_new_tips_is_new", "0");
        return hasNewData.equals("1");
    }

    public void setHasNewTips(boolean value) {
        PreferenceUtils.setString("new_order_center_new_tips_is_new", value ? "1" : "0");
    }

    /**
     * Example: last 1,000,000 ms and now 1,950,000 ms give 950,000 > 900,000, so expired. now <
     * last covers a reboot, since elapsedRealtime restarts from zero. A stored 0 expires once
     * uptime passes 15 minutes.
     */
    private boolean isRequestIntervalExpired() {
        long lastTime = PreferenceUtils.getLong("new_order_center_new_tips_start_time", 0L);
        long currentTime = SystemClock.elapsedRealtime();
        // 15 minutes
        return currentTime < lastTime || currentTime - lastTime > 900000L;
    }

    /**
     * Expects the dataset object with isnew and version. Preferences change only if both are
     * non-empty, and only then is the time recorded. A missing key or bad JSON is caught and
     * stores nothing, so the gate stays open and the next call requests again.
     */
    final void parseNewsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String newData = jsonObject.getString("isnew");
            String newVersion = jsonObject.getString("version");
            if (!TextUtils.isEmpty(newData) && !TextUtils.isEmpty(newVersion)) {
                PreferenceUtils.setLong("new_order_center_new_tips_start_time", SystemClock.elapsedRealtime());
                PreferenceUtils.setString("new_order_center_new_tips_version", newVersion);
                PreferenceUtils.setString("new_order_center_new_tips_is_new", newData);
                if (DEBUG) {
                    Log.i("OrderDataManager", "OrderNews: get data from server, has new data = " + newData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the last stored version, or "0" before any successful response.
     */
    private String buildNewsRequestBody() {
        String version = PreferenceUtils.getString("new_order_center_new_tips_version", "0");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Callback for requestOrderList: onOrderList gets the parsed list and whether it was a
     * refresh, and onOrderListError gets the network status.
     */
    public interface OrderListListener {
        void onOrderList(OrderListData orderListData, boolean refresh);

        void onOrderListError(NetRequest.Status status);
    }

    /**
     * Callback for deleteOrder; failures carry the server code, "-1" for an unreadable reply, or a
     * status ordinal.
     */
    public interface DeleteListener {
        void onDeleteFailure(String errorCode);

        void onDeleteSuccess();
    }

    /**
     * Reduces the response stream to the JSON string of data.trade.ordernew.dataset; a null stream
     * or any missing level yields null.
     */
    class NewsParser implements StreamParser {
        NewsParser() {
        }

        @Override // com.baidu.searchbox.net.request.StreamParser
        public Object parse2(Object response) {
            return parseResponseStream((InputStream) response);
        }

        public String parseResponseStream(InputStream response) {
            String datasetJson = null;
            if (response != null) {
                String str = Utility.streamToString(response);
                datasetJson = extractOrderDataset(str);
            }
            return datasetJson;
        }

        private String extractOrderDataset(String resultJson) {
            JSONObject jsonDataSet = null;
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                JSONObject jsonObjectTrade = jsonObjectData.getJSONObject("trade");
                JSONObject jsonObjectOrderNew = jsonObjectTrade.getJSONObject("ordernew");
                jsonDataSet = jsonObjectOrderNew.getJSONObject("dataset");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonDataSet == null) {
                return null;
            }
            return jsonDataSet.toString();
        }
    }
}
