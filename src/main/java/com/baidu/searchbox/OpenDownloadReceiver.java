package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers that the download service names as a download's notification class: it
 * gets the download's URI as data when the download ends. The base itself leaves the download
 * as it is; subclasses act on the finished file.
 */
public class OpenDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
