/*
 * Receives comment requests from page JavaScript: raw init params, or a parsed reply target and
 * type.
 */
package com.baidu.searchbox.sociality.bdcomment;

public interface CommentToolbarCallback {
    void onInitParams(String params);

    void onCommentReady(String parentId, String rename, int type, String params);
}
