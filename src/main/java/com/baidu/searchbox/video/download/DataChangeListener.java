/*
 * Declares one no-argument callback, onRefresh, that implementers run to refresh.
 */
package com.baidu.searchbox.video.download;

/**
 * 视频下载数据刷新接口
 */
public interface DataChangeListener {

    void onRefresh();

}
