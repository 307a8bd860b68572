/*
 * NetRequest subclass whose action name, type and request flags come from a DataSource, with the
 * parameters read from that source each time getParams runs. Replies go to OrderResponseHandler,
 * which calls notifyData or notifyStatus; both post a Runnable through Utility.runOnUiThread,
 * which then calls the DataRequest.Listener with the source current at that moment.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import android.content.Context;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONObject;

public class OrderDataRequest extends NetRequest {
    /**
     * Package-visible so DataNotifier and StatusNotifier can read it; while null, results are
     * dropped.
     */
    DataRequest.Listener listener = null;
    private ResponseCallback.ResponseHandler2<JSONObject> responseHandler = new OrderResponseHandler(this);
    DataSource source;

    public OrderDataRequest(Context context, DataSource source, DataRequest.Listener listener) {
        // source must not be null, since its action name and type are read before the field is
        // assigned.
        super(context, source.getActionName(), source.getType());
        this.listener = listener;
        this.source = source;
        setNeedsUrlProcessing(source.isUrlProcessing());
        setNeedsCache(source.isNeedsCache());
        setNeedsLocation(source.isNeedsLocation());
    }

    /**
     * A new source changes later params and the object passed to listeners; the action name and
     * flags set in the constructor stay.
     */
    public void setSource(DataSource source) {
        this.source = source;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        if (this.source != null) {
            List<RequestParam<?>> requestParamList = this.source.getParams();
            return requestParamList;
        }
        // A null source yields null params.
        return null;
    }

    @Override
    public ResponseCallback.ResponseHandler2<JSONObject> getResponseHandler() {
        return this.responseHandler;
    }

    final void notifyStatus(NetRequest.Status status) {
        Utility.runOnUiThread(new StatusNotifier(this, status));
    }

    final void notifyData(JSONObject data) {
        Utility.runOnUiThread(new DataNotifier(this, data));
    }
}
