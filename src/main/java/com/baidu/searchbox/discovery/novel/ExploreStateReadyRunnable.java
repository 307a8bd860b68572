package com.baidu.searchbox.discovery.novel;

class ExploreStateReadyRunnable implements Runnable {
    final ExploreResponseHandler responseHandler;

    ExploreStateReadyRunnable(ExploreResponseHandler exploreResponseHandler) {
        this.responseHandler = exploreResponseHandler;
    }

    @Override
    public void run() {
        // Posted only after resultCount has been set for the current search; event 6 moves
        // ResultState to FinishState.
        this.responseHandler.activity.stateMachine.dispatchEvent(6);
    }
}
