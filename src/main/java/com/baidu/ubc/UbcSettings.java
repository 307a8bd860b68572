package com.baidu.ubc;

/**
 * Limits of the UBC store, kept in UbcPreferences so that the server config can change them.
 */
final class UbcSettings {
    /** Above this many rows a table is trimmed by half. */
    private static final int DEFAULT_MAX_RECORD_COUNT = 10000;

    private static final UbcSettings INSTANCE = new UbcSettings();

    static UbcSettings getInstance() {
        return INSTANCE;
    }

    int getMaxRecordCount() {
        return UbcPreferences.getInstance().getInt("ubc_data_record_max", DEFAULT_MAX_RECORD_COUNT);
    }
}
