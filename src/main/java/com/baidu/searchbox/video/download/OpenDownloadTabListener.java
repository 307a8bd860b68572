/*
 * Opens the downloaded-videos tab screen from the detail screen. It tags the intent with the
 * caller's class name and queues slide transitions.
 */
package com.baidu.searchbox.video.download;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

class OpenDownloadTabListener implements View.OnClickListener {

    final VDownloadDetailActivity activity;

    OpenDownloadTabListener(VDownloadDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity.getApplicationContext(),
                DownloadVideoTabActivity.class);

        // The "from" extra carries the detail activity's class name so the tab screen can tell
        // where it was opened from.
        intent.putExtra("from", VDownloadDetailActivity.class.getName());
        activity.startActivity(intent);
        // Called right after startActivity. It passes enter and exit slide animations plus the
        // reverse pair.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
