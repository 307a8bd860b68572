/*
 * Runnable posted by OrderDataRequest.notifyData; when run it hands the owner's source and the
 * stored JSON payload to the owner's listener, skipping a null listener.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import org.json.JSONObject;

class DataNotifier implements Runnable {
    final JSONObject data;
    final OrderDataRequest owner;

    DataNotifier(OrderDataRequest owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onData(this.owner.source, this.data);
        }
    }
}
