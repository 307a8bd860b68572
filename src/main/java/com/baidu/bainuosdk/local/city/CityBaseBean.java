package com.baidu.bainuosdk.local.city;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * Response of /naserver/common/citylist: the full and hot city lists and the version md5 that
 * the next request sends back (Gson bean).
 */
public class CityBaseBean implements KeepAttr {
    public Data data;

    /** The "data" object of the response. */
    public static class Data implements KeepAttr {
        public CityBean[] city_list;
        public CityBean[] hot_city_list;
        public String version_md5;
    }
}
