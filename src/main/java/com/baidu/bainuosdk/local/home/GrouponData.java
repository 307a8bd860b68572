package com.baidu.bainuosdk.local.home;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * The "data" object of /naserver/search/likeitem: the recommended deals and hot categories
 * (Gson bean; field names are the JSON keys).
 */
public class GrouponData implements KeepAttr {
    public Groupon[] tuan_list;
    public HotCategorys[] hot_categorys;

    /**
     * One recommended deal. Prices are in cents, pay_end_time in seconds. The list also holds
     * marker rows made from a deal id alone ("" for the category row, "-1" no data, "-2" error).
     */
    public static class Groupon implements KeepAttr {
        public String deal_id;
        public String s;
        public String bannerId;
        public String image;
        public String brand_name;
        public String short_title;
        public String title_high_price;
        public long current_price;
        public long groupon_price;
        public long market_price;
        public int appoint;
        public long pay_end_time;
        public int sale_out;
        public int sale_count;
        public int new_groupon;
        public int is_latest;
        public double score;
        public String distance;
        public String recomm_reason;
        public String fc_display_string;
        public int is_ad;
        public String dynamic_label;
        public int ifvirtual;
        public String virtual_redirect_url;
        public String virtual_h5url;
        public int is_card;
        public String charge_url;
        public FavourList favour_list;
        /** Set on the category row only, never read from JSON. */
        public transient HotCategorys[] hotCategorys;

        public Groupon() {
        }

        public Groupon(String dealId) {
            deal_id = dealId;
        }

        /** True for a paid placement, shown with its ad text instead of the distance. */
        public boolean isAd() {
            return is_ad == 1;
        }

        /** The label that replaces the sale info, or null when the deal has none. */
        public String getDynamicLabel() {
            return TextUtils.isEmpty(dynamic_label) ? null : dynamic_label;
        }
    }

    /** The deal's offers; price is the offer price in cents. */
    public static class FavourList implements KeepAttr {
        public long price;
        public Activity[] activityList;
    }

    /** One offer: content2 is its short text. */
    public static class Activity implements KeepAttr {
        public int type;
        public String content2;
    }
}
