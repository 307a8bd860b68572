/*
 * Handles the write-comment button in the prompt-update header. Depending on the comment type of
 * the bound CommentListData, it opens either a web comment page or the native write-comment screen
 * for the current gid.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWebCommentActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;

class CommentTypeClickListener implements android.view.View.OnClickListener {
    final PromptUpdateManager manager;
    final CommentListData commentData;

    CommentTypeClickListener(PromptUpdateManager manager, CommentListData commentListData) {
        this.manager = manager;
        this.commentData = commentListData;
    }

    @Override
    public void onClick(View v) {
        long nGid = manager.getGidAsLong();
        // Both a non-zero gid and a context are required; otherwise the click is ignored, even for
        // the web branch, which never uses the gid.
        if (0 == nGid || manager.mContext == null) return;

        // Type "2" opens the web page at the info command URL. An empty, null or any other type
        // falls through to the native writer.
        if (!TextUtils.isEmpty(commentData.getCommentType())
                && commentData.getCommentType().equals("2")) {
            Intent outIntent = new Intent(manager.mContext, DiscoveryNovelWebCommentActivity.class);
            outIntent.putExtra("bdsb_light_start_url", commentData.getInfoCommand());
            manager.mContext.startActivity(outIntent);
        } else {
            Intent outIntent = new Intent(manager.mContext, DiscoveryNovelWriteCommentActivity.class);
            outIntent.putExtra("gid", nGid);
            manager.mContext.startActivity(outIntent);
        }
    }
}
