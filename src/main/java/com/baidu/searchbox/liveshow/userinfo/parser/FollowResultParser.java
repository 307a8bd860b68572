/*
 * Parses the follow response stream. It returns an empty FollowResult when the envelope decodes
 * with error code 0 and non-null data. Any other outcome returns null, including a null stream.
 */
package com.baidu.searchbox.liveshow.userinfo.parser;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.liveshow.userinfo.model.FollowResult;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.InputStream;

public class FollowResultParser implements StreamParser {
    @Override // com.baidu.searchbox.net.request.StreamParser
    public Object parse2(Object obj) {
        // The cast throws ClassCastException if anything other than an InputStream is passed.
        return parseFollowResult((InputStream) obj);
    }

    public FollowResult parseFollowResult(InputStream inputStream) {
        if (inputStream != null) {
            ResponseEnvelope response = ResponseEnvelope.fromJson(StreamUtils.streamToString(inputStream));
            // A null return here makes FollowResponseHandler report code 2.
            if (response == null || response.getErrorCode() != 0 || response.getData() == null) {
                return null;
            }
            return new FollowResult();
        }
        return null;
    }
}
