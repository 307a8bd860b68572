/*
 * Bus subscriber registered by registPlayerEvent; it casts each delivered object to
 * PluginInstallEvent and hands it to the proxy's onEventMainThread.
 */
package com.baidu.searchbox.video.pageplay;

import rx.functions.Action1;

class PluginInstallEventAction implements Action1 {
    final BdVideoPlayerProxy proxy;

    PluginInstallEventAction(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void call(Object o) {
        onEvent((BdVideoPlayerProxy.PluginInstallEvent) o);
    }

    public void onEvent(BdVideoPlayerProxy.PluginInstallEvent event) {
        this.proxy.onEventMainThread(event);
    }
}
