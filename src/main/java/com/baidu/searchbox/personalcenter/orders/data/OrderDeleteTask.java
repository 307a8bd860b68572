/*
 * Describes one order deletion for the DataManager request path. requestDelete fills a single
 * "data" parameter holding a JSON object with the order's id and delete link, and
 * setDeleteListener stores the listener that getData hands back to the callback. The other methods
 * fix the request options.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.ui.common.data.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to delete an order ("trade" / "orderdel"). The listener rides along as the source's
 * data.
 */
class OrderDeleteTask implements DataSource<OrderDataManager.DeleteListener> {
    private final List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();
    private OrderDataManager.DeleteListener deleteListener;

    /** Sets the request body: the order's id and its delete link. */
    void requestDelete(OrderItem orderItem) {
        JSONObject data = new JSONObject();
        try {
            data.put("order_id", orderItem.getOrderId());
            data.put("del_url", orderItem.getDelUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing first keeps exactly one "data" parameter, so a task reused for a second order
        // sends only the latest one.
        params.clear();
        params.add(new RequestParam<String>("data", data.toString()));
    }

    void setDeleteListener(OrderDataManager.DeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public String getActionName() {
        return "trade";
    }

    @Override
    public String getType() {
        // Also the wrapper key of the answer that DeleteCallback reads.
        return "orderdel";
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        return params;
    }

    /**
     * Null when setDeleteListener was never called.
     */
    @Override
    public OrderDataManager.DeleteListener getData() {
        return deleteListener;
    }

    @Override
    public boolean isUrlProcessing() {
        return true;
    }

    @Override
    public boolean isNeedsCache() {
        return false;
    }

    @Override
    public boolean isNeedsLocation() {
        return false;
    }

    @Override
    public boolean isShouldRetry() {
        // False here, while the filter request returns true.
        return false;
    }

    @Override
    public int getTimeOut() {
        // The same 15000 value as the filter request.
        return 15000;
    }
}
