/*
 * Turns comment-service JSON responses into CommentInfo objects. parseHeader reads the shared
 * envelope, storing errno in type and timestamp in content, and returns the data object.
 * parseResult then reads the entry under a type key and, depending on its code, attaches a
 * picture, link, verification-URL or quote part; parseVerifyCode reads the "144" entry instead.
 * Empty responses give null, while a response without data still yields a CommentInfo carrying
 * only the header fields.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.text.TextUtils;

import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.sociality.bdcomment.model.CommentLinkInfo;
import com.baidu.searchbox.sociality.bdcomment.model.CommentPicInfo;
import com.baidu.searchbox.sociality.bdcomment.model.CommentQuote;
import com.baidu.searchbox.sociality.bdcomment.model.CommentUrlInfo;
import com.baidu.searchbox.util.JsonObjectParser;

import org.json.JSONObject;

public class CommentJsonParser {

    /**
     * Add-comment results sit under CommentPicInfo.typeCode, so on success the result carries a
     * CommentPicInfo and base type 1.
     */
    public static CommentInfo parseAddComment(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        return parseResult(response, CommentPicInfo.typeCode);
    }

    /**
     * Reply results sit under CommentLinkInfo.typeCode, so on success the result carries a
     * CommentLinkInfo and base type 2.
     */
    public static CommentInfo parseReply(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        return parseResult(response, CommentLinkInfo.typeCode);
    }

    /**
     * Unlike parseResult, there is no code check: whenever data holds a "144" object, its codestr
     * and url become the CommentUrlInfo title and URL.
     */
    public static CommentInfo parseVerifyCode(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        CommentInfo info = new CommentInfo();
        JSONObject resultJson = parseHeader(response, info);
        if(resultJson != null){
            JSONObject verifyJsonResult = resultJson.optJSONObject("144");
            if(verifyJsonResult != null){
                CommentUrlInfo urlInfo = new CommentUrlInfo();
                urlInfo.title = verifyJsonResult.optString("codestr");
                urlInfo.mUrl = verifyJsonResult.optString("url");
                info.setUrlInfo(urlInfo);
            }
        }
        return info;
    }

    /**
     * The entry's code picks the branch, and its toast is stored in source whatever the code is.
     */
    private static CommentInfo parseResult(String response, String type) {
        CommentInfo info = new CommentInfo();
        JSONObject resultJson = parseHeader(response, info);
        if(resultJson != null){

            JSONObject firstResultJson = resultJson.optJSONObject(type);
            // When data has no entry for the type, info keeps only the header fields.
            if(firstResultJson != null){
                info.mCode = firstResultJson.optInt("code");
                info.source = firstResultJson.optString("toast");
                switch (info.mCode){
                    // On success the whole entry JSON is kept as text in data rather than as
                    // parsed fields.
                    case 0:
                        // the type key is compared by reference against the model constants
                        if(type == CommentPicInfo.typeCode){
                            CommentPicInfo picInfo = new CommentPicInfo();
                            picInfo.data = firstResultJson.toString();
                            info.setPicInfo(picInfo);
                            info.setBaseType(1);
                        }else if(type == CommentLinkInfo.typeCode){
                            CommentLinkInfo linkInfo = new CommentLinkInfo();
                            linkInfo.data = firstResultJson.toString();
                            info.setLinkInfo(linkInfo);
                            info.setBaseType(2);
                        }
                        break;
                    // Code -1 carries a verification challenge: codestr and url, in the same shape
                    // parseVerifyCode reads.
                    case -1:
                        CommentUrlInfo urlInfo = new CommentUrlInfo();
                        urlInfo.title = firstResultJson.optString("codestr");
                        urlInfo.mUrl = firstResultJson.optString("url");
                        info.setUrlInfo(urlInfo);
                        break;
                    // Code -2 fills a CommentQuote: uname goes to quoteAuthor, reply_id to
                    // quoteText and comment_id to quoteTime.
                    case -2:
                        CommentQuote quote = new CommentQuote();
                        quote.quoteAuthor = firstResultJson.optString("uname");
                        quote.quoteText = firstResultJson.optString("reply_id");
                        quote.quoteTime = firstResultJson.optString("comment_id");
                        info.setQuote(quote);
                        break;
                    // Any other code leaves only mCode, the toast and the header fields set.
                    default:
                        break;
                }
            }
        }
        return info;
    }

    /**
     * Fills info in place and returns the data object, or null when it is absent. optInt gives 0
     * for a missing errno, which is the value the handlers treat as success.
     */
    private static JSONObject parseHeader(String response,
                                       CommentInfo info) {
        JSONObject json = JsonObjectParser.parse(response);
        info.type = json.optInt("errno");
        info.content = json.optString("timestamp");
        return json.optJSONObject("data");
    }
}
