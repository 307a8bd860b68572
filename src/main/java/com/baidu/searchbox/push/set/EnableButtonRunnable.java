/*
 * Turns the ServiceSetState page's cancel-subscription view back on; because it touches a view, it
 * must run on the UI thread.
 */
package com.baidu.searchbox.push.set;

class EnableButtonRunnable implements Runnable {

    /**Binded object */
    final ServiceSetState state;

    EnableButtonRunnable(ServiceSetState serviceSetState) {
        state = serviceSetState;
    }

    @Override
    public void run() {
        state.cancelSubscribeView.setEnabled(true);
    }
}
