/*
 * Runnable that, if the owning dispatcher is not cancelled when it runs, first passes the results
 * to an optional ParamsCallback and then delivers them through RequestDispatcher.deliver with a
 * null fifth argument, as DeliverTask does.
 */
package com.baidu.searchbox.net.request;

import java.util.List;

class NotifyTask implements Runnable {
    final RequestDispatcher owner;
    final ParamsCallback callback;
    final List results;
    final RequestInfo request;
    final StreamParser parser;
    final BaseClient.ResultListener listener;

    NotifyTask(RequestDispatcher owner, ParamsCallback callback, List results, RequestInfo request, StreamParser parser, BaseClient.ResultListener listener) {
        this.owner = owner;
        this.callback = callback;
        this.results = results;
        this.request = request;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!owner.mCancel) {
            // A null callback only skips the notification; delivery still happens.
            if (callback != null) {
                // Runs before deliver, so the callback sees the results before the listener is
                // reached.
                callback.onParamsReady(results);
            }
            RequestDispatcher.deliver(owner, request, results, parser, null, listener);
        }
    }
}
