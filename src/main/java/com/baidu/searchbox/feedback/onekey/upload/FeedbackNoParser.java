/*
 * Extracts the feedback number from the upload response whose layout the class comment shows.
 * parseFeedbackNo reads the whole stream into a string. parseFeedbackNoFromJson then walks the
 * response envelope, the survey/upload command and its first data item. Every failure path returns
 * an empty string rather than null, and UploadManager passes that on as "no number".
 */
package com.baidu.searchbox.feedback.onekey.upload;

import android.text.TextUtils;

import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回json
 * 数据结构为
 * [                                             //根节点，数组
 *
 *     {                                         //数组第一个节点，对象
 *
 *          "survey": {                          //模块名，对象
 *
 *              "upload": [                      //模块下的命令名，数组
 *
 *                  {                            //列表第一个节点，对象
 *
 *                      "feedbackno": "1323232323" //反馈单号
 *
 *                  }
 *
 *              ]
 * 
 *          }  //end. "survey"
 * 
 *      } //end. 数组第一个对象
 *
 * ]
 */
public final class FeedbackNoParser {
    public static String parseFeedbackNo(InputStream stream) {
        String streamString = null;
        // A null stream leaves the string null, which the next step treats like an empty body and
        // answers with "".
        if (stream != null) {
            streamString = Utility.streamToString(stream);
        }

        return parseFeedbackNoFromJson(streamString);
    }

    private static String parseFeedbackNoFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return "";

        ResponseEnvelope response = ResponseEnvelope.parse(jsonStr);
        // A non-zero error code in the envelope counts as failure even when data is present.
        if (response == null || response.getErrorCode() != 0) {
            return "";
        }

        NetResponse netResponse = response.getCommand("survey", "upload");
        if (netResponse == null) {
            return "";
        }

        List<JSONObject> objs = netResponse.getDataList();
        if (objs == null || objs.size() == 0) {
            return "";
        }

        // Only the first item of the upload list is read; any further items are ignored.
        JSONObject obj = objs.get(0);
        if (obj == null)
            return "";

        // optString gives "" when the first item has no feedbackno key.
        return obj.optString("feedbackno");
    }

}
