/*
 * Handles the network reply for one page of comments and merges it into state held on the comment
 * activity. On success it drops comments whose ids are already in pendingIds and records the rest.
 * It raises tempCommentId to the largest numeric id seen, then appends and sorts, advances
 * loadOffset and completes the pull-to-refresh list. When there is no response or a network
 * exception, it only completes the refresh. In those cases it sends message 2 to the activity's UI
 * handler, but only if nothing has been loaded yet.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Message;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.story.data.CommentList;

import java.util.Collections;
import java.util.List;

class CommentLoadCallback extends ResponseCallback.ResponseHandler2 {
    final DiscoveryNovelCommentActivity activity;

    CommentLoadCallback(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(int statusCode, List list, Object result) {
        applyCommentList(statusCode, list, (CommentList) result);
    }

    public void applyCommentList(int code, List<RequestParam<String>> list, CommentList loaded) {
        if (loaded != null) {
            List<Comment> loadedComments = loaded.getCommentList();
            if (loadedComments != null) {
                // loadedCount is taken before duplicates are removed. A full page of 20 comments
                // that are all already shown therefore still counts as full and still advances
                // loadOffset.
                int loadedCount = loadedComments.size();
                // The size is re-read on each pass because removal shrinks the list, and i-- keeps
                // the index on the element that shifted into the removed slot. Each kept id is
                // added to pendingIds as the loop goes, so duplicates inside one page are also
                // dropped. Example: ids [5, 7, 5] with pendingIds empty keep 5 and 7 and remove
                // the second 5.
                for (int i = 0; i < loadedComments.size(); i++) {
                    String commentId = ((Comment) loadedComments.get(i)).getCommentId();
                    if (this.activity.pendingIds.contains(commentId)) {
                        loadedComments.remove(i);
                        i--;
                    } else {
                        // A non-numeric id is logged and ignored for tempCommentId, but it is
                        // still added to pendingIds.
                        try {
                            int numberId = Integer.parseInt(commentId);
                            if (numberId > this.activity.tempCommentId) {
                                this.activity.tempCommentId = numberId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.activity.pendingIds.add(commentId);
                    }
                }
                this.activity.comments.addAll(loadedComments);
                this.activity.commentCount = loaded.getTotalCount();
                this.activity.postUiUpdate();
                if (loadedCount > 0) {
                    this.activity.loadOffset = this.activity.loadOffset + 1;
                }
                // Fewer than 20 returned comments is treated as the last page, and both refresh
                // calls get false. A page of 20 or more passes true.
                if (loadedCount < 20) {
                    this.activity.completeRefresh(this.activity.refreshListView, false);
                    this.activity.refreshListDelayed(this.activity.refreshListView, false);
                } else {
                    this.activity.completeRefresh(this.activity.refreshListView, true);
                }
                this.activity.refreshListDelayed(this.activity.refreshListView);
                // Message 0 is sent when new comments remain after filtering, or when the list is
                // still empty. A page made only of duplicates arriving on a non-empty list sends
                // nothing.
                if (this.activity.comments.size() <= 0 || loadedComments.size() != 0) {
                    Collections.sort(this.activity.comments, this.activity.comparator);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    this.activity.uiHandler.sendMessage(msg);
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    @Override
    public void handleNoResponse(int statusCode, List list) {
        this.activity.completeRefresh(this.activity.refreshListView, true);
        this.activity.refreshListDelayed(this.activity.refreshListView);
        // Message 2 goes out only when no comment has ever been loaded, so a failed later page
        // leaves the shown list untouched.
        if (this.activity.comments.size() <= 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            this.activity.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        this.activity.completeRefresh(this.activity.refreshListView, true);
        this.activity.refreshListDelayed(this.activity.refreshListView);
        if (this.activity.comments.size() <= 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            this.activity.uiHandler.sendMessage(msg);
        }
    }
}
