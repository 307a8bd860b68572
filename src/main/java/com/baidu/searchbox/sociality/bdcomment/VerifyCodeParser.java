/*
 * Stream parser for verification-code responses: it reads the stream into a string and passes it
 * to CommentJsonParser.parseVerifyCode, which reads the "144" entry.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class VerifyCodeParser implements StreamParser {
    VerifyCodeParser() {
    }

    @Override
    public Object parse2(Object stream) {
        return parseVerifyCode((InputStream) stream);
    }

    public CommentInfo parseVerifyCode(InputStream stream) {
        try {
            // Any exception while reading or parsing yields null, and the trace is printed only
            // when CommentApi.DEBUG is set.
            return CommentJsonParser.parseVerifyCode(Utility.getStringFromInput(stream));
        } catch (Exception e) {
            if (CommentApi.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
