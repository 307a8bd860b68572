/*
 * Describes a ticket-list network request to the data layer through the DataSource interface. It
 * carries fixed request settings and a parameter list. It also carries the listener that
 * TicketDataManager's callback reads back, and the flag that decides whether the result goes to
 * TicketDataCache.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.ui.common.data.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TicketRequest implements DataSource {
    private boolean cacheable;

    private String action = "trade";
    private String cardListKey = "cardlist";
    private List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();

    private TicketDataManager.RequestListener listener = null;

    @Override
    public Object getData() {
        // The listener is the data object, which RequestCallback.onStatus casts back.
        return getListener();
    }

    public void setCardData(TicketCard card) {
        JSONObject param = new JSONObject();
        // Earlier parameters are cleared first, so calling this twice leaves exactly one "data"
        // parameter, holding the text of a new JSONObject.
        params.clear();
        params.add(new RequestParam<String>("data", param.toString()));
    }

    @Override
    public boolean isUrlProcessing() {
        return true;
    }

    @Override
    public boolean isNeedsCache() {
        return true;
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
    public String getType() {
        // Same key that TicketList.fromJson looks up in the response.
        return cardListKey;
    }

    @Override
    public String getActionName() {
        return action;
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public int getTimeOut() {
        return 15000;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        return params;
    }

    public TicketDataManager.RequestListener getListener() {
        return listener;
    }

    public void setListener(TicketDataManager.RequestListener listener) {
        this.listener = listener;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
