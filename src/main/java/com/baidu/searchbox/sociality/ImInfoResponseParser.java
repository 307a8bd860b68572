/*
 * Reads a response stream into one string and builds a MemberListResponse from it. Any exception
 * while reading or constructing is caught, so callers get null instead of an exception.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.account.im.MemberListResponse;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class ImInfoResponseParser implements StreamParser {

    ImInfoResponseParser() {}

    @Override
    public Object parse2(Object object) {
        // The cast sits outside the try, so a non-stream argument throws ClassCastException rather
        // than returning null.
        return parseImInfo((InputStream) object);
    }

    public MemberListResponse parseImInfo(InputStream inputStream) {
        MemberListResponse response = null;
        try {
            response = new MemberListResponse(Utility.getStringFromInput(inputStream));
        } catch (Exception exp) {
            if (SocialityHttpMethodUtils.DEBUG) {
                exp.printStackTrace();
            }
        }
        return response;
    }

}
