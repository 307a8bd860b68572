package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.home.SubscribeObservable;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal center items' tip sources and new-tips nodes, each under its item key (the "id"
 * of an item in preset/account/personal_center.json or the server's list).
 */
public final class NewTipsRegistry {

    private static NewTipsRegistry sInstance;

    /** Tip sources by item key. */
    public final Map<String, PersonalTipSource> providers =
            new ConcurrentHashMap<String, PersonalTipSource>();

    /** New-tips nodes by item key. */
    public final Map<String, NewTipsNodeID> nodeIds = new ConcurrentHashMap<String, NewTipsNodeID>();

    private NewTipsRegistry() {
        providers.put("subscribe", SubscribeObservable.getInstance(AppRuntime.getAppContext()));
        nodeIds.put("download", NewTipsNodeID.PersonalDownloadItem);
        nodeIds.put("coupon", NewTipsNodeID.PersonalMyCouponCard);
    }

    public static synchronized NewTipsRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new NewTipsRegistry();
        }
        return sInstance;
    }
}
