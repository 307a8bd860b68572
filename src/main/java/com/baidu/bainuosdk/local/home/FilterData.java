package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.util.ArrayList;

/**
 * One option of the deal filters (category, area, subway line, sort, advanced filter), with its
 * sub-options and the option one level up.
 */
public class FilterData implements KeepAttr {
    private String value;
    private String name;
    private String key;
    /** "lng,lat" of a business area, when the response gives one. */
    public String location;
    public ParentEntity parent;
    public ArrayList<FilterData> subcatas = new ArrayList<FilterData>();

    public FilterData(String value, String name, String key) {
        this.value = value;
        this.name = name;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /**
     * A copy of the parent option's value, name and key.
     */
    public static class ParentEntity implements KeepAttr {
        public String value;
        public String name;
        public String key;

        public ParentEntity(String value, String name, String key) {
            this.value = value;
            this.name = name;
            this.key = key;
        }
    }
}
