package com.baidu.searchbox.sync.core.data;

/**
 * Data block will be downloaded from server
 *
 * The raw string value is converted to the typed value by {@link #parseValue(String)}.
 *
 */
public abstract class ParsedSyncData<T> extends SyncDataBase {

    public String rawValue;
    public T mData;

    public ParsedSyncData(String rawValue, String dataKey, String dataType, String dataTag, String dataSource) {
        super(dataKey, dataType, dataTag, dataSource);
        this.rawValue = rawValue;
        // parseValue runs from this constructor, before subclass field initializers, so an
        // override may use only its argument.
        this.mData = parseValue(rawValue);
    }

    /**
     * This form skips parsing, so rawValue and mData stay null until set.
     */
    public ParsedSyncData(String dataKey, String dataType, String dataTag, String dataSource) {
        super(dataKey, dataType, dataTag, dataSource);
    }

    /**
     * Convert the raw string value to the typed value.
     */
    protected abstract T parseValue(String raw);
}
