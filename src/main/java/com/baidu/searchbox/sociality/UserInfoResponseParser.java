/*
 * Reads a response stream into one string and parses it with GroupResponse.parseGroup. Any
 * exception from reading or parsing is caught, so callers get null instead of an exception.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.data.GroupResponse;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class UserInfoResponseParser implements StreamParser {

    UserInfoResponseParser() {}

    @Override
    public Object parse2(Object object) {
        // The cast is outside the try, so a non-stream argument throws ClassCastException rather
        // than returning null.
        return parseUserInfo((InputStream) object);
    }

    public GroupResponse parseUserInfo(InputStream inputStream) {
        GroupResponse response = null;
        try {
            response = GroupResponse.parseGroup(Utility.getStringFromInput(inputStream));
        } catch (Exception exp) {
            if (SocialityHttpMethodUtils.DEBUG) {
                exp.printStackTrace();
            }
        }
        return response;
    }

}
