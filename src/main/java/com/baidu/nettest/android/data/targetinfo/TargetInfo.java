package com.baidu.nettest.android.data.targetinfo;

import android.content.Context;

import com.baidu.nettest.android.data.testresult.TestRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One test target built from the command JSON. The DNS and ping implementations return null from
 * execute when no result is produced.
 */
public interface TargetInfo {

    /**
     * Method parseTargetInfo parse target infomation.
     */
    public void parseTargetInfo(Context context, JSONObject jsonObject) throws JSONException;

    /**
     * Method getTestType get testType.
     */
    public String getTestType();

    /**
     * Method execute execute the test.
     */
    public TestRes execute();
}
