/*
 * Stores tips state for each account: the last update timestamps and new-item counts for cards and
 * coupons. Each account's values go in a SharedPreferences file named by the current account uid.
 * The uid is read once when the class loads and again on each refreshAccountUid call. That call
 * must run after an account change, before reads and writes can reach the new account's file.
 * While the uid is null, getters return their defaults and setters write nothing.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

/**
 * 卡券数据更新时间时间与消息推送条数存储管理类
 */
public class CouponCardPrefs {
    private static String accountUid = null;

    static {
        accountUid = Utility.getAccountUid(SearchBoxApp.getAppContext());
    }

    public static String getCardLastUpdateTime() {
        // Defaults to "0" both when there is no uid and when the key was never written. This value
        // is sent as the card timestamp in requests.
        String result = "0";
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            result = sp.getString("my_card_last_update_time", "0");
        }
        return result;
    }

    /**
     * 保存卡券数据更新时间
     * @param lastUpdateTime 更新时间
     */
    public static void setCardLastUpdateTime(String lastUpdateTime) {
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            // commit writes to disk on the calling thread before returning.
            sp.edit().putString("my_card_last_update_time", lastUpdateTime).commit();
        }
    }

    public static String getCouponLastUpdateTime() {
        String result = "0";
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            result = sp.getString("my_coupon_last_update_time", "0");
        }
        return result;
    }

    /**
     * 保存优惠券数据更新时间
     * @param lastUpdateTime 更新时间
     */
    public static void setCouponLastUpdateTime(String lastUpdateTime) {
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            sp.edit().putString("my_coupon_last_update_time", lastUpdateTime).commit();
        }
    }

    public static int getCouponNew() {
        int result = 0;
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            result = sp.getInt("my_coupon_card_coupon_new", 0);
        }
        return result;
    }

    /**
     * 保存优惠券数据更新条数
     * @param couponNew 更新条数
     */
    public static void setCouponNew(String couponNew) {
        // Non-numeric text or null stores 0, which overwrites any earlier count rather than
        // keeping it.
        int newCouponNew = 0;
        try {
            newCouponNew = Integer.parseInt(couponNew);
        } catch(NumberFormatException e) {
            //do nothing
        }
        setCouponNew(newCouponNew);
    }

    /**
     * The int version, which the response callback calls with counts that are already parsed.
     */
    public static void setCouponNew(int couponNew) {
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            sp.edit().putInt("my_coupon_card_coupon_new", couponNew).commit();
        }
    }

    public static int getCardNew() {
        int result = 0;
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            result = sp.getInt("my_coupon_card_card_new", 0);
        }
        return result;
    }

    /**
     * 保存卡包数据更新条数
     * @param cardNew 更新条数
     */
    public static void setCardNew(String cardNew) {
        int newCardNew = 0;
        try {
            newCardNew = Integer.parseInt(cardNew);
        } catch(NumberFormatException e) {
            //do nothing
        }
        setCardNew(newCardNew);
    }

    public static void setCardNew(int cardNew) {
        if (accountUid != null) {
            SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences(accountUid, Context.MODE_PRIVATE);
            sp.edit().putInt("my_coupon_card_card_new", cardNew).commit();
        }
    }

    /**
     * 刷新当前账户UID信息
     */
    public final static void refreshAccountUid() {
        // Called from the manager's constructor and from its login-change handler. If the uid read
        // here is null, all getters fall back to their defaults and all setters do nothing.
        accountUid = Utility.getAccountUid(SearchBoxApp.getAppContext());
    }
}
