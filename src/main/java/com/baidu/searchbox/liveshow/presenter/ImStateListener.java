package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.imsdk.IMStateChangeEvent;

import rx.functions.Action1;

/**
 * RxBus subscriber registered by LivePresenter. The cast in call assumes only IMStateChangeEvent
 * is delivered. Events arriving before setChatContainerPresenter are dropped.
 */
class ImStateListener implements Action1 {

    final LivePresenter livePresenter;

    ImStateListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void call(Object object) {
        this.onImStateChanged((IMStateChangeEvent)object);
    }

    public void onImStateChanged(IMStateChangeEvent imStateChangeEvent) {
        if (AppRuntime.DEBUG) {
            Log.d("LivePresenter", "initChatPresenter # imStateChangeEvent" + imStateChangeEvent);
        }
        if (livePresenter.chatPresenter != null) {
            livePresenter.chatPresenter.onImMessage(imStateChangeEvent);
        }
    }
}
