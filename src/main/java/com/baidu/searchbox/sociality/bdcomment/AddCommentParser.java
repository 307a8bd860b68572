package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

/**
 * Reads the response stream into a string and parses it as an add-comment result. Any exception
 * yields null instead of propagating.
 */
final class AddCommentParser implements StreamParser {
    AddCommentParser() {
    }

    @Override
    public Object parse2(Object paramObject) {
        return parseAddComment((InputStream) paramObject);
    }

    public CommentInfo parseAddComment(InputStream paramInputStream) {
        try {
            CommentInfo info = CommentJsonParser.parseAddComment(Utility.getStringFromInput(paramInputStream));
            return info;
        } catch (Exception e) {
            if (CommentApi.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
