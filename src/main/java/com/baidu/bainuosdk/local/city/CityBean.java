package com.baidu.bainuosdk.local.city;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * One city as the city list response names it (Gson bean; the field names are the JSON keys).
 */
public class CityBean implements KeepAttr {
    public String city_code;
    public String city_name;
    public String nuomi_city_id;
    public String short_name;
    public String pinyin;
}
