package com.baidu.cloudsdk.common.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the cloud SDK's JSON response handler: the body is parsed and handed on as a JSON
 * object or array; a body that is neither is a failure.
 */
public class JsonHttpResponseHandler extends HttpResponseHandler {

    @Override
    protected void onSuccess(int statusCode, String content) {
        try {
            Object json = new JSONTokener(content).nextValue();
            if (json instanceof JSONObject) {
                onSuccess((JSONObject) json);
            } else if (json instanceof JSONArray) {
                onSuccess((JSONArray) json);
            } else {
                onFailure(new JSONException("not a JSON object or array"), content);
            }
        } catch (JSONException e) {
            onFailure(e, content);
        }
    }

    protected void onSuccess(JSONObject response) {
    }

    protected void onSuccess(JSONArray response) {
    }
}
