/*
 * Runs one network action request and turns its reply into a typed result. A subclass supplies the
 * URL, the request params and a result parser, and the constructor builds the URL once from the
 * action and type. execute schedules run on TaskScheduler, while executeSync calls run on the
 * current thread. Both return false and do nothing when the network is down. run posts through
 * NetClient with the inner ResponseParser, which reads the reply and checks its error code. On
 * success it hands the action data to the subclass parser; otherwise it reports the error code to
 * the listener.
 */
package com.baidu.searchbox.plugins.action;

import android.content.Context;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.List;

public abstract class ActionBaseTask<T> implements Runnable {
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private String mAction;
    private Context mContext = SearchBoxApp.getAppContext();
    private String mType;
    private String mUrl;
    /**
     * Receives handleNetException for nonzero error codes and is wrapped into the NetClient
     * callback in run; it may be null.
     */
    private ResponseHandler2<T> responseListener;

    private class ResponseParser implements StreamParser {
        @Override
        public Object parse2(Object stream) {
            return parseResponse((InputStream) stream);
        }

        /**
         * Reads the whole stream into a string; if reading fails the response stays empty and is
         * still passed to ResponseEnvelope.fromJson. Returns null unless the envelope exists, its
         * error code is 0, it holds data for this task's action and type, and the subclass returns
         * a parser.
         */
        public T parseResponse(InputStream stream) {
            String response = "";
            try {
                response = Utility.getStringFromInput(stream);
                if (ActionBaseTask.DEBUG) {
                    Log.d("ActionBaseTask", "response=(" + response + ")");
                }
            } catch (Exception e) {
                if (ActionBaseTask.DEBUG) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError outOfMemory) {
                if (ActionBaseTask.DEBUG) {
                    outOfMemory.printStackTrace();
                }
            }
            if (ActionBaseTask.DEBUG) {
                Log.d("ActionBaseTask", "response: " + response);
            }
            ResponseEnvelope baseData = ResponseEnvelope.fromJson(response);
            T result = null;
            if (baseData != null) {
                int errCode = baseData.getErrorCode();
                if (errCode == 0) {
                    NetResponse actionData = baseData.getActionData(ActionBaseTask.this.mAction, ActionBaseTask.this.mType);
                    if (actionData != null) {
                        ActionResultParser<T> resultParser = ActionBaseTask.this.getResponseParser();
                        if (resultParser != null) {
                            result = resultParser.parse(baseData, actionData);
                        }
                    }
                } else {
                    if (ActionBaseTask.DEBUG) {
                        Log.d("ActionBaseTask", "Error=" + errCode);
                    }
                    if (ActionBaseTask.this.responseListener != null) {
                        ActionBaseTask.this.responseListener.handleNetException(errCode);
                    }
                }
            }
            return result;
        }
    }

    public ActionBaseTask(String action, String type) {
        this.mAction = action;
        this.mType = type;
        // buildUrl is called here, inside the base constructor, so a subclass override runs before
        // the subclass's own fields are assigned and must not depend on them.
        updateUrl();
    }

    private void updateUrl() {
        this.mUrl = buildUrl(this.mAction, this.mType);
    }

    public void setResponseListener(ResponseHandler2<T> listener) {
        this.responseListener = listener;
    }

    @Override
    public void run() {
        // The background priority applies to whichever thread calls run(), including an
        // executeSync caller.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The URL is checked on every run; an invalid one ends the run with no request and no
        // listener call.
        if (!Utility.isUrl(this.mUrl)) {
            if (DEBUG) {
                Log.e("ActionBaseTask", "Invalid url: " + this.mUrl);
            }
            return;
        }
        List<RequestParam<?>> params = getParams();
        ResponseParser parser = new ResponseParser();
        // A null params list from the subclass also ends the run without any callback.
        if (parser != null && params != null) {
            String url = UrlProcessor.getInstance(this.mContext).processUrl(this.mUrl);
            RequestInfo request = new RequestInfo(url, (byte) 2);
            new NetClient(this.mContext).execute(request, params, parser, new NetCallbackWrapper(request, this.responseListener));
        }
    }

    public boolean execute() {
        if (ConnectManager.isNetworkConnected(this.mContext)) {
            // The task name joins action and type, e.g. action "publicsrv" and type "pluginlist"
            // give "ActionBaseTaskpublicsrv_pluginlist".
            TaskScheduler.execute(this, "ActionBaseTask" + this.mAction + "_" + this.mType);
            // true means only that the task was scheduled, not that the request succeeded.
            return true;
        }
        if (DEBUG) {
            Log.e("ActionBaseTask", "Network is not available");
        }
        return false;
    }

    public boolean executeSync() {
        if (ConnectManager.isNetworkConnected(this.mContext)) {
            // Blocks the caller for the whole request; see run.
            run();
            return true;
        }
        if (DEBUG) {
            Log.e("ActionBaseTask", "Network is not available");
        }
        return false;
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected abstract String buildUrl(String action, String type);

    protected abstract List<RequestParam<?>> getParams();

    protected abstract ActionResultParser<T> getResponseParser();
}
