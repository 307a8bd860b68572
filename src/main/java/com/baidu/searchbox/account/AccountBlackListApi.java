/*
 * Sends the three blacklist requests (add, remove and fetch) as asynchronous network calls whose
 * outcome reaches a caller-supplied callback. Each method builds the endpoint from SearchBoxConfig
 * through UrlProcessor, collects form parameters, wraps a per-request handler in
 * NetCallbackWrapper and enqueues it on a NetClient created for that call, so calls share no
 * client state. Add and remove responses go through BaseResponseParser to AddBlackListHandler or
 * RemoveBlackListHandler, which can also update the local friend relation. The fetch response goes
 * through BlackListParser to GetBlackListHandler. Callers get status 1 after a network exception
 * and 2 when no usable response arrives.
 */
package com.baidu.searchbox.account;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.data.BaseResponseParser;
import com.baidu.searchbox.sociality.data.TaskListResponse;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 账号黑名单接口
 *
 */
public final class AccountBlackListApi {

    /**
     * Gates only the parse-failure log in BlackListParser.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * 加入黑名单回调
     */
    public interface AddBlackListCallback {
        /**
         * 加入黑名单结果回调
         *
         * @param status 请求状态
         */
        public void onAddResult(int status, String errMsg);
    }

    /**
     * 从黑名单移除好友回调
     */
    public interface RemoveBlackListCallback {
        /**
         * 移出黑名单结果回调
         *
         * @param status 请求状态
         */
        public void onRemoveResult(int status, String errMsg);
    }

    /**
     * 拉取黑名单回调
     */
    public interface BlackListCallback {

        /**
         * 拉取黑名单回调
         * @param statusCode 状态码
         * @param response 返回的数据
         */
        public void onBlackListLoaded(int statusCode, TaskListResponse response);
    }


    /**
     * 把好友加入黑名单
     * @param uid  用户id
     * @param callback 任务回调
     */
    public static void addToBlackList(String uid, AddBlackListCallback callback) {
        Context context= SearchBoxApp.getAppContext();
        // The configured address is passed through UrlProcessor before use; remove and fetch build
        // their URLs the same way.
        String addBlackUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getAddBlackUrl());
        NetClient netClient = new NetClient<>(context);
        RequestInfo request = new RequestInfo(addBlackUrl, (byte) 2);
        List<RequestParam<String>> parameters = new LinkedList<RequestParam<String>>();
        //UID 转 UK
        String uk = UidUtils.encodeUid(uid, "baiduuid_");
        // The encoded uk, not the raw uid, is both sent and given to the handler, so the local
        // record is updated under the same key the server received.
        parameters.add(new RequestParam<String>("uk", uk));
        AddBlackListHandler listener = new AddBlackListHandler(callback, uk);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, listener);
        // Caching is switched on for this client only, since every call creates its own NetClient.
        netClient.setCacheEnabled(true) ;
        netClient.enqueue(request, parameters, new BaseResponseParser(), wrapper);
    }


    /**
     * 将好友移出黑名单
     * @param uk  用户id
     * @param callback 任务回调
     */
    public static void removeFromBlackList(String uk, RemoveBlackListCallback callback) {
        Context context= SearchBoxApp.getAppContext();
        String removeBlackUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getDelBlackUrl());
        NetClient netClient = new NetClient<>(context);
        RequestInfo request = new RequestInfo(removeBlackUrl, (byte) 2);
        List<RequestParam<String>> parameters = new LinkedList<RequestParam<String>>();
        // Unlike addToBlackList, the argument is sent without encoding, so callers must already
        // hold the uk form of the user id.
        parameters.add(new RequestParam<String>("uk", uk));
        RemoveBlackListHandler listener = new RemoveBlackListHandler(callback, uk);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, listener);
        netClient.setCacheEnabled(true) ;
        netClient.enqueue(request, parameters, new BaseResponseParser(), wrapper);
    }

    /**
     * 拉取黑名单
     * @param timeStamp  指定时间加载
     * @param numLimit 每次加载的条数
     * @param callback 任务回调
     */
    public static void getBlackList(String timeStamp, int numLimit, BlackListCallback callback) {
        Context context= SearchBoxApp.getAppContext();
        String getBlackListUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getBlackListUrl());
        NetClient netClient = new NetClient<>(context);
        RequestInfo request = new RequestInfo(getBlackListUrl, (byte) 2);
        List<RequestParam<String>> parameters = new LinkedList<RequestParam<String>>();
        parameters.add(new RequestParam<String>("max_time", timeStamp));
        // The page size travels as text, for example numLimit 20 is sent as "20"; timeStamp is
        // passed through unchanged as max_time.
        parameters.add(new RequestParam<String>("limit", String.valueOf(numLimit)));
        GetBlackListHandler listener = new GetBlackListHandler(callback);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, listener);
        netClient.setCacheEnabled(true) ;
        // BlackListParser replaces BaseResponseParser here, so GetBlackListHandler receives a
        // TaskListResponse rather than a ResponseEnvelope.
        netClient.enqueue(request, parameters, new BlackListParser(), wrapper);
    }


    /**
     * Reads the whole response stream into a string and builds a TaskListResponse from it with
     * TaskListResponse.parseTaskList.
     */
    static class BlackListParser implements StreamParser {
        @Override
        public Object parse2(Object resultStream) {
            // The cast assumes the network layer hands over an InputStream; any other object
            // throws ClassCastException.
            return parseResponse((InputStream)resultStream);
        }

        public TaskListResponse parseResponse(InputStream stream) {
            String response = Utility.streamToString(stream);
            TaskListResponse res = null;
            try {
                res = TaskListResponse.parseTaskList(response);
            } catch (JSONException e) {
                if(DEBUG) {
                    Log.i("AccountBlackListTask", "BlackListParaser parseResponse exception:" + e);
                }
            }

            // Null after a JSONException; GetBlackListHandler reports a null parsed response to
            // the caller as status 2.
            return res;
        }
    }
}
