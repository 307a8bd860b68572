/*
 * Reads the whole response stream into a string and parses it as a GET_DIRECT friend list. If
 * reading or parsing throws, it returns null instead of passing the exception on.
 */
package com.baidu.searchbox.sociality;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.data.FriendListResponse;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class DirectResponseParser implements StreamParser {

    /**
     * This untyped StreamParser entry point casts its input to InputStream outside the try block,
     * so input of any other type throws ClassCastException.
     */
    @Override
    public Object parse2(Object input) {
        return parseStream((InputStream) input);
    }

    public FriendListResponse parseStream(InputStream response) {
        FriendListResponse data = null;

        try {
            String str = Utility.getStringFromInput(response);
            data = FriendListResponse.parseFriendList(str, SocialityHttpMethodUtils.Type.GET_DIRECT);

            // The raw body is logged only after parsing succeeds, because a parse exception jumps
            // straight to the catch.
            if (SocialityHttpMethodUtils.DEBUG) {
                Log.d(SocialityHttpMethodUtils.TAG, "response: " + str);
            }
        } catch (Exception e) {
            if (SocialityHttpMethodUtils.DEBUG) {
                e.printStackTrace();
            }
            data = null;
        }

        return data;
    }
}
