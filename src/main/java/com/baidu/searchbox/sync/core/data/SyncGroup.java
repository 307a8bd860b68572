/*
 * Holds one sync result (key, type, parsed entries, result code, extra info, retry flag), with
 * success decided by the subclass's checkCode.
 */
package com.baidu.searchbox.sync.core.data;

import java.util.List;

/**
 * 同步结果分组，包含返回的数据列表与结果码
 *
 * 需要根据结果码来判断是否同步成功（ int code 由子类实现判断）
 *
 */
public abstract class SyncGroup {

    public String groupKey;

    /**
     * 更新的数据的列表。
     */
    public List<ParsedSyncData> entries;

    /**
     * Result code.
     */
    public int code;

    public String extraInfo;

    public boolean retryable;

    /**
     * Sync Type
     */
    public String mType;

    public SyncGroup(String syncKey, String type,
                     List<ParsedSyncData> entries,
                     int code,
                     String extraInfo,
                     boolean retryable) {
        this.groupKey = syncKey;
        this.mType = type;
        this.code = code;
        this.entries = entries;
        this.extraInfo = extraInfo;
        this.retryable = retryable;
    }

    public SyncGroup(String syncKey, String type,
                     List<ParsedSyncData> entries,
                     int code,
                     boolean retryable) {
        // Shorter constructors chain here: extraInfo becomes "", and the type-first forms also set
        // groupKey null and retryable false; SyncGroup(type, 200) further leaves entries null.
        this( syncKey, type, entries, code, "", retryable);
    }

    public SyncGroup(String type, List<ParsedSyncData> entries, int code) {
        this(null, type, entries, code, false);
    }

    public SyncGroup(String type, int code) {
        this(null, type, null, code, false);
    }

    /**
     * 结果true = code 处于成功范围
     * 结果false = code 不处于成功范围
     */
    public boolean isValid() {
        // Checks whatever value the public code field holds now, set at construction or assigned
        // later.
        return checkCode(code);
    }

    /**
     * 结果true = 成功
     * 结果false = 失败
     */
    protected abstract boolean checkCode(int code);

}
