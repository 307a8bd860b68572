package com.baidu.bainuosdk.local.city;

import android.text.TextUtils;

import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;

/**
 * A city as the SDK stores it in its "city" table and shows it in the city picker.
 */
public class City implements KeepAttr, Serializable {
    public String cityCode;
    public String cityId;
    public String cityName;
    public String shortName;
    public String pinyin;
    /** 1 for a hot city, 0 otherwise. */
    public int hot;

    /**
     * Builds a city from one entry of the city list response.
     */
    public static City convertCityBeanToCity(CityBean bean) {
        City city = new City();
        city.cityCode = bean.city_code;
        city.cityName = bean.city_name;
        city.cityId = bean.nuomi_city_id;
        city.shortName = bean.short_name;
        city.pinyin = bean.pinyin;
        return city;
    }

    /**
     * Two cities are the same when their code and id match, so a hot city read from the table
     * equals the same entry of the full list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        City other = (City) o;
        return TextUtils.equals(cityCode, other.cityCode) && TextUtils.equals(cityId, other.cityId);
    }

    @Override
    public int hashCode() {
        return (cityCode == null ? 0 : cityCode.hashCode()) * 31 + (cityId == null ? 0 : cityId.hashCode());
    }
}
