/*
 * Runnable that carries a context and a URL and, when run, asks the shared voice search manager
 * instance to pull sync data for that URL.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;

class VoiceSyncTask implements Runnable {

    Context context;
    String url;

    VoiceSyncTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        VoiceSearchManager.getInstance().pullSyncData(context, url);
    }
}
