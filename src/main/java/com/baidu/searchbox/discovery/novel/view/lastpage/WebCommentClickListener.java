/*
 * Opens DiscoveryNovelWebCommentActivity at the list command URL of the bound comments, provided
 * the manager has a context. When the DEBUG flag is set, it also logs the URL. Unlike
 * CommentTypeClickListener, it uses the list command rather than the info command and never checks
 * the gid.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelWebCommentActivity;

class WebCommentClickListener implements android.view.View.OnClickListener {
    final CommentsLayoutManager layoutManager;
    final CommentListData commentData;

    WebCommentClickListener(CommentsLayoutManager layoutManager, CommentListData commentListData) {
        this.layoutManager = layoutManager;
        this.commentData = commentListData;
    }

    @Override
    public void onClick(View v) {
        if (layoutManager.mContext != null) {
            Intent outIntent = new Intent(layoutManager.mContext,
                    DiscoveryNovelWebCommentActivity.class);
            outIntent.putExtra("bdsb_light_start_url", commentData.getListCommand());
            if (SearchBoxApp.DEBUG)
                Log.d("commentsLayoutManager",
                        "lastpage jump h5 comment url: " + commentData.getListCommand());
            layoutManager.mContext.startActivity(outIntent);
        }
    }
}
