/*
 * Posted by ListResponseHandler. It fetches the next GET_DIRECT page, giving the server-supplied
 * limit and offset to uploadContactsBatch unchanged.
 */
package com.baidu.searchbox.sociality;

class PageRunnable implements Runnable {

    final ListResponseHandler owner;
    final Integer limit;
    final Integer offset;

    PageRunnable(ListResponseHandler lrh, Integer limit, Integer offset) {
        owner = lrh;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public void run() {
        owner.task.uploadContactsBatch(limit, offset);
    }
}
