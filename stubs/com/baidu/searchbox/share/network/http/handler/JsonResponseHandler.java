package com.baidu.searchbox.share.network.http.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the share SDK's JSON response handler: a request's body arrives as a JSON object
 * or array, a failed request as its error and body.
 */
public abstract class JsonResponseHandler {

    protected abstract void onSuccess(JSONArray array);

    protected abstract void onSuccess(JSONObject object);

    protected abstract void onFailure(Throwable error, String content);
}
