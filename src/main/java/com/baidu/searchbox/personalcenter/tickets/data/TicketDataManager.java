/*
 * Fetches ticket data over the network at most once per refresh interval, unless forced, and
 * reports the parsed TicketList to a caller's listener. requestTicketData builds a TicketRequest
 * carrying the listener and a cacheable flag, hands it to DataManager with a RequestCallback, and
 * records the time. RequestCallback gets the listener back from the request. onData parses and
 * forwards the result, storing it in TicketDataCache for cacheable requests. onStatus passes a
 * status to onFailure. The last request time is the only state kept across calls, held in one
 * lazily created instance.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.personalcenter.tickets.b.TicketList;
import com.baidu.searchbox.ui.common.data.DataManager;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;

import org.json.JSONObject;

public final class TicketDataManager {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * Fifteen minutes in milliseconds, 900000, compared against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final long EXPIRE_TIME = 15 * 60 * 1000;//请求刷新间隔

    private static volatile TicketDataManager sInstance = null;

    private Context mContext;
    /**
     * Zero means no request has been made since the instance was created; it is never set back to
     * zero.
     */
    private long lastRequestTime = 0;

    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static TicketDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CouponDataManager.class) {
                if (sInstance == null) {
                    sInstance = new TicketDataManager();
                }
            }
        }

        return sInstance;
    }

    private TicketDataManager() {
        mContext = SearchBoxApp.getAppContext();
    }

    public void requestTicketData(TicketCard card, RequestListener listener, boolean force) {
        // 增加时间限制，强制请求例外
        if (force || isRefreshDue()) {
            TicketRequest request = new TicketRequest();
            request.setCardData(card);
            // 如果卡片数据为空，这里需要缓存
            request.setCacheable(card == null);
            request.setListener(listener);
            DataManager dataManager = new DataManager(mContext);
            // The time is marked as soon as the request is handed off, not on success, so a failed
            // request still starts a new interval.
            dataManager.requestOrders(request, new RequestCallback());
            // 记录此次请求时间
            markRequested();
        }
    }

    private boolean isRefreshDue() {
        // elapsedRealtime counts from boot and is not moved by wall-clock changes.
        return lastRequestTime == 0 || SystemClock.elapsedRealtime() - lastRequestTime > EXPIRE_TIME;
    }

    /**
     * 刷新上次请求时间
     */
    private void markRequested() {
        lastRequestTime = SystemClock.elapsedRealtime();
    }

    private class RequestCallback implements DataRequest.Listener {

        @Override
        public void onData(DataSource source, JSONObject object) {
            if (source == null || object == null) {
                if (DEBUG) {
                    Log.d("TicketDataManager", "some error has occured in request ticket data");
                }
            } else {
                // May be null when the response lacks "cardlist"; the listener still receives that
                // null.
                TicketList ticketList = TicketList.fromJson(object);

                // Requires every source reaching this callback to be a TicketRequest.
                TicketRequest request = (TicketRequest) source;
                RequestListener listener = request.getListener();
                boolean cacheable = request.isCacheable();
                if (listener != null) {
                    listener.onSuccess(ticketList, cacheable);
                    // Saving happens only when a listener is set, and only after it has been
                    // notified.
                    if (cacheable) {
                        TicketDataCache.getInstance().saveTicket(object.toString(), ticketList);
                    }
                }
            }
        }

        @Override
        public void onStatus(DataSource source, NetRequest.Status status) {
            if (source != null) {
                // listener统一定义为TicketRequest的data
                RequestListener listener = (RequestListener) source.getData();
                // For a TicketRequest, getData returns its listener, which is how the failure
                // reaches the caller.
                if (listener != null) {
                    listener.onFailure(status);
                }
            }
        }
    }

    public interface RequestListener {
        public void onSuccess(TicketList ticketList, boolean cacheable);

        public void onFailure(NetRequest.Status status);
    }
}
