/*
 * Stream parser for the add-comment response: it reads the whole input stream into a string and
 * hands it to CommentJsonParser.parseAddComment, which reads the entry under the picture type key.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class AddCommentParser implements StreamParser {
    AddCommentParser() {
    }

    @Override
    public Object parse2(Object stream) {
        return parseAddComment((InputStream) stream);
    }

    public CommentInfo parseAddComment(InputStream stream) {
        try {
            // Any exception while reading or parsing is swallowed, with the trace printed only
            // when CommentApi.DEBUG is set, and becomes a null result that AddCommentHandler
            // treats as failure.
            return CommentJsonParser.parseAddComment(Utility.getStringFromInput(stream));
        } catch (Exception e) {
            if (CommentApi.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
