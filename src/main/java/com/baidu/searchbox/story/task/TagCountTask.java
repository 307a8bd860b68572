/*
 * Asks how many items match a set of tags. The tags are joined with underscores into the body of a
 * "combsearch" request whose subType is "getnumber". The first item of the reply yields the
 * "totalnum" string.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagCountTask extends BaseTask<String> implements ResponseParser {

    private final List<String> mTags;

    public TagCountTask(List<String> tags) {
        super("combsearch");
        mTags = tags;
    }

    @Override
    public void run() {
        // Checked here, before the base run, so that both execute and executeNow reject an empty
        // or null tag list. buildPostData would fail with no tags, because it has no trailing
        // separator to delete.
        if (mTags == null || mTags.size() == 0) {
            if (DEBUG) Log.e("NovelExploreTask", "At least one tag must be selected!");
            return;
        }

        super.run();
    }

    @Override
    protected ResponseParser<String> getParser() {
        return this;
    }

    public String parseCount(ResponseEnvelope response2, NetResponse response) {
        String total = null;
        if (response2 != null && response != null) {
            List<JSONObject> list = response.getDataList();
            if (list != null && list.size() > 0) {
                JSONObject object = list.get(0);
                if (object != null) {
                    // A missing "totalnum" gives "0"; a missing or empty data list gives null.
                    total = object.optString("totalnum", "0");
                }
            }
        }
        return total;
    }

    private String buildPostData() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, length = mTags.size(); i < length; i++) {
            String tag = mTags.get(i);
            builder.append(tag).append('_');
        }
        // For example, ["a","b"] builds "a_b_", and this call drops the final underscore to give
        // "a_b".
        builder.deleteCharAt(builder.length() - 1);//delete the last '_'

        JSONObject object = new JSONObject();
        try {
            object.put("subType", "getnumber");
            object.put("tag", builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelExploreTask", "post data: " + object.toString());
        return object.toString();
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", buildPostData()));
        return params;
    }

    @Override
    public Object parse(ResponseEnvelope responseV2, NetResponse response) {
        return parseCount(responseV2, response);
    }
}
