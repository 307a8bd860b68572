/*
 * Dialog button handler for continuing video downloads. With a specific download id, it resumes
 * that download; it also sends the begin message and posts the Downloading source, unless the
 * activity already sent the message. With an id of -1, it resumes all downloading videos instead.
 * When the activity's source is the novel category, it also shows a short toast.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

class VideoContinueButtonListener implements DialogInterface.OnClickListener{

    final VideoContinueActivity activity;

    VideoContinueButtonListener(VideoContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 means the activity targets no single download.
        if (-1 != activity.downloadId) {
            SearchBoxDownloadManager.getInstance(activity).resumeDownload(activity.downloadId);
            // The activity's beginMsgSent flag stops the begin message and source post from being
            // sent twice.
            if (!activity.beginMsgSent) {
                SearchBoxDownloadManager.getInstance(activity).sendBeginMsg();
                ChangeSourceMessage.postSource(NewTipsSourceID.Downloading);
            }
        } else {
            SearchBoxDownloadManager.getInstance(activity).resumeDownloadingVideos();
        }

        // 6: novel category
        if (activity.fromSource == 6) {
            Toast.makeText(activity, R.string.novel_query_from_bookshelf, Toast.LENGTH_SHORT).show();
        }

    }
}
