/*
 * Keeps at most one coupon and card tips request in flight, limits how often requests repeat, and
 * ties requests to the logged-in account. A refresh must pass the login, interval and
 * pending-request checks before it creates a task and gives the task a response callback. That
 * callback later asks isStaleNetTask whether its task is still the current one, and that call also
 * frees the slot. A login change clears both the slot and the last request time, so a reply for
 * the old account is dropped and the next refresh is not held back.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

import android.content.Context;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

/**
 * 卡券新tips消息通知管理类
 */
public class CouponCardNewTipManager {
    static final boolean DEBUG = SearchBoxApp.DEBUG&true;
    final static String TAG = "CouponCardNewTipManager";

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CouponCardNewTipManager instance = null;

    /**上次请求时间**/
    private long mLastRequestTime;

    /**网络请求的Task：注意设置为null意味着请求已结束**/
    private CouponCardNewTipsNetTask netTask;

    private Context mContext;

    /**账号登录、注销变化的回调**/
    private BoxAccountManager.AccountStatusChangedListener accountListener = null;

    public static CouponCardNewTipManager getInstance() {
        if (instance == null) {
            synchronized (CouponCardNewTipManager.class) {
                if (instance == null) {
                    instance = new CouponCardNewTipManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除实例方法
     */
    public void clearInstance() {
        // The next getInstance builds a new manager after this. A listener registered by the old
        // instance stays registered unless unregisterAccountListener was called on it first.
        instance = null;
    }

    /**在账号变化时清除网络请求任务**/
    private synchronized void clearNetTask() {
        netTask = null;
    }

    /**请求前，检测是否应该过滤此次请求**/
    private synchronized CouponCardNewTipsNetTask createNetTask() {
        // Returns null when a task is already pending, so the caller sends nothing. Otherwise the
        // new task is stored as the current one and returned, all under the manager lock.
        CouponCardNewTipsNetTask result = null;
        if (netTask != null) {
            if (DEBUG) {
                Log.i(TAG,"filterNetTaskBeforeRequest: already have mCouponCardNewTipsNetTask");
            }
        } else {
            netTask = new CouponCardNewTipsNetTask();
            result = netTask;
        }
        return result;
    }

    /**
     * Compares by identity: only the task that is still current counts as fresh. A fresh task
     * clears the slot so the next refresh can start a new request. A stale task, one that was
     * replaced or cleared by an account change, leaves the slot alone.
     */
    final synchronized boolean isStaleNetTask(CouponCardNewTipsNetTask task) {
        boolean isStale = false;
        if (netTask != task) {
            isStale = true;
        } else {
            netTask = null;
        }
        if (DEBUG) {
            Log.i(TAG,"filterNetTaskAfterResponse: isFilter=" + isStale);
        }
        return isStale;
    }

    final synchronized void setLastRequestTime(long lastRequestTime) {
        this.mLastRequestTime = lastRequestTime;
    }

    private synchronized long getLastRequestTime() {
        return this.mLastRequestTime;
    }

    /**
     * Registers only once; a second call while a listener is held does nothing. Each login status
     * change is passed to onAccountLoginChanged with the new status.
     */
    public void registerAccountListener() {
        if (accountListener == null) {
            accountListener = new BoxAccountManager.AccountStatusChangedListener() {
                @Override
                public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
                    onAccountLoginChanged(newStatus);
                }

                ;
            };
            AccountManager2.getInstance(mContext).addAccountStatusChangedListener(accountListener);
        }
    }


    private CouponCardNewTipManager (){
        mContext = SearchBoxApp.getAppContext();
        // Loads the uid so that prefs read and write the file of the account that is logged in
        // when the manager is built.
        CouponCardPrefs.refreshAccountUid();
    }

    public void unregisterAccountListener () {
        if (accountListener != null) {
            AccountManager2.getInstance(mContext).removeAccountStatusChangedListener(accountListener);
            accountListener = null;
        }
    }

    /**
     * Clearing the task first makes any reply still in flight stale. A last request time of 0
     * makes the next interval check see a large gap, so the request is due. Both red dots are
     * reset, and after a login the data is fetched without the interval check.
     */
    public void onAccountLoginChanged(boolean newStatus) {
        clearNetTask();
        //清空上次请求时间
        setLastRequestTime(0);
        //刷新存储账户UID
        CouponCardPrefs.refreshAccountUid();

        //设置红点提示
        ChangeSourceMessage.postSourceWithReset(NewTipsSourceID.MyCard, true);
        ChangeSourceMessage.postSourceWithReset(NewTipsSourceID.MyCoupon, true);

        //登录后，刷新数据
        if (newStatus) {
            refreshCouponTipsText(false);
        }
    }

    /**
     * Skips the request when no one is logged in, when isTimeRestrict is set and the interval has
     * not passed, or when a request is already pending. A refresh after login passes false, so it
     * skips only the interval check.
     */
    public void refreshCouponTipsText(boolean isTimeRestrict) {
        //未登录：不请求数据
        if (!AccountManager2.getInstance(mContext).isLogin()) {
            if (DEBUG) {
                Log.i(TAG,"refreshCouponTipsText: not login, not need refresh coupon tips text");
            }
            return;
        }

        //无效请求：不请求数据
        if (isTimeRestrict && !CouponCardNewTipsNetTask.isRequestDue(getLastRequestTime())) {
            if (DEBUG) {
                Log.i(TAG,"refreshCouponTipsText: invalid request, not need refresh coupon tips text");
            }
            return;
        }

        //重复地请求：不再请求
        CouponCardNewTipsNetTask task = createNetTask();
        if (task != null) {
            task.requestCouponCardTips(new CouponTipsResponseCallback(this, task));
        }
    }

}
