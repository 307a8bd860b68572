/*
 * Posted by PagedResponseHandler. It requests the next upload batch, using the manager's
 * uploadState as the batch size.
 */
package com.baidu.searchbox.sociality;

class NextPageRunnable implements Runnable {

    final PagedResponseHandler owner;

    NextPageRunnable(PagedResponseHandler prh) {
        owner = prh;
    }

    @Override
    public void run() {
        owner.task.uploadNextBatch(owner.task.uploadState);
    }
}
