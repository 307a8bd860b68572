/*
 * Fetches the coupon list over the network at most once per 15 minutes unless the caller reports
 * an error. requestCoupons builds a CouponRequest that carries the caller's callback and a
 * first-enter flag, and sends it through DataManager with a CouponListener. The listener turns a
 * response into a CouponList, reports it to the callback, and on first enter also saves it through
 * CouponDataCache. Status reports reach the callback's onError through the request's getData.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.personalcenter.tickets.b.CouponList;
import com.baidu.searchbox.ui.common.data.DataManager;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;

import org.json.JSONObject;

public final class CouponDataManager {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static volatile CouponDataManager instance = null;
    /**
     * 15 * 60 * 1000 = 900000 ms, compared against SystemClock.elapsedRealtime, which does not
     * change when the wall clock is set.
     */
    private static final long COUPON_REFRESH_TIME_GAP = 15 * 60 * 1000;
    private Context mContext;
    /**
     * -1 means no request yet, so the first call always goes out.
     */
    private long lastRequestTime = -1;

    private CouponDataManager() {
        mContext = SearchBoxApp.getAppContext();
    }

    public static CouponDataManager getInstance() {
        if (instance == null) {
            synchronized (CouponDataManager.class) {
                if (instance == null) {
                    instance = new CouponDataManager();
                }
            }
        }
        return instance;
    }

    public interface CouponResultCallback {
        void onSuccess(CouponList couponList, boolean ifFirstEnter);
        void onError(NetRequest.Status status);
    }


    /**
     * Requests made inside the window with isError false are dropped silently, and the callback is
     * never invoked. The time is stamped when the request is sent, not when it succeeds, so a
     * failed request still starts a new 15-minute window unless the next call passes isError.
     */
    public void requestCoupons(CouponCard couponCard, CouponResultCallback callback, boolean isError) {
        if(isError || isRefreshDue()){
            CouponRequest request = new CouponRequest();
            request.setCouponCard(couponCard);
            // A null card marks the request as a first enter; only such responses are written to
            // the local cache.
            request.setEmptyData((couponCard == null));
            request.setCallback(callback);
            DataManager dataManager = new DataManager(mContext);
            dataManager.requestOrders(request, new CouponListener());
            updateRequestTime();
        }
    }

    /**
     * For example, a request sent at 1,000,000 ms allows the next one only once elapsed time
     * exceeds 1,900,000 ms.
     */
    private boolean isRefreshDue() {
        return lastRequestTime < 0
                || (SystemClock.elapsedRealtime() - lastRequestTime) > COUPON_REFRESH_TIME_GAP;
    }

    private void updateRequestTime() {
        lastRequestTime = SystemClock.elapsedRealtime();
    }

    /**
     * Inner class, so it can reach the outer singleton, but it reads its state only from the
     * request passed back as the data source.
     */
    private class CouponListener implements DataRequest.Listener {

        @Override
        public void onData(DataSource dataSource, JSONObject response) {
            if(dataSource != null && response != null){
                CouponList couponList = CouponList.fromJson(response);
                // The cast holds because this listener is only attached to CouponRequest instances
                // in requestCoupons.
                CouponRequest request = (CouponRequest) dataSource;
                CouponResultCallback couponResultCallback = request.getCallback();
                boolean isFirstEnter = request.isEmptyData();
                // Without a callback, the response is neither reported nor cached.
                if(couponResultCallback != null){
                    couponResultCallback.onSuccess(couponList, isFirstEnter);
                    if (isFirstEnter){
                        CouponDataCache.getInstance().saveCoupon(response.toString(), couponList);
                    }
                }
            } else {
                if (DEBUG){
                    Log.d("CouponDataManager","some error in request coupon data");
                }
            }
        }

        @Override
        public void onStatus(DataSource dataSource, NetRequest.Status status) {
            // getData on CouponRequest returns its callback, which is why the cast is valid here.
            if(dataSource != null ){
                CouponResultCallback callback = (CouponResultCallback) dataSource.getData();
                if (callback != null) {
                    callback.onError(status);
                }
            }
        }
    }
}
