/*
 * Dialog button handler that passes the restart choice for one download id to the list adapter's
 * action listener, and does nothing when no listener is set.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {

    final DownloadedListAdapter adapter;

    final long id;

    RestartClickListener(DownloadedListAdapter da, long downloadId) {
        adapter = da;
        id = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onRestart(id);
        }
    }
}
