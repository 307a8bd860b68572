/*
 * Holds a name and a numeric status read from a response JSON object by parse.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONObject;

public class ResponseStatus {
    private String mName;

    private int mStatus;

    public String getName() {
        return mName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 解析json
     */
    public static ResponseStatus parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        ResponseStatus status = new ResponseStatus();

        String name = json.optString("name");
        // A missing or non-numeric errcode gives 0, and a missing name gives an empty string, so
        // any non-null object produces a result.
        int errcode = json.optInt("errcode");

        status.setName(name);
        status.setStatus(errcode);

        return status;
    }
}
