package com.baidu.searchbox.discovery.novel;

class ExploreStateErrorRunnable implements Runnable {
    final ExploreResponseHandler responseHandler;

    ExploreStateErrorRunnable(ExploreResponseHandler exploreResponseHandler) {
        this.responseHandler = exploreResponseHandler;
    }

    @Override
    public void run() {
        // Event 3 takes ResultState back to LoadingState, as both network-failure toasts do.
        this.responseHandler.activity.stateMachine.dispatchEvent(3);
    }
}
