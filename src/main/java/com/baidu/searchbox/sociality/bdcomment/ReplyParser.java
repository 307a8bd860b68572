/*
 * Stream parser for reply responses: it reads the stream into a string and lets
 * CommentJsonParser.parseReply extract the link-type result.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class ReplyParser implements StreamParser {
    ReplyParser() {
    }

    @Override
    public Object parse2(Object stream) {
        return parseReply((InputStream) stream);
    }

    public CommentInfo parseReply(InputStream stream) {
        try {
            // Exceptions become a null result, with the trace printed only when CommentApi.DEBUG
            // is set.
            return CommentJsonParser.parseReply(Utility.getStringFromInput(stream));
        } catch (Exception e) {
            if (CommentApi.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
