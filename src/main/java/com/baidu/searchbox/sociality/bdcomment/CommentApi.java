/*
 * Builds and sends the comment network requests: posting a topic comment, posting a reply and
 * fetching a verification code. The two posting methods gather their fields into one JSON object
 * with buildParamsJson, add a Base64-encoded extra blob from buildExtra, and send that JSON as a
 * single parameter named data. Each request pairs a parser, which turns the response stream into a
 * CommentInfo, with a handler that reports the result to the caller's callback. The sync flag only
 * chooses between NetClient.enqueue and execute.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.util.Base64Encoder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi extends SocialityHttpMethodUtils {
    /**
     * Read by the parsers in this package to decide whether to print the exceptions they swallow.
     */
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * The log tag is the parent class's simple name, not CommentApi's.
     */
    public static final String TAG = SocialityHttpMethodUtils.class.getSimpleName();

    /**
     * Sends a new comment on topicId to the comment-list URL, with source, topic_id, content,
     * codestr, vcode and extra in the data JSON. codestr is the same key that a code -1 result or
     * fetchVerifyCode returns in CommentUrlInfo.title. AddCommentParser and AddCommentHandler
     * carry the outcome to callback.
     */
    public static void sendTopicComment(final Context context, final boolean sync,
                                        final String source, final String topicId , final String content,
                                        final String codestr, final String vcode, final String cbox, final SocialityHttpMethodUtils.ResultCallback<CommentInfo> callback){
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getCommentListUrl());
        NetClient client = new NetClient(context);
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);

        List<RequestParam<?>> dataParams = new LinkedList<RequestParam<?>>();
        dataParams.add(new RequestParam<String>("source", source));
        dataParams.add(new RequestParam<String>("topic_id", topicId));
        dataParams.add(new RequestParam<String>("content", content));
        dataParams.add(new RequestParam<String>("codestr", codestr));
        dataParams.add(new RequestParam<String>("vcode", vcode));

        // extra is built for each call, so its apply timestamp is the moment this request is
        // assembled.
        dataParams.add(new RequestParam<String>("extra", buildExtra(cbox)));
        JSONObject dataJson = buildParamsJson(dataParams);
        List<RequestParam<?>> postParams = new LinkedList<RequestParam<?>>();
        // The whole JSON object travels as one string under the name data rather than as separate
        // parameters.
        postParams.add(new RequestParam<String>("data", dataJson.toString()));

        AddCommentParser parser = new AddCommentParser();
        AddCommentHandler handler = new AddCommentHandler(callback);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, handler);
        client.setCacheEnabled(true);
        // When sync is true the request goes to enqueue, otherwise to execute; the same parser and
        // wrapped handler are used either way.
        if(sync){
            client.enqueue(request, postParams, parser, wrapper);
        }else{
            client.execute(request, postParams, parser, wrapper);
        }
    }

    /**
     * Builds the extra field from apinfo (from getAppInfo), the caller's cbox, and the current
     * time in milliseconds under apply. A JSONException only prints a stack trace and keeps
     * whatever keys were already put; a null cbox leaves the cbox key out.
     */
    private static String buildExtra(String cbox) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("apinfo", getAppInfo());
            extraJson.put("cbox", cbox);
            extraJson.put("apply", currentTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(DEBUG){
            Log.i(TAG, "getExtra:" + extraJson);
        }
        // The JSON text's bytes are Base64-encoded, so the server receives the extra object as an
        // encoded string inside the data JSON rather than as nested JSON.
        return TextUtils.isEmpty(extraJson.toString()) ? "" : new String(Base64Encoder.B64Encode(extraJson.toString().getBytes()));
    }

    private static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Takes app info from UrlProcessor using the application context, independent of the context
     * passed to the senders.
     */
    private static String getAppInfo() {
        Context c = SearchBoxApp.getAppContext();
        UrlProcessor up = UrlProcessor.getInstance(c);
        String appInfo = up.buildAppInfo(true, 4, null);
        return appInfo;
    }

    /**
     * Requests a verification code from the 144 URL with no body parameters. VerifyCodeParser
     * copies codestr and url from the response's "144" entry into a CommentUrlInfo, and
     * VerifyCodeHandler reports it.
     */
    public static void fetchVerifyCode(final Context context, final boolean sync, final SocialityHttpMethodUtils.ResultCallback<CommentInfo> callback){
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getComment144Url());
        NetClient client = new NetClient(context);
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);

        VerifyCodeParser parser = new VerifyCodeParser();
        VerifyCodeHandler handler = new VerifyCodeHandler(callback);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, handler);
        client.setCacheEnabled(true);
        if(sync){
            client.enqueue(request, null, parser, wrapper);
        }else{
            client.execute(request, null, parser, wrapper);
        }
    }

    /**
     * Follows the same flow as sendTopicComment, but against the 143 URL and with an added
     * parent_id field. It parses through ReplyParser and ReplyHandler, which read the result under
     * the link type key.
     */
    public static void sendReply(final Context context, final boolean sync,
                                        final String source, final String topicId ,
                                 final String parentId, final String replyContent,
                                        final String codestr, final String vcode, final String cbox, final SocialityHttpMethodUtils.ResultCallback<CommentInfo> callback){
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getComment143Url());
        NetClient client = new NetClient(context);
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(url, (byte) 2);

        List<RequestParam<?>> dataParams = new LinkedList<RequestParam<?>>();
        dataParams.add(new RequestParam<String>("source", source));
        dataParams.add(new RequestParam<String>("topic_id", topicId));
        dataParams.add(new RequestParam<String>("parent_id", parentId));
        dataParams.add(new RequestParam<String>("content", replyContent));
        dataParams.add(new RequestParam<String>("codestr", codestr));
        dataParams.add(new RequestParam<String>("vcode", vcode));

        dataParams.add(new RequestParam<String>("extra", buildExtra(cbox)));
        JSONObject dataJson = buildParamsJson(dataParams);
        List<RequestParam<?>> postParams = new LinkedList<RequestParam<?>>();
        postParams.add(new RequestParam<String>("data", dataJson.toString()));

        ReplyParser parser = new ReplyParser();
        ReplyHandler handler = new ReplyHandler(callback);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(request, handler);
        client.setCacheEnabled(true);
        if(sync){
            client.enqueue(request, postParams, parser, wrapper);
        }else{
            client.execute(request, postParams, parser, wrapper);
        }
    }

    /**
     * Copies each parameter into one JSON object in list order, so a later parameter with the same
     * name overwrites an earlier one. A JSONException on one entry is printed and skipped, and the
     * rest are still copied.
     */
    public static JSONObject buildParamsJson(List<RequestParam<?>> params) {
        JSONObject json = new JSONObject();
        Iterator<RequestParam<?>> iterator = params.iterator();
        while (iterator.hasNext()) {
            RequestParam<?> param = iterator.next();
            try {
                // JSONObject.put with a null value removes the key, so null arguments drop out:
                // source "a" with a null topic_id gives {"source":"a",...} with no topic_id key.
                json.put(param.getName(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
