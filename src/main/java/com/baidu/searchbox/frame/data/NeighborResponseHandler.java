/*
 * Callback for the neighbor data request that reports the outcome to NeighborDataLoader. Network
 * errors set the loader's state. On a response it appends the parsed items to a list owned by the
 * caller, stores the data version and caches the message. It then saves the response version.
 */
package com.baidu.searchbox.frame.data;

import android.content.Context;

import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborDataMessage;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborItemMessage;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class NeighborResponseHandler extends
        ResponseCallback.ResponseHandler2<NeighborDataParser.NeighborParseResult> {

    final Context context;
    /**
     * Supplied by the loader and appended to, never replaced.
     */
    final List<NeighborItemMessage> resultList;
    final NeighborDataLoader loader;

    NeighborResponseHandler(NeighborDataLoader loader, List<NeighborItemMessage> result, Context context) {
        super();
        this.loader = loader;
        this.resultList = result;
        this.context = context;
    }

    @Override
    public void handleResponse(int status, List<RequestParam<String>> requestData, NeighborDataParser.NeighborParseResult result) {
        handleNeighborData(status, requestData, result);
    }

    @Override
    public void handleNetException(int status) {
        // -1 counts as a network error; any other status counts as a server error.
        if (-1 == status) {
            loader.state = NeighborDataLoader.State.STATE_NETWORK_ERROR;
        } else {
            loader.state = NeighborDataLoader.State.STATE_SERVER_ERROR;
        }
    }

    /**
     * Leaves the loader's state unchanged.
     */
    @Override
    public void handleNoResponse(int status, List<RequestParam<String>> requestData) {

    }

    public void handleNeighborData(int statusCode, List<RequestParam<String>> requestData, NeighborDataParser.NeighborParseResult result) {
        // Set before the result is checked, so a null parse result still counts as success but
        // adds nothing.
        loader.state = NeighborDataLoader.State.STATE_SUCCEED;
        if (result != null) {
            NeighborDataMessage neighborDataMessage = result.getResult();
            if (neighborDataMessage != null) {
                loader.dataVersion = neighborDataMessage.getDataVersion();
                List<NeighborItemMessage> neighborList = neighborDataMessage.getItemsList();
                if (neighborList != null) {
                    resultList.addAll(neighborList);
                }
                loader.saveToCache(neighborDataMessage, context);
            }

            String version = result.getVersion();
            // Saved whenever a result exists, even when its message is null.
            NeighborDataLoader.saveVersion(context, version);
        }
    }
}
