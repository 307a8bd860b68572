/*
 * Completes a successful comment send by showing the success toast and hiding the loading view. It
 * then finishes the write-comment activity with RESULT_OK and the comment under
 * KEY_COMMENT_CONTENT, which the starting activity receives in onActivityResult.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.data.Comment;

class SendSuccessRunnable implements Runnable {

    final DiscoveryNovelWriteCommentActivity activity;

    final Comment comment;

    SendSuccessRunnable(DiscoveryNovelWriteCommentActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void run() {
        Toast.makeText(
                activity,
                activity.getResources().getString(R.string.novel_comment_send_suc),
                Toast.LENGTH_SHORT).show();
        activity.mLoadingView.setVisibility(View.GONE);
        Intent returnIntent = new Intent();
        // The Comment is put directly into the intent as an extra, so it must be a Parcelable or
        // Serializable type for this overload to compile.
        returnIntent.putExtra(
                "KEY_COMMENT_CONTENT",
                comment);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

}
