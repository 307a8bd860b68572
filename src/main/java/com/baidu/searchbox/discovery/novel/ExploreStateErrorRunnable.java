package com.baidu.searchbox.discovery.novel;

class ExploreStateErrorRunnable implements Runnable {
    final ExploreResponseHandler responseHandler;

    ExploreStateErrorRunnable(ExploreResponseHandler exploreResponseHandler) {
        this.responseHandler = exploreResponseHandler;
    }

    @Override
    public void run() {
        // State 3 is also what both network-failure toasts end in.
        this.responseHandler.activity.stateMachine.changeState(3);
    }
}
