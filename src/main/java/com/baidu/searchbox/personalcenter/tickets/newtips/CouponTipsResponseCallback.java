/*
 * Receives the outcome of one tips request for the manager. Each path (success, network error or
 * no response) calls isStaleNetTask, which frees the manager's slot if this task is still current.
 * Only a fresh, non-null result updates the last request time, stored timestamps and counts, and
 * posts red dots.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

import android.util.Log;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

import java.util.List;

class CouponTipsResponseCallback extends ResponseCallback.ResponseHandler2<CouponCardData> {
    final CouponCardNewTipsNetTask netTask;
    final CouponCardNewTipManager manager;

    CouponTipsResponseCallback(CouponCardNewTipManager manager,
                               CouponCardNewTipsNetTask task) {
        this.manager = manager;
        this.netTask = task;
    }

    @Override
    public void handleResponse(int statusCode, List list, final CouponCardData result) {
        applyResponseData(statusCode, list, result);
    }

    @Override
    public void handleNetException(int errorCode) {
        super.handleNetException(errorCode);

        //网络错误：结束本次请求任务
        if (DEBUG) {
            Log.i(TAG,"refreshCouponTipsText#handleErrorCode: errorCode=" + errorCode);
        }

        // This call is what ends the task: it frees the manager's slot so a later refresh can send
        // again.
        if (manager.isStaleNetTask(netTask)) {
            return;
        }
    }
    @Override
    public void handleNoResponse(int statusCode, List list) {
        super.handleNoResponse(statusCode, list);

        //后台无响应：结束本次请求任务
        if (DEBUG) {
            Log.i(TAG,"refreshCouponTipsText#handleErrorCode: errorCode=" + statusCode);
        }

        if (manager.isStaleNetTask(netTask)) {
            return;
        }
    }

    public void applyResponseData(int statusCode, List<RequestParam<String>> list, final CouponCardData result) {
        super.handleResponse(statusCode, list, result);
        // Every reply, even an empty one, ends this task. A stale reply, for example one that arrives
        // after an account switch, is dropped without touching prefs or red dots.
        if (manager.isStaleNetTask(netTask)) {
            return;
        }
        //更新时间戳、条数等
        if (result != null) {
            manager.setLastRequestTime(System.currentTimeMillis());

            //保存最后更新时间戳
            CouponCardPrefs.setCardLastUpdateTime(result.getCardTimestamp());
            CouponCardPrefs.setCouponLastUpdateTime(result.getCouponTimestamp());
            //触发小红点
            if (result.getCardNew() > 0) {
                // A count of 0 leaves the stored count and red dot as they were. For example, card
                // 2 and coupon 0 store and post only the card.
                CouponCardPrefs.setCardNew(result.getCardNew());
                ChangeSourceMessage.postSource(NewTipsSourceID.MyCard);
            }
            if (result.getCouponNew() > 0) {
                CouponCardPrefs.setCouponNew(result.getCouponNew());
                ChangeSourceMessage.postSource(NewTipsSourceID.MyCoupon);
            }
        }
    }

    /**
     * Uses the manager's debug switch and log tag.
     */
    final static boolean DEBUG = CouponCardNewTipManager.DEBUG;

    final static String TAG = CouponCardNewTipManager.TAG;
}
