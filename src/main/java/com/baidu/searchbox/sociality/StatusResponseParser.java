/*
 * Reads the whole response stream into a string and parses it with MyLikeResponse.parseMyLike. If
 * reading or parsing throws, it returns null instead of passing the exception on.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.data.MyLikeResponse;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class StatusResponseParser implements StreamParser {

    @Override
    public Object parse2(Object input) {
        // The cast is outside the try block, so non-stream input throws ClassCastException.
        return parseStream((InputStream) input);
    }

    public MyLikeResponse parseStream(InputStream response) {
        MyLikeResponse data = null;

        try {
            String str = Utility.getStringFromInput(response);
            data = MyLikeResponse.parseMyLike(str);

        } catch (Exception e) {
            if (SocialityHttpMethodUtils.DEBUG) {
                e.printStackTrace();
            }
            data = null;
        }

        return data;
    }
}
