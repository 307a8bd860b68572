/*
 * Opens DiscoveryNovelWriteCommentActivity for the current book, provided the manager has a
 * context. It passes the manager's stored mGid under "gid" unchanged, without the non-zero check
 * that CommentActivityClickListener applies.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;

class WriteCommentClickListener implements android.view.View.OnClickListener {
    final CommentsLayoutManager layoutManager;

    WriteCommentClickListener(CommentsLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onClick(View v) {
        if (layoutManager.mContext != null) {
            Intent outIntent = new Intent(layoutManager.mContext,
                    DiscoveryNovelWriteCommentActivity.class);
            outIntent.putExtra("gid", layoutManager.mGid);
            layoutManager.mContext.startActivity(outIntent);
        }
    }
}
