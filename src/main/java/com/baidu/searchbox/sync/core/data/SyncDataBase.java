package com.baidu.searchbox.sync.core.data;

/**
 * Define Data block base class for upload/download
 *
 *
 * This data class will contain dataKey, dataType, dataTag, dataSource fields.
 *
 */
public abstract class SyncDataBase {
    public String dataKey;
    /**
     * Sync Type
     */
    public String dataType;

    public String dataTag;

    public String dataSource;

    /**
     * Stores the four identifying fields as given; none is checked, so any of them may be null.
     */
    public SyncDataBase(String dataKey, String dataType, String dataTag, String dataSource) {
        this.dataKey = dataKey;
        this.dataType = dataType;
        this.dataTag = dataTag;
        this.dataSource = dataSource;
    }

}
