package com.baidu.searchbox.sync.core;

/**
 * 同步任务的业务类型
 */
public enum SyncType {
    /**
     * 保存类型，向服务端提交本地数据
     */
    SAVE,
    /**
     * 拉取类型，只从服务端获取数据
     */
    GET,
    /**
     * 同步类型，提交本地数据的同时从服务端接收数据
     */
    SYNC;
}
