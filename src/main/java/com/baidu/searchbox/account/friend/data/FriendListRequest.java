/*
 * Builds and sends one friend-list network request, choosing the requested items and paging
 * parameters from the type given to the constructor. requestFriendList processes the URL and
 * collects parameters from addRequestParams. It creates a FriendListResponseParser for that type
 * and passes everything to a NetClient through either execute or enqueue. Replies come back
 * through a FriendListResponseHandler, which reads this object's appendMode only when it delivers
 * data, so appendMode must be set before the reply arrives.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class FriendListRequest {
    static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Holds the item names sent as the item parameter; addRequestParams replaces it on every call.
     */
    private JSONArray requestItems = new JSONArray();
    /**
     * Package-visible because FriendListResponseHandler reads it at delivery time and passes it to
     * onLoaded.
     */
    boolean appendMode;
    private int mType;

    public FriendListRequest(int type) {
        mType = type;
    }

    /**
     * Starts a fresh load: append mode off, an empty timestamp, and no clearing of stored data
     * before saving.
     */
    public void loadFriendList(FriendListCallback queryListener, boolean sync) {
        setAppendMode(false);
        requestFriendList(queryListener, "", sync, false);
    }

    public void requestFriendList(FriendListCallback callback,
            String timestamp, boolean sync, boolean clearBeforeSave) {
        Context context = AppRuntime.getAppContext();
        String url = UrlProcessor.getInstance(context).processUrl(
                SearchBoxConfig.getRelationListUrl());
        RequestInfo request = new RequestInfo(url, (byte) 2);
        NetClient<FriendListData> client = new NetClient<FriendListData>(context, true);
        client.setCacheEnabled(true);
        List<RequestParam<?>> requestParams = new LinkedList<RequestParam<?>>();
        addRequestParams(requestParams, timestamp);

        // The handler keeps a reference to this request rather than a copy of appendMode, so a
        // setAppendMode call made before the reply arrives still takes effect.
        FriendListResponseHandler responseHandler = new FriendListResponseHandler(
                this, callback);
        NetCallbackWrapper<FriendListData> cb = new NetCallbackWrapper<FriendListData>(
                request, responseHandler);

        // 发起请求
        if (sync) {
            // A new parser is built on each call and carries the type and clearBeforeSave, which
            // decide what it parses and whether it wipes stored fans.
            FriendListResponseParser friendListResponseParser = new FriendListResponseParser(
                    mType, clearBeforeSave);
            client.execute(request, requestParams, friendListResponseParser, cb);
        } else {
            FriendListResponseParser friendListResponseParser = new FriendListResponseParser(
                    mType, clearBeforeSave);
            client.enqueue(request, requestParams, friendListResponseParser, cb);
        }
    }

    private void addRequestParams(List<RequestParam<?>> requestParams,
            String timestamp) {
        // Reset so that items from an earlier call on the same object are not sent again.
        requestItems = new JSONArray();
        // Asks only for follow_list and sends the timestamp as max_time.
        if (mType == 4) {
            requestItems.put("follow_list");
            requestParams.add(new RequestParam<Integer>("clean_new_fans_num", 0));
            requestParams.add(new RequestParam<String>("max_time", timestamp));
        } else if (mType == 2) {
            requestItems.put("follow_num");
            requestItems.put("fans_num");
            requestItems.put("newfans_num");
            requestItems.put("sync_method");
            requestParams.add(new RequestParam<String>("last_sync_time", timestamp));
        } else if (mType == 3) {
            // load all fans
            requestItems.put("follow_num");
            requestItems.put("fans_num");
            requestItems.put("newfans_num");
            requestItems.put("fans_list");
            requestParams.add(new RequestParam<String>("max_time", timestamp));
            requestParams.add(new RequestParam<Integer>("clean_new_fans_num", 1));
        } else if (mType == 1) {
            requestItems.put("follow_num");
            requestItems.put("fans_num");
            requestItems.put("newfans_num");
        }
        // item is the JSON text of the array; for example, type 1 sends
        // ["follow_num","fans_num","newfans_num"]. A type not listed above sends [] and still gets
        // limit 50.
        requestParams.add(new RequestParam<String>("item", requestItems.toString()));
        requestParams.add(new RequestParam<Integer>("limit", 50));
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

}
