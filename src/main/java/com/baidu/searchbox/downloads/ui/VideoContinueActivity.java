package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

/**
 * Dialog-only screen that asks whether a video download may go on over mobile data: "resume"
 * resumes it (or, without a download id, every paused video download), "pause" keeps it paused.
 * Any dismissal closes the screen.
 */
public class VideoContinueActivity extends BaseActivity {
    /** The download to resume or keep paused (long); -1 means all downloading videos. */
    public static final String EXTRA_DOWNLOAD_ID = "download_id";
    /** Whether the download-begin tip was already shown for it (boolean). */
    public static final String EXTRA_BEGIN_MSG_SENT = "begin_msg_sent";
    /** The download category that asked, 6 for a novel (int). */
    public static final String EXTRA_FROM_SOURCE = "from_source";

    long downloadId = -1;
    boolean beginMsgSent;
    int fromSource = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            downloadId = intent.getLongExtra(EXTRA_DOWNLOAD_ID, -1);
            beginMsgSent = intent.getBooleanExtra(EXTRA_BEGIN_MSG_SENT, false);
            fromSource = intent.getIntExtra(EXTRA_FROM_SOURCE, -1);
        }
        new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.download_video_continue_title)
                .setMessage(R.string.download_video_continue_content)
                .setPositiveButton(R.string.download_resume, new VideoContinueButtonListener(this))
                .setNegativeButton(R.string.download_pause, new PauseDownloadClickListener(this))
                .setOnDismissListener(new VideoContinueDismissListener(this))
                .show(true);
    }
}
