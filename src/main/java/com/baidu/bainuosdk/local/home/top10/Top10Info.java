package com.baidu.bainuosdk.local.home.top10;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * The top-10 block of the home page (Gson bean of "topten"): its shops, active time slots and
 * the link every cell opens.
 */
public class Top10Info implements KeepAttr {
    public String bannerId;
    public String target_url;
    public String h5url;
    public Top10Shop[] list;
    public Top10Active[] activetime;

    /** One shop; prices are in cents. */
    public static class Top10Shop implements KeepAttr {
        public String brand;
        public String na_logo;
        public long current_price;
        public long market_price;
    }

    /** One active slot; times are in seconds. */
    public static class Top10Active implements KeepAttr {
        public long starttime;
        public long endtime;
    }
}
