/*
 * RxBus subscriber for PathStatus events, registered in the fragment's onCreate; it passes each
 * event through onEvent to onStatusEvent, which shows loading, reloads or shows an error.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.home.feed.PathStatus;

import rx.functions.Action1;

/**
 * Feed 图片下载状态回调
 */
class FeedStatusListener implements Action1<PathStatus> {
    final PictureBrowseFragment fragment;
    FeedStatusListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void call(PathStatus pathStatus) {
        onEvent(pathStatus);
    }
    public void onEvent(PathStatus pathStatus) {
        fragment.onStatusEvent(pathStatus);
    }
}
