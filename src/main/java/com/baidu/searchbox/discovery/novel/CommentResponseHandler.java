/*
 * Handles the server reply to a posted comment for the write-comment activity. A reply with a
 * non-empty list yields its first Comment, which is given the locally typed content and then
 * shown. An empty or missing list shows net_error, while no response or a network exception shows
 * novel_net_error.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.story.data.CommentList;

import java.util.List;

class CommentResponseHandler extends ResponseHandler2<CommentList> {

    final DiscoveryNovelWriteCommentActivity activity;

    /**
     * The text the user typed; it overwrites the content of the returned comment, so what is shown
     * is the local input and not the server's copy.
     */
    final String content;

    CommentResponseHandler(DiscoveryNovelWriteCommentActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> headers, CommentList data) {
        onCommentResponse(statusCode, headers, data);
    }

    public void onCommentResponse(int statusCode,
            List<RequestParam<String>> headers, CommentList data) {
        if (data != null && data.getCommentList() != null && data.getCommentList().size() > 0) {
            Comment comment = (Comment) data.getCommentList().get(0);
            comment.setContent(content);
            activity.showStoryData(comment);
        } else {
            activity.showMessage(activity.getString(R.string.net_error));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> headers) {
        activity.showMessage(activity.getString(R.string.novel_net_error));
    }

    @Override
    public void handleNetException(int exceptionCode) {
        activity.showMessage(activity.getString(R.string.novel_net_error));
    }

}
