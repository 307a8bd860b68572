/*
 * Shows the download-started toast on the app context and sets the NOVELTTSDOWNLOAD preference
 * flag to true. SpeechLibResultToastTask sets it back to false when a result arrives, so the flag
 * stays true between start and result.
 */
package com.baidu.searchbox.story;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.card.config.SharedPrefsCache;

class SpeechLibStartToastTask implements Runnable {
    final DownloadSpeechLibDialogActivity owner;

    SpeechLibStartToastTask(DownloadSpeechLibDialogActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
        Toast.makeText(AppRuntime.getAppContext(), R.string.download_speech_lib_start_download, 0).show();
        SharedPrefsCache.getInstance(AppRuntime.getAppContext(), "NOVELTTSDOWNLOAD").putBoolean("NOVELTTSDOWNLOAD", true);
    }
}
