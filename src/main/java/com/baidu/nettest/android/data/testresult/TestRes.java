package com.baidu.nettest.android.data.testresult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one test run, reported as one entry of "testres".
 */
public abstract class TestRes {
    private final String testType;

    protected TestRes(String testType) {
        this.testType = testType;
    }

    public String getTestType() {
        return testType;
    }

    /** The result as JSON: "type" plus what the kind of test measured. */
    public JSONObject getTestRes() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", testType);
            fill(json);
        } catch (JSONException e) {
            // the fields put so far are reported
        }
        return json;
    }

    protected abstract void fill(JSONObject json) throws JSONException;

    @Override
    public String toString() {
        return getTestRes().toString();
    }
}
