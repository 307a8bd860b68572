/*
 * Runnable that, if the owning dispatcher is not cancelled when it runs, hands the stored request,
 * results, parser and listener to RequestDispatcher.deliver, passing null as the fifth argument.
 */
package com.baidu.searchbox.net.request;

import java.util.List;

class DeliverTask implements Runnable {
    final RequestDispatcher owner;
    final RequestInfo request;
    final List results;
    final StreamParser parser;
    final BaseClient.ResultListener listener;

    DeliverTask(RequestDispatcher owner, RequestInfo request, List results, StreamParser parser, BaseClient.ResultListener listener) {
        this.owner = owner;
        this.request = request;
        this.results = results;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The flag is read at run time, not at construction, so a task built before a cancel still
        // drops its delivery.
        if (!owner.mCancel) {
            RequestDispatcher.deliver(owner, request, results, parser, null, listener);
        }
    }
}
