/*
 * Opens the full comment list for the current book. On click it reads the gid from the comments
 * layout manager. It starts DiscoveryNovelCommentActivity only when the manager has a context and
 * the gid is non-zero, passing the gid and a "readover" source tag.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;

class CommentActivityClickListener implements android.view.View.OnClickListener {
    final CommentsLayoutManager layoutManager;

    CommentActivityClickListener(CommentsLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onClick(View v) {
        if (layoutManager.mContext != null) {
            long nGid = layoutManager.getGidAsLong();
            // A gid of 0 is skipped, so the click does nothing rather than opening a list with no
            // book.
            if (0 != nGid) {
                Intent outIntent = new Intent(layoutManager.mContext,
                        DiscoveryNovelCommentActivity.class);
                outIntent.putExtra("gid", nGid);
                outIntent.putExtra("fromaction", "readover");
                layoutManager.mContext.startActivity(outIntent);
            }
        }
    }
}
