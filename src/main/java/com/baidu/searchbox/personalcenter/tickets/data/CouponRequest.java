/*
 * Describes the coupon list call for DataManager: type "quanlist", action "trade", a 15-second
 * timeout, caching, retry and URL processing on, and no location. Besides the request parameters,
 * it carries the caller's CouponResultCallback and the first-enter flag for CouponDataManager's
 * listener. getData returns the callback, so status handlers can reach it from the DataSource
 * alone.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.ui.common.data.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponRequest implements DataSource {

    private String apiPath = "quanlist";
    private List<RequestParam<?>> params = new ArrayList<>();
    private String actionName = "trade";
    private CouponDataManager.CouponResultCallback callback = null;
    private boolean emptyData;

    @Override
    public Object getData() {
        // CouponListener.onStatus casts this value to CouponResultCallback, so it must stay the
        // callback.
        return getCallback();
    }

    public void setCouponCard(CouponCard couponCard) {
        // Clears any earlier params and adds one "data" entry holding the text of a new, empty
        // JSONObject, so repeated calls never pile up entries.
        JSONObject tmpObj = new JSONObject();
        params.clear();
        params.add(new RequestParam<String>("data", tmpObj.toString()));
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
        return apiPath;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public String getExtraParams() {
        return null;
    }

    @Override
    public int getTimeOut() {
        // 15 * 1000 = 15000 ms.
        return 15 * 1000;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        return params;
    }

    public CouponDataManager.CouponResultCallback getCallback() {
        return callback;
    }

    public void setCallback(CouponDataManager.CouponResultCallback callback) {
        this.callback = callback;
    }

    public boolean isEmptyData() {
        return emptyData;
    }

    public void setEmptyData(boolean emptyData) {
        this.emptyData = emptyData;
    }
}
