/*
 * Generic single-method callback. FavorToggleTask calls onResult with its status after showing the
 * toast.
 */
package com.baidu.searchbox.sync.business.favor.db;

/**
 * 用途：用于数据库操作的异步回调
 */
public interface FavorCallback<T> {

    public void onResult(T t);

}
