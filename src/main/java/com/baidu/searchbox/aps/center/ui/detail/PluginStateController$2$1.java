package com.baidu.searchbox.aps.center.ui.detail;

class PluginStateController$2$1 implements Runnable {

    final int state;
    final PluginStateController$2 listener;

    PluginStateController$2$1(final PluginStateController$2 listener, final int state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        this.listener.controller.applyState(this.state);
    }
}
