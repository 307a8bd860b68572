/*
 * Opens the write-comment screen for the current book, forwarding the gid extra from the comment
 * activity's intent, or -1 when the intent has none.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.view.View;

class WriteCommentClickListener implements View.OnClickListener {
    final DiscoveryNovelCommentActivity activity;

    WriteCommentClickListener(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, DiscoveryNovelWriteCommentActivity.class);
        intent.putExtra(
                "gid",
                activity.getIntent().getLongExtra("gid", -1L));
        // Request code 0 lets the activity pick out this result in onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
