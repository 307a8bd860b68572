package com.baidu.searchbox.personalcenter.orders.data;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.ui.common.data.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request for a page of an order list ("trade" / "orderlist"): the category, the filter and,
 * when paging, the last loaded order. The listener rides along as the source's data.
 */
class OrderListTask implements DataSource<OrderDataManager.OrderListListener> {
    private final List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();
    private int category;
    private boolean forceRefresh;
    private OrderDataManager.OrderListListener resultCallback;

    /** Sets the request body: category, filter type and the id of the order to page from. */
    void requestOrders(int categoryFlag, OrderItem currentItem, String type) {
        this.category = categoryFlag;
        JSONObject data = new JSONObject();
        try {
            data.put("category", categoryFlag);
            data.put("filter", type == null ? "" : type);
            if (currentItem != null) {
                data.put("order_id", currentItem.getOrderId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.clear();
        params.add(new RequestParam<String>("data", data.toString()));
    }

    int getCategory() {
        return category;
    }

    boolean isForceRefresh() {
        return forceRefresh;
    }

    void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    OrderDataManager.OrderListListener getResultCallback() {
        return resultCallback;
    }

    void setResultCallback(OrderDataManager.OrderListListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public String getActionName() {
        return "trade";
    }

    @Override
    public String getType() {
        // Also the wrapper key that OrderListData.fromJson reads.
        return "orderlist";
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        return params;
    }

    @Override
    public OrderDataManager.OrderListListener getData() {
        return resultCallback;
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
        return true;
    }

    @Override
    public int getTimeOut() {
        return 15000;
    }
}
