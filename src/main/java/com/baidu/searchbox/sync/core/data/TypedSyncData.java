package com.baidu.searchbox.sync.core.data;

/**
 * Data block will be uploaded to server, be used by delivering value.
 *
 * The typed value is converted to its string form by {@link #encode(Object)} on construction.
 *
 */
public abstract class TypedSyncData<T> extends SyncDataBase {

    public T value;
    public String encodedValue;

    public TypedSyncData(T value, String dataKey, String dataType, String dataTag, String dataSource) {
        super(dataKey, dataType, dataTag, dataSource);
        this.value = value;
        // encode runs from this constructor, before subclass field initializers, so an override
        // must rely only on its argument.
        this.encodedValue = encode(value);
    }

    /**
     * Convert the typed value to its string form.
     */
    protected abstract String encode(T t);
}
