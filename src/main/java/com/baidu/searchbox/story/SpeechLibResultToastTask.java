/*
 * Reports how the speech library download ended, with 0 meaning success and any other code meaning
 * failure. It then sets the NOVELTTSDOWNLOAD preference flag back to false, the flag
 * SpeechLibStartToastTask sets to true when the download starts.
 */
package com.baidu.searchbox.story;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.card.config.SharedPrefsCache;

class SpeechLibResultToastTask implements Runnable {
    final SpeechLibInvokeListener owner;
    final int resultCode;

    SpeechLibResultToastTask(SpeechLibInvokeListener owner2, int i) {
        this.owner = owner2;
        this.resultCode = i;
    }

    @Override
    public void run() {
        if (this.resultCode == 0) {
            Toast.makeText(AppRuntime.getAppContext(), R.string.download_speech_lib_finish_msg, 0).show();
        } else {
            Toast.makeText(AppRuntime.getAppContext(), R.string.download_speech_lib_fail_msg, 0).show();
        }
        SharedPrefsCache.getInstance(AppRuntime.getAppContext(), "NOVELTTSDOWNLOAD").putBoolean("NOVELTTSDOWNLOAD", false);
    }
}
