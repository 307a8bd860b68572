/*
 * Turns notification and system broadcasts into reader voice playback commands. Play resumes text
 * playback, pause clears the controller's last played text and pauses, and close-notification
 * forgets the current book, cancels playback and removes the notification. On a connectivity
 * change while Wi-Fi is not connected, and with the TTS download flag set, it requests the default
 * models for VoiceDownloadCallback.
 */
package com.baidu.searchbox.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.Utility;

class VoiceControlReceiver extends BroadcastReceiver {
    final NovelReaderCallback controller;

    VoiceControlReceiver(final NovelReaderCallback controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context2, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.baidu.searchbox.novel.voice_play", action)) {
            if (NovelReaderCallback.DEBUG) {
                Log.d("ReaderManagerCallbackImpl", "play button clicked");
            }
            ReaderManager.getInstance(this.controller.mContext).resumePlayTxt();
        } else if (TextUtils.equals("com.baidu.searchbox.novel.voice_pause", action)) {
            this.controller.lastPlayText = "";
            ReaderManager.getInstance(this.controller.mContext).pausePlayTxt();
        } else if (TextUtils.equals("com.baidu.searchbox.novel.close_noti", action)) {
            // currentBookInfo is cleared before cancelling, so the controller no longer refers to
            // the book once the notification is removed.
            this.controller.currentBookInfo = null;
            ReaderManager.getInstance(this.controller.mContext).cancelPlayTxt();
            this.controller.cancelPlayNotification();
        } else if (TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", action)) {
            // Every connectivity broadcast that arrives while Wi-Fi is not connected repeats this
            // request as long as the flag stays set.
            if (!Utility.isWifiNetworkConnected(context2) && SharedPrefsCache.getInstance(AppRuntime.getAppContext(), "NOVELTTSDOWNLOAD").getBoolean("NOVELTTSDOWNLOAD", false)) {
                TtsPluginInvoker.getInvoker("12").getServerDefaultModels("12", new VoiceDownloadCallback(this));
            }
        }
    }
}
