/*
 * Requests one push message's details from the server. fetchMessage builds the push message URL
 * and passes msgid, bccsapikey and pushtype as request headers. It then enqueues an asynchronous
 * form request, and FetchMessageCallback turns the reply into onData or onFailure on the caller's
 * FetchCallback.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.request.FormRequest;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.Utility;

import java.util.LinkedHashMap;
import java.util.Map;

/** @Description:获取推送消息*/
public class MessageFetcher {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    public interface FetchCallback {
        /**
         * 当从server端获取消息详情时，服务端返回的数据通过此方法返回。 
         */
        void onData(String string);

        /** 
         * 请求失败、服务端返回错误码或返回数据解析失败时回调。
         */
        void onFailure();
    }

    public static final void fetchMessage(String msgid,
                                    int type,
                                    String bccsapikey,
                                    boolean isTest,
                                    FetchCallback callback) {

        String url = SearchBoxConfig.MessageUrls.getPushMessageUrl();
        url = Utility.processUrl(SearchBoxApp.getAppContext(), url);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("msgid", msgid);
        headers.put("bccsapikey", bccsapikey);
        // The type travels as its decimal text; type 3 becomes header pushtype "3".
        headers.put("pushtype", String.valueOf(type));

        // The caller's callback may be null, in which case the wrapper drops the outcome.
        FetchMessageCallback callback2 = new FetchMessageCallback(callback);
        FormRequest.Builder builder = DefaultHttpManager.getInstance(SearchBoxApp.getAppContext())
            .newFormBuilder()
            .setUrl(url)
            .setHeaders(headers)
            .setCookieCallback(new SearchCookieCallback(true, false));

         FormRequest request = builder.build();
         // enqueue returns at once; the result arrives later through callback2, not as a return
         // value.
         request.enqueue(callback2);
    }
}
