/*
 * Base for the novel network tasks. Each subclass picks a request type, gives its parameters
 * through buildParams and a parser through getParser, and this class sends the request and routes
 * the reply. execute queues run on the task scheduler, while executeNow calls run on the current
 * thread; both first check the network. The inner stream parser reads the reply as text, unwraps
 * the envelope, and hands the part keyed by "novel" and the task type to the subclass parser. A
 * callback must be set before run, or nothing is sent.
 */
package com.baidu.searchbox.story.task;

import android.content.Context;
import android.os.Process;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.List;

public abstract class BaseTask<T> implements Runnable {

    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    protected Context mContext = SearchBoxApp.getAppContext();
    /**
     * Required: run returns without sending when this is null. It also receives the envelope error
     * code when the server reports one.
     */
    private ResponseCallback.ResponseHandler2<T> mCallback;
    /**
     * Used both as the URL's type value and as the key that picks this task's part out of the
     * envelope.
     */
    private String mType;

    private class StreamResponseParser implements StreamParser {

        @Override
        public Object parse2(Object result) {
            return parseResponse((InputStream) result);
        }

        /**
         * Read failures, including running out of heap, are only printed in debug builds, and
         * parsing goes on with whatever text it holds.
         */
        public T parseResponse(InputStream inputStream) {
            String response = "";
            try {
                response = Utility.getStringFromInput(inputStream);
            } catch (Exception e) {
                if (DEBUG)
                    e.printStackTrace();
            } catch (OutOfMemoryError e) {//not enough heap space
                if (DEBUG)
                    e.printStackTrace();
            }
            if (DEBUG) Log.d("NovelBaseTask", "response: " + response);

            ResponseEnvelope response2 = ResponseEnvelope.fromJson(response);
            if (response2 != null) {
                int errno = response2.getErrorCode();
                // Error code 0 means success; any other code goes to the callback's
                // handleNetException and the method returns null. A missing envelope, part or
                // parser also yields null, but does not notify the callback.
                if (errno == 0) {
                    NetResponse response1 = response2.getResponse("novel", mType);
                    if (response1 != null) {
                        ResponseParser<T> responseParser = getParser();
                        if (responseParser != null) {
                            return responseParser.parse(response2, response1);
                        }
                    }
                } else {
                    if (DEBUG) Log.d("NovelBaseTask", "Error=" + errno);
                    if (mCallback != null) {
                        mCallback.handleNetException(errno);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Built once when the class loads, so every task shares the same configured URL; for example,
     * type "ad" makes a URL ending in "&type=ad".
     */
    protected static final String baseUrl = SearchBoxConfig.getNovelUrl()  + "&type=";
    private final String mUrl;

    protected BaseTask(String type) {
        mUrl = baseUrl + type;
        mType = type;
    }

    protected abstract ResponseParser<T> getParser();

    public void setCallback(ResponseCallback.ResponseHandler2<T> callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs the task, including the caller's thread
        // under executeNow.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (!Utility.isUrl(mUrl)) {
            if (DEBUG) Log.e("NovelBaseTask", "Invalid url: " + mUrl);
            return;
        }

        List<RequestParam<?>> params = buildParams();
        StreamResponseParser responseHandler = new StreamResponseParser();
        if ( responseHandler == null
            || mCallback == null
            || params == null) return;

        String url = UrlProcessor.getInstance(mContext).processUrl(mUrl);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        AccountManager2 accountManager2 =AccountManager2.getInstance(mContext);
        // Adds a Cookie entry built from the session value that the account manager stores under
        // "BoxAccount_bduss".
        request.putParam("Cookie", "BDUSS=" + accountManager2.getSession("BoxAccount_bduss"));

        NetCallbackWrapper<T> netCallBack = new NetCallbackWrapper<T>(request, mCallback);
        NetClient<T> client = new NetClient<T>(mContext, true);
        client.execute(request, params, responseHandler, netCallBack);
    }

    /**
     * Returns false without queueing when there is no network; true only means the task was
     * queued, not that the request succeeded.
     */
    public boolean execute() {
        if (!ConnectManager.isNetworkConnected(mContext)) {
            if (DEBUG) Log.e("NovelBaseTask", "Network is not available");
            return false;
        }

        TaskScheduler.schedule(this, "novel_" + mType);
        return true;
    }

    /**
     * Runs on the calling thread instead of the scheduler; true reflects only the network check.
     */
    public boolean executeNow() {
        if (!ConnectManager.isNetworkConnected(mContext)) {
            if (DEBUG) Log.e("NovelBaseTask", "Network is not available");
            return false;
        }

        run();
        return true;
    }

    /**
     * Called once per run; returning null stops the request before it is sent.
     */
    protected abstract List<RequestParam<?>> buildParams();
}
