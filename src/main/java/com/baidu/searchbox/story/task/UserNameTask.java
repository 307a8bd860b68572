/*
 * Changes the user's nickname. setUsername stores the name, and buildParams sends it as "uname"
 * inside the JSON "data" parameter. The first element of the response data list is then turned
 * into a ResponseStatus by ResponseStatus.parse.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 * 
 */
public class UserNameTask extends BaseTask<ResponseStatus> implements ResponseParser {
    /**
     * Declared here from SearchBoxApp.GLOBAL_DEBUG, so it hides any inherited DEBUG. The log call
     * in buildPostData reads this field.
     */
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private String mUserName;

    public void setUsername(String name) {
        mUserName = name;
    }

    public UserNameTask() {
        super("username");
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam("data", buildPostData()));
        return params;
    }

    private String buildPostData() {
        JSONObject postData = new JSONObject();
        try {
            // A name that was never set is sent as "" rather than left out, and "" is also written
            // back into mUserName.
            if (mUserName == null) {
                mUserName = "";
            }
            postData.put("uname", mUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelUserNameTask", "post data: " + postData.toString());
        }
        return postData.toString();
    }

    @Override
    protected ResponseParser<ResponseStatus> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {
        return parseUserName(response, extraInfo);
    }

    /**
     * Returns null for null arguments or a missing or empty data list. Otherwise it returns
     * ResponseStatus.parse applied to the first element.
     */
    public ResponseStatus parseUserName(ResponseEnvelope response, NetResponse extraInfo) {
        ResponseStatus status = null;
        if (response != null && extraInfo != null) {
            new ResponseStatus();
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                status = ResponseStatus.parse(jsonData);
            } 
        }
        return status;
    }

}
