/*
 * Runnable posted by OrderDataRequest.notifyStatus; when run it passes the owner's source as read
 * at that moment, plus the stored status, to the listener, skipping a null listener.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import com.baidu.searchbox.ui.common.data.NetRequest;

class StatusNotifier implements Runnable {
    final OrderDataRequest owner;
    final NetRequest.Status status;

    StatusNotifier(OrderDataRequest owner, NetRequest.Status status) {
        this.owner = owner;
        this.status = status;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onStatus(this.owner.source, this.status);
        }
    }
}
