/*
 * Serializable holder for the city selection screen's data: hot, nearby and recent city lists,
 * sectioned entries and index letters.
 */
package com.baidu.bainuosdk.local.city;

import java.io.Serializable;
import java.util.List;

/**
 * 城市选择实体
 *
 */
public class CityListData implements Serializable {

    public List<City> hotCities;
    public List<City> nearbyCities;
    public List<City> recentCities;
    public List<CitySectionedAdapter.SectionNode> sections;
    public String[] letters;

    public CityListData() {

    }

    /**
     * Counts as empty when any of the four lists is null; empty but non-null lists and the letters
     * array are not checked.
     */
    public boolean isEmpty() {
        return hotCities == null || nearbyCities == null || recentCities == null || sections == null;
    }
}
